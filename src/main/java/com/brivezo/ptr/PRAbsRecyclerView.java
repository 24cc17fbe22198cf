/*
 * Adds pull-to-refresh and paging to a RecyclerView by handing the work to a handler of type P,
 * which each subclass builds in initPtrSetting. Construction creates the handler and starts it.
 * After that, touch events reach the handler before RecyclerView, and setAdapter lets the handler
 * add its header and footer first. While the view is attached, scroll-state changes reach
 * notifyScrollStateChanged. The handler reports pull states back through the PullRefreshListener
 * methods, which pass them on to an optional PagingListener and ByteProgressListener; the public
 * loading, tip and page methods pass straight to the handler.
 */
package com.brivezo.ptr;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brivezo.ptr.rv.RecyclerViewImprover;

import unnamed.PagingListener;
import unnamed.ByteProgressListener;
import unnamed.PullRefreshListener;
import unnamed.PtrRecyclerViewHandler;

/**
 *
 * PullToRefresh封装的RecyclerView控件
 * 
 */
public abstract class PRAbsRecyclerView<P extends PtrRecyclerViewHandler> extends RecyclerViewImprover
        implements PullRefreshListener {

	/**
	 * Set once in init, after the superclass constructor has returned; every touch, adapter and
	 * public method here dereferences it without a null check.
	 */
	protected P mPtrSetting;

	public PRAbsRecyclerView(Context context) {
		super(context);
		init(context, null);
	}

	public PRAbsRecyclerView(Context context, AttributeSet attrs) {
		// R.attr.ptrViewStyle is the default style attribute, so a theme can style every instance
		// inflated from XML.
		super(context, attrs, R.attr.ptrViewStyle);
		init(context, attrs);
	}

	public PRAbsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// This runs inside the constructor, before a subclass's own field initializers, so an
		// initPtrSetting implementation must build the handler from its arguments alone. onStart
		// is called before any touch or adapter call can reach the handler.
		this.mPtrSetting = initPtrSetting(context, attrs);
		this.mPtrSetting.onStart();

		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// The short-circuit || skips RecyclerView's own interception for any event the handler
		// intercepts.
		return mPtrSetting.onInterceptTouchEvent(e) || super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The non-short-circuit | always runs both sides, so RecyclerView still scrolls on every
		// event even when the handler consumes it; the result is true if either side handled it.
		return mPtrSetting.onTouchEvent(ev) | super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// This runs on every adapter change, including a null adapter, and always before
		// RecyclerView installs the adapter.
		mPtrSetting.addHeaderAndFooter();
		super.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Adding on attach and removing on detach keeps the listener registered exactly once
		// across repeated attach and detach cycles.
		addOnScrollListener(scrollListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeOnScrollListener(scrollListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists before the first
	 * attach.
	 */
	private final OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			notifyScrollStateChanged(recyclerView, newState);
		}
	};

	/**
	 * This is a subclass hook and is empty here, so overrides need not call super.
	 */
	protected void notifyScrollStateChanged(RecyclerView recyclerView, int newState) {
	}

	public void scrollToHeader() {
		// Position 0 is the first adapter item, and the jump is immediate, not animated.
		scrollToPosition(0);
	}

    public final void scrollToSelection(final int position, final int offset) {
        // The scroll is posted so it runs after any pending layout, for example one queued by
        // setAdapter. The layout manager must be a LinearLayoutManager or a subclass of it, or the
        // cast fails when the runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(position, offset);
            }
        });
    }

    public final void smoothScrollToSelection(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
                // This view is passed as the RecyclerView with no State; position counts adapter
                // items.
                linearLayoutManager.smoothScrollToPosition(PRAbsRecyclerView.this, null, position);
            }
        });
    }

	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	public final P getSetting() {
		return mPtrSetting;
	}

	// ------------------------------------------------------------------------
	// PullToRefresh
	// ------------------------------------------------------------------------

	protected abstract P initPtrSetting(Context context, AttributeSet attrs);

    protected ByteProgressListener mOnPullStateListener;
    protected PagingListener mOnRefreshListener;

    /**
     * 下拉刷新监听器
     * 
     * @param listener
     */
    public void setIOnRefreshListener(PagingListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 状态变化监听器
     * 
     * @param listener
     */
    public void setIOnPullStateListener(ByteProgressListener listener) {
        mOnPullStateListener = listener;
    }

    /**
     * Each state callback sends a fixed byte code to the pull-state listener. Both listeners are
     * optional and are skipped while null.
     */
    @Override
    public void onReleaseToRefresh() {
        if (mOnPullStateListener != null) {
            mOnPullStateListener.onByte((byte) 3);
        }
    }

    @Override
    public void onPullToRefresh() {
        if (mOnPullStateListener != null) {
            mOnPullStateListener.onByte((byte) 4);
        }
    }

    @Override
    public void onRefreshing() {
        // The refresh listener hears first, and then the state listener gets its code.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
        if (mOnPullStateListener != null) {
            mOnPullStateListener.onByte((byte) 2);
        }
    }

    @Override
    public void onLoadingMore() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.loadMore();
        }
        if (mOnPullStateListener != null) {
            mOnPullStateListener.onByte((byte) 5);
        }
    }

    @Override
    public void onDone() {
        if (mOnPullStateListener != null) {
            mOnPullStateListener.onByte((byte) 1);
        }
    }

    @Override
    public void onPullPositionChanged(int changed, int currentHeaderHeight) {
        // Both values are forwarded unchanged.
        if (mOnPullStateListener != null) {
            mOnPullStateListener.onProgress(changed, currentHeaderHeight);
        }
    }

    /**
     * From here on, each method is a one-line call into the handler; all state and behaviour live
     * there.
     */
    public final void startLoading() {
        mPtrSetting.startLoading();
    }

    public final void showLoadingProgress() {
        mPtrSetting.showLoadingProgress();
    }

    public final void showNoDataTip() {
        mPtrSetting.showNoDataTip();
    }

    public final void hideNoDataTip() {
        mPtrSetting.hideTip();
    }

    public final void onRefreshComplete() {
        mPtrSetting.onRefreshComplete();
    }

    public final void resetPageNo() {
        mPtrSetting.resetPageNo();
    }

    public final int getPageNo() {
        return mPtrSetting.getPageNo();
    }

    /**
     * These deprecated overloads still forward to the handler's label and paging setters.
     */
    @Deprecated
    public final void setLoadingTip(int loadingLabelResId) {
        mPtrSetting.setLoadingText(loadingLabelResId);
    }

    @Deprecated
    public final void setLoadingTip(String loadingLabel) {
        mPtrSetting.setLoadingText(loadingLabel);
    }

    @Deprecated
    public final void setNoDataTip(int noDataLabelResId) {
        mPtrSetting.setNoDataLabel(noDataLabelResId);
    }

    @Deprecated
    public final void setNoDataTip(String noDataLabel) {
        mPtrSetting.setNoDataLabel(noDataLabel);
    }

    @Deprecated
    public final void addPageNo() {
        mPtrSetting.addPageNo();
    }

    @Deprecated
    public final void setHasMore(boolean hasMore) {
        mPtrSetting.setHasMore(hasMore);
    }
}
