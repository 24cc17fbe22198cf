/*
 * Differs from PRRecyclerView in two ways: its handler is built with byte 2 instead of 1, and the
 * handler is asked to load more when scrolling stops.
 */
package com.brivezo.ptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import unnamed.PtrRecyclerViewHandler;

/**
 *
 * PullToRefresh封装的RecyclerView控件
 * 
 */
public class PRMRecyclerView extends PRRecyclerView {

	public PRMRecyclerView(Context context) {
		super(context);
	}

	public PRMRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PRMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected PtrRecyclerViewHandler initPtrSetting(Context context, AttributeSet attrs) {
		// The byte 2 replaces the 1 used by PRRecyclerView and PRStickyRecyclerView.
		return new PtrRecyclerViewHandler(context, attrs, this, this, (byte) 2);
	}

	@Override
	protected void notifyScrollStateChanged(RecyclerView recyclerView, int newState) {
		// The base hook is empty, so no super call is needed. This hook runs only while the view
		// is attached, because the scroll listener is removed on detach.
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			mPtrSetting.onScrollIdleLoadMore();
		}
	}
}
