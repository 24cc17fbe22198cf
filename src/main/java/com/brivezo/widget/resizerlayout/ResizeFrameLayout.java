/*
 * Reports large height changes of a FrameLayout to a ResizeListener. The listener is told only
 * when the height drops or rises by more than 300 pixels between two layouts.
 */
package com.brivezo.widget.resizerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ResizeListener;

/**
 * 监听大小变化的
 */
public class ResizeFrameLayout extends FrameLayout {

	private ResizeListener resizeListener;

	public ResizeFrameLayout(Context context) {
		super(context);
	}

	public ResizeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (resizeListener != null) {
			// Old height 1800 and new height 1000 differ by 800, so onResizeSmaller is called. A
			// change of exactly 300 or less calls neither method. On the first layout oldh is 0,
			// so any height above 300 reports onResizeLarger.
			if (h < oldh - 300) {
				resizeListener.onResizeSmaller(w, h, oldw, oldh);
			} else if (h > oldh + 300) {
				resizeListener.onResizeLarger(w, h, oldw, oldh);
			}
		}
		// The listener is called before the superclass handles the new size.
		super.onSizeChanged(w, h, oldw, oldh);
	}
	public void setIOnResizeListener(ResizeListener listener) {
		this.resizeListener = listener;
	}
}
