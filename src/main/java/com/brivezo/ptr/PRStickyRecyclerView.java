/*
 * A pull-to-refresh RecyclerView that also pins headers when the adapter is a ViewHolderAdapter.
 * Each setAdapter call drops the previous StickyItemDecoration and StickyTouchListener and, for a
 * ViewHolderAdapter, builds a new pair tied to that adapter. The decoration draws the pinned item,
 * and the touch listener shares that decoration so touches on the pinned item can be reported to
 * an OnViewItemListener.
 */
package com.brivezo.ptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import unnamed.OnViewItemListener;
import unnamed.StickyItemDecoration;
import unnamed.StickyTouchListener;
import unnamed.ViewHolderAdapter;

/**
 * 
 * PullToRefresh封装的RecyclerView控件
 * 
 */
public class PRStickyRecyclerView extends PRRecyclerView {

	public PRStickyRecyclerView(Context context) {
		super(context);
	}

	public PRStickyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PRStickyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Both fields are null until the first ViewHolderAdapter is set; after that they always hold
	 * the pair built for the latest such adapter.
	 */
	private StickyTouchListener stickyTouchListener;
	private StickyItemDecoration stickyItemDecoration;

	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		// The previous adapter's decoration and touch listener go first, so they are not doubled.
		if (stickyItemDecoration != null) {
			removeItemDecoration(stickyItemDecoration);
			removeOnItemTouchListener(stickyTouchListener);
		}
		// Any other adapter type, or null, leaves the view without sticky items. The old field
		// values stay assigned, although they have already been removed.
		if (adapter != null && adapter instanceof ViewHolderAdapter) {
			stickyItemDecoration = new StickyItemDecoration((ViewHolderAdapter) adapter);
			stickyTouchListener = new StickyTouchListener(this, stickyItemDecoration);
			addItemDecoration(stickyItemDecoration);
			addOnItemTouchListener(stickyTouchListener);
		}
		// The decoration and listener are registered before super.setAdapter, which adds the
		// handler's header and footer and then installs the adapter.
		super.setAdapter(adapter);
	}

	/**
	 * 对位置悬浮的RecyclerView的Item的操作的监听
	 * 
	 * @param listener
	 */
	public void setIOnStickyRecyclerListener(OnViewItemListener listener) {
		// stickyTouchListener is created only in setAdapter, so this must be called after a
		// ViewHolderAdapter has been set; calling it earlier dereferences null. A later setAdapter
		// builds a new listener, so the callback has to be set again.
		stickyTouchListener.setIOnStickyRecyclerListener(listener);
	}
}
