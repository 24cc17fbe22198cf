/*
 * A RelativeLayout that passes height changes of more than 300 pixels to a ResizeListener. A drop
 * calls onResizeSmaller and a rise calls onResizeLarger, and the width is forwarded without being
 * checked.
 */
package com.brivezo.widget.resizerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ResizeListener;

/**
 * 监听大小变化的
 */
public class ResizeRelativeLayout extends RelativeLayout {

	private ResizeListener resizeListener;

	public ResizeRelativeLayout(Context context) {
		super(context);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (resizeListener != null) {
			// A change of 300 pixels or less in either direction calls nothing. The first layout
			// reports larger once its height exceeds 300, because oldh starts at 0.
			if (h < oldh - 300) {
				resizeListener.onResizeSmaller(w, h, oldw, oldh);
			} else if (h > oldh + 300) {
				resizeListener.onResizeLarger(w, h, oldw, oldh);
			}
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setIOnResizeListener(ResizeListener listener) {
		this.resizeListener = listener;
	}
}
