/*
 * Differs from PRParallaxListView in two ways: the PtrParallaxSetting handler is built with byte 2
 * instead of 1, and the handler is asked to load more each time scrolling stops.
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
 * PullToRefresh封装的双滚动ListView控件
 * 
 */
public class PRMParallaxListView extends PRParallaxListView {

    public PRMParallaxListView(Context context) {
        super(context);
    }

    public PRMParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PRMParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PRMParallaxListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected PtrParallaxSetting initPtrSetting(Context context, AttributeSet attrs) {
        // The byte 2 replaces the parent's (byte) 1. The constructor takes a byte here, unlike the
        // int taken by PtrListViewSetting.
        return new PtrParallaxSetting(context, attrs, this, this, (byte) 2);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The parent's handling runs first. onScrollIdleLoadMore fires only on SCROLL_STATE_IDLE,
        // once per stop.
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == SCROLL_STATE_IDLE) {
            mPtrSetting.onScrollIdleLoadMore();
        }
    }
}
