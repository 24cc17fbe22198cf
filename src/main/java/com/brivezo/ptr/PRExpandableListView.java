/*
 * An expandable list with pull-to-refresh; PRAbsExpandableListView carries the behaviour, and this
 * class only chooses PtrListViewSetting as the handler.
 */
package com.brivezo.ptr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import unnamed.PtrListViewSetting;

/**
 *
 * PullToRefresh封装的ExpandListView控件
 * 
 */
public class PRExpandableListView extends PRAbsExpandableListView<PtrListViewSetting> {

	public PRExpandableListView(Context context) {
		super(context);
	}

	public PRExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PRExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PRExpandableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected PtrListViewSetting initPtrSetting(Context context, AttributeSet attrs) {
        // The view is passed twice, as the list the handler drives and as the PullRefreshListener
        // it reports to. The final 1 matches PRListView, while PRMExpandableListView passes 2.
        return new PtrListViewSetting(context, attrs, this, this, 1);
    }
}
