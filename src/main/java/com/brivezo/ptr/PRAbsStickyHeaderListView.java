/*
 * Adds pull-to-refresh and paging to StickyHeaderListView by handing the work to a handler of type
 * P, which subclasses build in initPtrSetting. The view registers itself as the only scroll
 * listener on the underlying list. A listener set by a caller is stored and called from the view's
 * own callbacks, so subclasses can react to scroll states without losing the caller's listener.
 * Touch events reach the handler first, and setAdapter lets it add header and footer views before
 * the adapter is installed. Pull states come back through the PullRefreshListener methods, which
 * pass them on to the optional PagingListener and ByteProgressListener.
 */
package com.brivezo.ptr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.brivezo.ptr.sticky.lv.StickyHeaderListView;

import unnamed.PagingListener;
import unnamed.ByteProgressListener;
import unnamed.PullRefreshListener;
import unnamed.PtrListViewSetting;

/**
 *
 * PullToRefresh封装的StickyHeaderListView控件
 * 
 */
public abstract class PRAbsStickyHeaderListView<P extends PtrListViewSetting> extends StickyHeaderListView implements
        AbsListView.OnScrollListener, PullRefreshListener {

	/**
	 * Set once in init, after the superclass constructor has returned; every touch, adapter and
	 * public method here uses it without a null check.
	 */
	protected P mPtrSetting;

	public PRAbsStickyHeaderListView(Context context) {
		super(context);
		init(context, null);
	}

	public PRAbsStickyHeaderListView(Context context, AttributeSet attrs) {
		// R.attr.ptrViewStyle is the default style attribute for XML inflation.
		super(context, attrs, R.attr.ptrViewStyle);
		init(context, attrs);
	}

	public PRAbsStickyHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PRAbsStickyHeaderListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// This is called from the constructor before subclass field initializers run, so
		// implementations may rely only on their arguments; onStart runs before any event can
		// reach the handler.
		this.mPtrSetting = initPtrSetting(context, attrs);
		this.mPtrSetting.onStart();

		setOverScrollMode(OVER_SCROLL_NEVER);
		// super is used because the override below only stores its argument; this makes the view
		// itself the sole listener registered on AbsListView.
		super.setOnScrollListener(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// With the short-circuit ||, the list's own interception is skipped when the handler
		// intercepts.
		return mPtrSetting.onInterceptTouchEvent(e) || super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The non-short-circuit | always runs both sides, so the list keeps scrolling even when
		// the handler consumes the event; the result is true if either side handled it.
		return mPtrSetting.onTouchEvent(ev) | super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The header and footer are added before super.setAdapter.
		mPtrSetting.addHeaderAndFooter();
		super.setAdapter(adapter);
	}

	/**
	 * This holds the caller's listener. It is null until setOnScrollListener is called, and null
	 * is allowed.
	 */
	private AbsListView.OnScrollListener externalScrollListener;

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// This replaces any previous caller listener. Passing null stops forwarding, and the view
		// itself stays registered.
		this.externalScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Subclasses that override this and call super first keep the caller informed.
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public final void scrollToHeader() {
		// Stacking is switched on, if it is not already, and then off, so the final call always
		// changes the value and the list lays out again from the top. If stacking was already on,
		// only the off call runs.
		if (!isStackFromBottom()) {
			setStackFromBottom(true);
		}
		setStackFromBottom(false);
	}

	public final void scrollToSelection(final int position, final int offset) {
		// The call is posted so it runs after any pending layout. The offset is the distance in
		// pixels from the top edge.
		post(new Runnable() {
			@Override
			public void run() {
				setSelectionFromTop(position, offset);
			}
		});
	}

	/**
	 * This is posted like scrollToSelection, but animated.
	 */
	public final void smoothScrollToSelection(final int position, final int offset) {
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollToPositionFromTop(position, offset);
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
     * optional and skipped while null.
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
        // The refresh listener hears first, then the state listener gets its code.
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
     * Each remaining method is a one-line call into the handler.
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
