/*
 * Differs from PRListView in two ways: its handler is built with 2 instead of 1, and the handler
 * is asked to load more each time scrolling comes to rest.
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
 * PullToRefresh封装的ListView控件
 * 
 */
public class PRMListView extends PRListView {

    public PRMListView(Context context) {
        super(context);
    }

    public PRMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PRMListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PRMListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected PtrListViewSetting initPtrSetting(Context context, AttributeSet attrs) {
        // The final argument is 2 where PRListView passes 1; the view is again both list and
        // callback target.
        return new PtrListViewSetting(context, attrs, this, this, 2);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The parent's handling runs first. The handler is called only when the state becomes
        // SCROLL_STATE_IDLE, so a fling followed by a stop gives one call.
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == SCROLL_STATE_IDLE) {
            mPtrSetting.onScrollIdleLoadMore();
        }
    }
}
