/*
 * WheelAdapter that reads straight from the given array without copying it. getMaximumLength is
 * the length of the longest non-null item, or 0 for an empty or all-null array.
 */
package com.prireno.pickview.utils;

/**
 * @描述 数组滚轮适配器
 */
public class ArrayWheelAdapter implements WheelAdapter {

	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String item : items) {
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}
}
