package com.talroza.wireless.provincecity;

/**
 * 滚轮选中项变化的监听
 */
public interface OnWheelChangedListener {
	/**
	 * Called when the wheel's current item changes, by a call or once a scroll settles.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
