package com.prireno.pickview.utils;

/**
 * @描述 滑动监听器
 * @包名 com.prireno.pickview.utils.OnWheelScrollListener
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动结束
     */
	void onScrollingFinished(WheelView wheel);

	/**
	 * 滚动开始
     */
	void onScrollingStarted(WheelView wheel);
}
