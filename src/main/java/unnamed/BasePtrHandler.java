/*
 * Keeps the pull-to-refresh and load-more state that the list handlers share: a byte pull state, a
 * flag for a deferred load-more, the hasMore switch, the page counters, and an optional load-more
 * footer. Subclasses answer the scroll-position questions, such as isReadyForLoadMore, and attach
 * the views. onScrollIdleLoadMore starts a load only when canLoadMore agrees. If a refresh is
 * running, the request is parked in loadMorePending and replayed by loadMoreIfPending once the
 * refresh ends. Page counters are plain ints: a refresh resets them to the initial page, and the
 * caller bumps them after each successful page.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.brivezo.ptr.view.LoadMoreFooter;

public abstract class BasePtrHandler {
    private static final String TAG = "BasePtrHandler";

    protected Context mContext;
    /**
     * Only the value 2 turns on the load-more footer; any other value leaves loadMoreFooter null,
     * and every footer call below checks for null first.
     */
    private int footerType;

    // 1: done, 2: refreshing, 3: release to refresh, 4: pull to refresh, 5: loading more
    byte pullState;

    /**
     * Set only when a load-more is requested during a refresh; cleared by startLoadingMore, by
     * loadMoreIfPending and by a new refresh.
     */
    boolean loadMorePending; // 是否有加载更多的请求

    LoadMoreFooter loadMoreFooter;
    /**
     * Set by the subclass when it attaches the footer, so the footer is added to the list once.
     */
    boolean footerAdded;

    private boolean hasMore; // 是否有更多数据，默认为false，需要调用setHasMore(true)
    private int initialPageNo = 1; // 起始页码，默认从1开始
    private int pageNo = 1; // 下次请求加载的页码，默认从1开始

    PullRefreshListener listener;
    private boolean refreshEnabled = true;

    BasePtrHandler(Context context, AttributeSet attrs, PullRefreshListener listener, int footerType) {
        mContext = context;
        this.footerType = footerType;
        this.listener = listener;
        // A new handler starts in state 1 (done), and in footer mode 2 its footer starts hidden.
        pullState = 1;

        if (isLoadMoreMode()) {
            loadMoreFooter = new LoadMoreFooter(context, attrs);
            loadMoreFooter.hide();
        }
    }

    /**
     * set loading more text color
     * @param color
     */
    public BasePtrHandler setLoadMoreTextColor(int color) {
        // The footer is null outside footer mode 2, so the color is dropped; returns this so calls
        // can be chained.
        if (loadMoreFooter != null)
            loadMoreFooter.setTextColor(color);

        return this;
    }

    /**
     * 是否正在刷新
     *
     * @return boolean
     */
    public final boolean isRefreshing() {
        return pullState == 2;
    }

    /**
     * 是否正在加载更多
     *
     * @return boolean
     */
    final boolean isLoadingMore() {
        return pullState == 5;
    }

    /**
     * 是否是闲置状态
     *
     * @return boolean
     */
    final boolean isIdle() {
        return pullState == 1;
    }

    // footer type 2 shows the load more footer
    final boolean isLoadMoreMode() {
        return footerType == 2;
    }

    /**
     * 设置是否可以响应listView的上拉刷新
     *
     * @param refreshEnabled boolean
     */
    public final void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    final boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * 是否可以拉到底加载更多
     *
     * @return boolean
     */
    public final boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        if (this.hasMore != hasMore) {
            this.hasMore = hasMore;
        }
        // The footer is told the value on every call, even when the value did not change.
        if (loadMoreFooter != null) {
            loadMoreFooter.setHasMore(hasMore);
        }
    }

    /**
     * notify PtrFrameLayout to check loading more
     */
    public final void onScrollIdleLoadMore() {
        if (canLoadMore()) {
            if (PtrLogger.isEnabled())
                PtrLogger.info(TAG, "notifyScrollIdleForLoadMore, isRefreshing: " + isRefreshing() + ", state: " + pullState);

            // While state is 2 the load is not started, so a refresh and a load-more never run
            // together; the subclass replays the parked request through loadMoreIfPending when the
            // refresh finishes.
            if (isRefreshing()) {
                loadMorePending = true;
            } else {
                startLoadingMore();
            }
        }
    }

    protected void startLoadingMore() {
        if (PtrLogger.isEnabled())
            PtrLogger.info(TAG, "* Pull state: LOADING_MORE");
        // The state is set to 5 before the listener runs, so isLoadingMore() is already true
        // inside the callback and canLoadMore refuses further requests until the state changes.
        pullState = 5;
        listener.onLoadingMore();

        if (loadMoreFooter != null)
            loadMoreFooter.loadingMore();
        loadMorePending = false;
    }

    final boolean loadMoreIfPending() {
        boolean loaded = false;
        // A parked request counts only while the state is still 2 (refreshing).
        boolean shouldLoadMore = (pullState == 2 && loadMorePending); // pending

        if (shouldLoadMore) {
            // The flag is consumed even when canLoadMore then says no, so a stale request is never
            // replayed later.
            loadMorePending = false;
        }

        if (shouldLoadMore && canLoadMore()) {
            startLoadingMore();
            loaded = true;
        }
        // True only when a load-more actually started; the caller then leaves the state at 5
        // instead of returning to done.
        return loaded;
    }

    public void hideLoadMoreFooter() {
        if(loadMoreFooter != null) {
            loadMoreFooter.hide();
        }
    }

    private boolean canLoadMore() {
        // 还有更多数据，未在加载更多，且已滑动到底部
        boolean isReadyForLoadMore = isReadyForLoadMore();
        // For example, hasMore true, state 1 and the last row visible gives true; the same case in
        // state 5 gives false.
        return hasMore && !isLoadingMore() && isReadyForLoadMore;
    }


    /**
     * 获取初始PageNo
     *
     * @return
     */
    public final int getInitialPageNo() {
        return initialPageNo;
    }

    /**
     * 设置初始页码
     *
     * @param initialPageNo
     */
    public final void setInitialPageNo(int initialPageNo) {
        this.initialPageNo = initialPageNo;
    }

    /**
     * 刷新pageNo为初始化值
     */
    public final void resetPageNo() {
        // Called when a refresh starts, so that refresh reloads from the initial page.
        pageNo = initialPageNo;
    }

    /**
     * 每次请求成功后，页码+1
     */
    public final void addPageNo() {
        // No upper bound is applied; for example, with initialPageNo 1, one call makes pageNo 2
        // and isOnInitialPage false.
        pageNo++;
    }

    /**
     * get pageNo
     *
     * @return pageNo
     */
    public final int getPageNo() {
        return pageNo;
    }

    public final void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * 判断是否处于首页
     *
     * @return true则表示在首页，否则表示在其它页
     */
    public final boolean isOnInitialPage() {
        return initialPageNo == pageNo;
    }


    public abstract void addHeaderAndFooter();

    public abstract boolean isReadyForPullDown();

    /**
     * Subclasses return true when the list is scrolled to its end; canLoadMore needs this on top
     * of hasMore.
     */
    public abstract boolean isReadyForLoadMore();

    protected abstract void scrollToTop();

    public abstract void onStart();

    protected abstract boolean isReadyForPull();
}
