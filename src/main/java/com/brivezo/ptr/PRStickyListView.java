/*
 * A sticky-header list with pull-to-refresh whose handler is a plain PtrListViewSetting; all
 * behaviour comes from PRAbsStickyHeaderListView.
 */
package com.brivezo.ptr;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PtrListViewSetting;

/**
 *
 * PullToRefresh封装的StickyListView控件
 * 
 */
public class PRStickyListView extends PRAbsStickyHeaderListView<PtrListViewSetting> {

	public PRStickyListView(Context context) {
		super(context);
	}

	public PRStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PRStickyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected PtrListViewSetting initPtrSetting(Context context, AttributeSet attrs) {
		// The same arguments PRListView uses: the view twice and the value 1.
		return new PtrListViewSetting(context, attrs, this, this, 1);
	}
}
