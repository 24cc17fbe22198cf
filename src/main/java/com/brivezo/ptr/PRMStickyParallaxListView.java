/*
 * Differs from PRStickyParallaxListView in two ways: its handler is built with byte 2, and the
 * handler is asked to load more whenever scrolling comes to rest.
 */
package com.brivezo.ptr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;

import unnamed.PtrParallaxSetting;

/**
 *
 * PullToRefresh封装的双滚动StickyListView控件
 * 
 */
public class PRMStickyParallaxListView extends PRStickyParallaxListView {

	public PRMStickyParallaxListView(Context context) {
		super(context);
	}

	public PRMStickyParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PRMStickyParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PRMStickyParallaxListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected PtrParallaxSetting initPtrSetting(Context context, AttributeSet attrs) {
        // The byte 2 replaces the parent's 1.
        return new PtrParallaxSetting(context, attrs, this, this, (byte) 2);
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Calling super first keeps the stored caller listener informed through
		// PRAbsStickyHeaderListView. Then the handler is asked to load more once per
		// SCROLL_STATE_IDLE.
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == SCROLL_STATE_IDLE) {
			mPtrSetting.onScrollIdleLoadMore();
		}
	}
}
