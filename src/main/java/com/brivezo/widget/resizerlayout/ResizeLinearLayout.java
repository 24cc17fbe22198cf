/*
 * Sends height changes larger than 300 pixels from a LinearLayout to a ResizeListener. The same
 * check and callbacks are used by the FrameLayout and RelativeLayout versions, so a change to the
 * threshold belongs in all three.
 */
package com.brivezo.widget.resizerlayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.ResizeListener;

/**
 * 监听大小变化的
 */
public class ResizeLinearLayout extends LinearLayout {

	private ResizeListener resizeListener;

	public ResizeLinearLayout(Context context) {
		super(context);
	}

	public ResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(11)
	public ResizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (resizeListener != null) {
			// Both comparisons are strict. With oldh 1200, a height of 899 or less counts as
			// smaller, 1501 or more counts as larger, and anything between is ignored.
			if (h < oldh - 300) {
				resizeListener.onResizeSmaller(w, h, oldw, oldh);
			} else if (h > oldh + 300) {
				resizeListener.onResizeLarger(w, h, oldw, oldh);
			}
		}
		// The listener receives the raw pixel sizes, and the superclass is called after it.
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * A null listener turns off reporting, because onSizeChanged checks for null first.
	 */
	public void setIOnResizeListener(ResizeListener listener) {
		this.resizeListener = listener;
	}
}
