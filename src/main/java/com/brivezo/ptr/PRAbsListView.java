/*
 * Adds pull-to-refresh and paging to a ListView by delegating to a settings object of type P that
 * each subclass builds in initPtrSetting. Construction creates and starts that object; afterwards
 * touch events reach it before the list, and it adds its header and footer whenever an adapter is
 * set. The PullRefreshListener callbacks turn refresh and load-more states into PagingListener
 * calls and into byte codes and progress for a ByteProgressListener. The view is its own scroll
 * listener and forwards to the one given to setOnScrollListener.
 */
package com.brivezo.ptr;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.PagingListener;
import unnamed.ByteProgressListener;
import unnamed.PullRefreshListener;
import unnamed.PtrListViewSetting;

public abstract class PRAbsListView<P extends PtrListViewSetting> extends ListView implements AbsListView.OnScrollListener, PullRefreshListener {

    /**
     * Created in init; every delegating method below relies on it being set.
     */
    protected P mPtrSetting;

    /**
     * Holds the caller's listener, while the list itself keeps this view registered.
     */
    private AbsListView.OnScrollListener scrollListener;

    public PRAbsListView(Context context) {
        super(context);
        init(context, null);
    }

    public PRAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.ptrViewStyle);
        init(context, attrs);
    }

    public PRAbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PRAbsListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Called from this class's constructor, before the concrete subclass's field initializers
        // run, so initPtrSetting cannot use those fields.
        mPtrSetting = initPtrSetting(context,attrs);

        mPtrSetting.onStart();

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Registered through super because the override below only stores the listener; onScroll
        // and onScrollStateChanged then forward to it.
        super.setOnScrollListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the setting intercepts, the list's own interception check is skipped.
        return mPtrSetting.onInterceptTouchEvent(ev)
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The non-short-circuit | makes the list handle every event as well, so its scrolling and
        // clicks run alongside the pull gesture.
        return mPtrSetting.onTouchEvent(event) | super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The header and footer are added before the adapter is attached, so the list includes
        // them when it takes the adapter.
        mPtrSetting.addHeaderAndFooter();

        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != scrollListener) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (null != scrollListener) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public final void scrollToHeader() {
        // Turning stack-from-bottom on and then off makes the list lay out anchored at its top
        // again; the flag is left off even if it was on before.
        if (!isStackFromBottom()) {
            setStackFromBottom(true);
        }
        setStackFromBottom(false);
    }

    public final void scrollToSelection(final int position, final int offsetTop) {
        // Posted so the jump runs after pending layout, for example just after the adapter's data
        // changed.
        post(new Runnable() {

            @Override
            public void run() {
                setSelectionFromTop(position, offsetTop);
            }
        });
    }

    public final void smoothScrollToSelection(final int position, final int offsetTop) {
        post(new Runnable() {

            @Override
            public void run() {
                smoothScrollToPositionFromTop(position, offsetTop);
            }
        });
    }

    public final P getSetting() {
        return mPtrSetting;
    }

    protected abstract P initPtrSetting(Context context, AttributeSet attrs);

    protected PagingListener mOnRefreshListener;

    protected ByteProgressListener mOnPullStateListener;

    public void setIOnRefreshListener(PagingListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 附加下拉刷新状态
     */
    public void setIOnPullStateListener(ByteProgressListener listener) {
        mOnPullStateListener = listener;
    }

    /**
     * Each state callback sends a distinct byte: done 1, refreshing 2, release-to-refresh 3,
     * pull-to-refresh 4, loading more 5.
     */
    @Override
    public void onPullToRefresh() {
        if (mOnPullStateListener != null) {
            mOnPullStateListener.onByte((byte) 4);
        }
    }

    @Override
    public void onReleaseToRefresh() {
        if (mOnPullStateListener != null) {
            mOnPullStateListener.onByte((byte) 3);
        }
    }

    @Override
    public void onRefreshing() {
        // The reload is started through the paging listener before the state byte is reported.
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
    public void onPullPositionChanged(int currentHeight, int pullThreshold) {
        if (mOnPullStateListener != null) {
            // Passes the pull height and threshold unchanged so the listener can draw its own
            // progress.
            mOnPullStateListener.onProgress(currentHeight, pullThreshold);
        }
    }

    /**
     * 可手动调用，下拉刷新状态刷新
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
     * The deprecated paging and tip setters still forward unchanged to the setting.
     */
    @Deprecated
    public final void addPageNo() {
        mPtrSetting.addPageNo();
    }

    @Deprecated
    public final void setHasMore(boolean has) {
        mPtrSetting.setHasMore(has);
    }

    @Deprecated
    public final void setLoadingTip(int resId) {
        mPtrSetting.setLoadingText(resId);
    }

    @Deprecated
    public final void setLoadingTip(String tip) {
        mPtrSetting.setLoadingText(tip);
    }

    @Deprecated
    public final void setNoDataTip(int resId) {
        mPtrSetting.setNoDataLabel(resId);
    }

    @Deprecated
    public final void setNoDataTip(String tip) {
        mPtrSetting.setNoDataLabel(tip);
    }
}
