/*
 * The concrete RecyclerView with pull-to-refresh; PRAbsRecyclerView carries all the behaviour, and
 * this class only builds the handler.
 */
package com.brivezo.ptr;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PtrRecyclerViewHandler;

/**
 * 
 * PullToRefresh封装的RecyclerView控件
 * 
 */
public class PRRecyclerView extends PRAbsRecyclerView<PtrRecyclerViewHandler> {

	public PRRecyclerView(Context context) {
		super(context);
	}

	public PRRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PRRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected PtrRecyclerViewHandler initPtrSetting(Context context, AttributeSet attrs) {
		// The view serves as both the RecyclerView driven and the listener called back;
		// PRMRecyclerView passes 2 instead of (byte) 1.
		return new PtrRecyclerViewHandler(context, attrs, this, this, (byte) 1);
	}
}
