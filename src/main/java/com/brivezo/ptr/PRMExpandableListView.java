/*
 * Differs from PRExpandableListView in two ways: its handler is built with 2 instead of 1, and the
 * handler is asked to load more whenever scrolling comes to rest.
 */
package com.brivezo.ptr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;

import unnamed.PtrListViewSetting;

/**
 *
 * PullToRefresh封装的ExpandListView控件
 * 
 */
public class PRMExpandableListView extends PRExpandableListView {

    public PRMExpandableListView(Context context) {
        super(context);
    }

    public PRMExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PRMExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PRMExpandableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected PtrListViewSetting initPtrSetting(Context context, AttributeSet attrs) {
        // The final argument 2 replaces the parent's 1.
        return new PtrListViewSetting(context, attrs, this, this, 2);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The parent's handling runs first. onScrollIdleLoadMore then runs only for
        // SCROLL_STATE_IDLE, not while touch-scrolling or flinging, so each stop gives one call.
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == SCROLL_STATE_IDLE) {
            mPtrSetting.onScrollIdleLoadMore();
        }
    }
}
