/*
 * A sticky-header list with pull-to-refresh that uses a PtrParallaxSetting handler;
 * PRAbsStickyHeaderListView supplies the touch, adapter and scroll wiring.
 * PRMStickyParallaxListView adds loading on scroll idle.
 */
package com.brivezo.ptr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import unnamed.PtrParallaxSetting;

/**
 *
 * PullToRefresh封装的双滚动StickyListView控件
 * 
 */
public class PRStickyParallaxListView extends PRAbsStickyHeaderListView<PtrParallaxSetting> {

    public PRStickyParallaxListView(Context context) {
        super(context);
    }

    public PRStickyParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PRStickyParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PRStickyParallaxListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected PtrParallaxSetting initPtrSetting(Context context, AttributeSet attrs) {
        // The view is both list and callback target; the byte 1 is replaced by 2 in
        // PRMStickyParallaxListView.
        return new PtrParallaxSetting(context, attrs, this, this, (byte) 1);
    }
}
