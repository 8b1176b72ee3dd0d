/*
 * A View that stores a visible-item count and a WheelAdapter. Each setter calls invalidate so a
 * redraw is scheduled with the new value.
 */
package com.prireno.pickview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * @描述 滚轮选择控件
 */
public class WheelView extends View {

	private int visibleItems;
	private WheelAdapter adapter;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置可见项数
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}
}
