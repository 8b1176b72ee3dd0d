package com.prireno.pickview.utils;

/**
 * @描述 选择监听器
 * @包名 com.prireno.pickview.utils.OnWheelChangedListener
 */

public interface OnWheelChangedListener {
	/**
	 * 回调
	 * @param wheel 轮
	 * @param oldValue 老的数据
	 * @param newValue 新的数据
     */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
