package com.norrodor.view.swipeback;

/**
 * 提供销毁功能的滑动返回Activity接口
 */
public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();

	/**
	 * Switches the swipe-back gesture on or off for this activity.
	 */
	public abstract void setSwipeBackEnable(boolean enable);

	/**
	 * 销毁activity
	 */
	public abstract void scrollToFinishActivity();

}
