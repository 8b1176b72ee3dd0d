package com.prireno.pickview.utils;

/**
 * @描述 滚轮适配器
 * @包名 com.prireno.pickview.utils.WheelAdapter
 */
public interface WheelAdapter {
	/**
	 * 获取项目计数
     */
	int getItemsCount();

	/**
	 * 获取item维度
     */
	String getItem(int index);

	/**
	 * 获取最大长度
     */
	int getMaximumLength();
}
