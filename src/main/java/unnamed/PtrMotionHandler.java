/*
 * Turns vertical touch drags into pull-to-refresh states and header heights. onInterceptTouchEvent
 * records the ACTION_DOWN point and claims the gesture once a downward move passes the touch slop.
 * onTouchEvent then maps the total finger offset to a header height through applyResistance, moves
 * between states 1, 4 and 3, and resizes the PullHeader. handleTouchUp, on release, either starts
 * a refresh or collapses the header, and the header springs to its final height through a
 * SpringValueAnimator. onRefreshComplete keeps the refreshing state for at least
 * minResetPullDuration ms, then either starts a parked load-more or returns to done.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brivezo.ptr.R;
import com.brivezo.ptr.view.PullHeader;

public abstract class PtrMotionHandler<T extends View> extends PtrTipHandler<T> {
    private static final String TAG = "PtrMotionHandler";

    /**
     * The system's scaled touch slop in pixels; moves shorter than this never start a pull.
     */
    int mTouchSlop;

    float pullRatio; // the ratio of delta y and offset
    /**
     * Equals 2r² + r⁴/2 for pullRatio r and is computed once in the constructor; for example, r =
     * 2 gives 8 + 8 = 16.
     */
    final float resistanceFactor; // the factor of resistance
    int pullToRefreshOffset; // pull to refresh position
    int maxPullOffset; // the max y for overScroll

    /**
     * -1 means no gesture start has been recorded; ACTION_DOWN sets the values, and touch-up
     * resets them.
     */
    private float mStartX = -1;
    private float mStartY = -1;

    private int minResetPullDuration;
    /**
     * Uptime in ms when the current refresh began; onRefreshComplete measures the minimum display
     * time from it.
     */
    private long refreshStartTime;

    boolean resistanceEnabled = false;

    private boolean mIsBeingDragged = false;
    /**
     * Stops an UP or CANCEL from being processed twice when both the intercept and touch paths
     * receive it; reset on each ACTION_DOWN.
     */
    private boolean touchUpHandled = false;

    /**
     * Null when a subclass overrides createHeader; every use below checks for null.
     */
    PullHeader headerView;


    PtrMotionHandler(Context context, AttributeSet attrs, T ptrView, PullRefreshListener listener, int footerMode) {
        super(context, attrs, ptrView, listener, footerMode);

        // Must run before resistanceFactor is computed, because that value depends on pullRatio
        // read here.
        readAttributes(context, attrs);

        headerView = createHeader(context, attrs);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        resistanceFactor = (float) (2 * Math.pow(pullRatio, 2) + Math.pow(pullRatio, 4) / 2);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PtrView, R.attr.ptrViewStyle, 0);
        pullToRefreshOffset = array.getDimensionPixelSize(R.styleable.PtrView_ptr_pullToRefreshOffset,
                DensityUtils.getDimensionPixelSize(context, R.dimen.ptr_pull_to_refresh_offset));
        // The default Integer.MAX_VALUE leaves the pull height practically unlimited.
        maxPullOffset = array.getDimensionPixelSize(R.styleable.PtrView_ptr_maxPullOffset, Integer.MAX_VALUE);
        minResetPullDuration = array.getInteger(R.styleable.PtrView_ptr_minResetPullOffsetDuration,
                context.getResources().getInteger(R.integer.ptr_reset_pull_offset_duration));
        pullRatio = array.getFloat(R.styleable.PtrView_ptr_ratioOfPullOffset,
                context.getResources().getInteger(R.integer.ptr_pull_offset_ratio));
        resistanceEnabled = array.getBoolean(R.styleable.PtrView_ptr_resistanceEnable, false);

        array.recycle();

        // Keeps the maximum above the trigger point; for example, an offset of 80 with a max of 50
        // becomes a max of 160.
        if (maxPullOffset < pullToRefreshOffset) {
            maxPullOffset = pullToRefreshOffset * 2;
        }
    }

    // Getter && Setter
    @Override
    public BasePtrHandler setLoadMoreTextColor(int color) {
        // Load-more text color is routed to the tip and pull header colors.
        return setHeaderTextColor(color);
    }

    @Override
    public PtrTipHandler applyTextColor(int color) {
        return setHeaderTextColor(color);
    }

    protected PullHeader createHeader(Context context, AttributeSet attrs) {
        return new PullHeader(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean intercepted = false;
        // When canStartLoading is false, the gesture is left entirely to the child view.
        if (!canStartLoading()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returns false, so the release still reaches the children.
                handleTouchUp();
                return intercepted;

            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                touchUpHandled = false;
                mStartX = event.getX();
                mStartY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    float dy = event.getY() - mStartY;
                    float dx = event.getX() - mStartX;
                    float absDy = Math.abs(dy);

                    // A pull begins only when the vertical move passes the slop, is larger than
                    // the horizontal move and points downward. With a slop of 8, dy 12 and dx 5
                    // start a drag, while dy −12 does not.
                    if (absDy > mTouchSlop && absDy > Math.abs(dx) && dy >= 1f) {
                        mIsBeingDragged = true;
                    }
                }
                break;
        }

        // Returning true takes the rest of the gesture away from the list and routes it to
        // onTouchEvent.
        intercepted = mIsBeingDragged;
        return intercepted;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;

        if (!canStartLoading()) {
            return consumed;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                consumed = handleTouchUp();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while refreshing or loading more, or when no ACTION_DOWN start
                // was recorded.
                if (isRefreshing() || isLoadingMore() || mStartY == -1) {
                    return consumed;
                }

                float currentY = event.getY();

                // Same drag test as the intercept path, for moves that arrive here before a drag
                // was claimed.
                if (!mIsBeingDragged && isReadyForPull()) {
                    float dy = currentY - mStartY;
                    float dx = event.getX() - mStartX;
                    float absDy = Math.abs(dy);

                    if (absDy > mTouchSlop && absDy > Math.abs(dx) && dy >= 1f) {
                        mIsBeingDragged = true;
                    }
                }

                if (mIsBeingDragged) {
                    // According to the offset of touch y to determine whether it is released or pull to refresh
                    float offsetY = currentY - mStartY;
                    // The height comes from the total offset since ACTION_DOWN, not from the
                    // change per move. For example, without resistance, a ratio of 2 and a trigger
                    // of 80: an offset of 100 gives 50 (state 4), 170 gives 85 (state 3), and
                    // dropping back to 140 gives 70 (state 4 again).
                    double headerHeight = applyResistance(offsetY);


                    // if it is releasing and the header height drops below the refresh offset, go back to PULL_TO_REFRESH
                    if (pullState == 3) {
                        // Keeps the list pinned at its top while the header is being resized.
                        scrollToTop();
                        if (headerHeight < pullToRefreshOffset) {
                            if (offsetY > 0) {
                                changeToPullToRefresh();
                                if (PtrLogger.isEnabled())
                                    PtrLogger.info(TAG, "State changed: RELEASE -> PULL, startY: " + mStartY
                                            + ", offset: " + offsetY + ", height: " + headerHeight);
                            // 偏移回到起点或以上时，改变状态为DONE
                            } else {
                                setDoneState();
                                if (PtrLogger.isEnabled())
                                    PtrLogger.info(TAG, "State changed: RELEASE -> DONE, startY: " + mStartY
                                            + ", offset: " + offsetY + ", height: " + headerHeight);
                            }
                        }
                    }

                    // If it is pulling to refresh and reaches the offset of PULL_TO_REFRESH, set to RELEASE_TO_REFRESH
                    if (pullState == 4) {
                        // The state blocks run in order on the same event, so a state changed by
                        // an earlier block is checked again here.
                        scrollToTop();
                        if (headerHeight >= pullToRefreshOffset) {
                            setReleaseToRefreshState();
                            if (PtrLogger.isEnabled())
                                PtrLogger.info(TAG, "State changed: PULL -> RELEASE, startY: " + mStartY
                                        + ", offset: " + offsetY + ", height: " + headerHeight);
                        } else if (headerHeight <= 0) {
                            // The finger is back at or above its starting point, so the pull is
                            // abandoned.
                            setDoneState();
                            if (PtrLogger.isEnabled())
                                PtrLogger.info(TAG, "State changed: PULL -> DONE, startY: " + mStartY
                                        + ", offset: " + offsetY + ", height: " + headerHeight);
                        }
                    }

                    if (pullState == 1 && offsetY > 0) {
                        changeToPullToRefresh();
                        if (PtrLogger.isEnabled())
                            PtrLogger.info(TAG, "State changed: DONE -> PULL: startY: " + mStartY
                                    + ", offset: " + offsetY + ", height: " + headerHeight);
                    }

                    // The header is resized only in the pulling states, and pullHeight caps the
                    // height at maxPullOffset.
                    if (pullState == 4 || pullState == 3) {
                        // change pull height
                        pullHeight((int) headerHeight);
                        if (PtrLogger.isEnabled())
                            PtrLogger.info(TAG, "change pull height, startY: " + mStartY + ", offset: " + offsetY + ", height: " + headerHeight);
                    }
                    // The move is consumed whenever a drag is active, even if the state did not
                    // change.
                    consumed = true;
                }
        }

        return consumed;
    }

    private boolean handleTouchUp() {
        boolean consumed = false;

        if (!touchUpHandled) {
            // Clearing the start point makes later moves without a new ACTION_DOWN be ignored.
            mStartX = mStartY = -1;
            touchUpHandled = true;

            int newState = -1; // -1: none, 0: scroll back to top, 1: scroll to refresh height

            if (mIsBeingDragged) {
                // A release below the trigger collapses the header; a release past it starts a
                // refresh and settles the header at the refresh height.
                if (pullState == 4) {
                    setDoneState();
                    newState = 0;
                    if (PtrLogger.isEnabled())
                        PtrLogger.info(TAG, "State change: PULL_TO_REFRESH -> DONE");
                    consumed = true;

                } else if (pullState == 3) {
                    startRefreshing();
                    newState = 1;
                    if (PtrLogger.isEnabled())
                        PtrLogger.info(TAG, "State change: RELEASE_TO_REFRESH -> REFRESHING");
                    consumed = true;
                }
                mIsBeingDragged = false;
            }

            // reset the offset
            if (newState == 0) {
                scrollToTopHeight();
            } else if (newState == 1) {
                scrollToRefreshHeight();
            } else {
                // No drag was active but the header is still open: in state 3 or 2 it settles at
                // the refresh height, otherwise it collapses.
                if (getCurrentHeaderHeight() != 0) {
                    if (pullState == 3 || pullState == 2) {
                        scrollToRefreshHeight();
                    } else {
                        scrollToTopHeight();
                    }
                }
            }
        }
        return consumed;
    }

    private float applyResistance(float y) {
        float headerHeight;
        if (!resistanceEnabled) {
            // Linear mapping: for example, ratio 2 and finger offset 100 give a header height of
            // 50.
            headerHeight = y / pullRatio;
        } else {
            // The curve is m·(√(r·y/m + r⁴/4) − r²/2) with m = maxPullOffset / resistanceFactor.
            // It is 0 at y = 0 and grows ever more slowly. For example, a max of 160 and r = 2
            // give m = 10, and y = 100 gives 10·(√24 − 2) ≈ 29.
            double m = maxPullOffset / resistanceFactor;
            headerHeight = (float) (m * (
                    (Math.sqrt(pullRatio * y / m + Math.pow(pullRatio, 4) / 4) - Math.pow(pullRatio, 2) / 2)
            ));
        }
        return headerHeight;
    }

    private void changeToPullToRefresh() {
        if (PtrLogger.isEnabled()) PtrLogger.info(TAG, "Pull state: pull to refresh~~~");
        // Records whether the pull came back from state 3, so the header can show the reverse
        // change.
        boolean isReleaseToRefresh = pullState == 3;
        pullState = 4;
        listener.onPullToRefresh();
        if (headerView != null) headerView.setPullToRefreshState(isReleaseToRefresh);
    }

    private void setReleaseToRefreshState() {
        if (PtrLogger.isEnabled()) PtrLogger.info(TAG, "Pull state: release to refresh~~~");
        pullState = 3;
        listener.onReleaseToRefresh();
        if (headerView != null) headerView.setReleaseToRefreshState();
    }

    /**
     * A refresh drops any parked load-more and resets the page number, so it reloads from the
     * initial page; the start time feeds onRefreshComplete.
     */
    void startRefreshing() {
        if (PtrLogger.isEnabled()) PtrLogger.info(TAG, "Pull state: refreshing~~~");
        pullState = 2;
        refreshStartTime = SystemClock.uptimeMillis();
        loadMorePending = false;
        resetPageNo();
        tipHeader.hideLoadingProgress();
        if (headerView != null) headerView.setRefreshState();

        listener.onRefreshing();
    }

    private void setDoneState() {
        if (PtrLogger.isEnabled()) PtrLogger.info(TAG, "Pull state: done~~~");
        pullState = 1;
        listener.onDone();
        applyPendingTips();
        if (headerView != null) headerView.setDoneState();
    }

    // loading state listener
    public void onRefreshComplete() {
        if (pullState == 2) {
            long currentTime = SystemClock.uptimeMillis();
            long interval = currentTime - refreshStartTime;
            // For example, a minimum of 800 ms with completion after 300 ms posts the finish 500
            // ms later.
            if (interval < minResetPullDuration) {
                if (PtrLogger.isEnabled())
                    PtrLogger.warn(TAG, "show refreshing interval is less.......");
                mPtrView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishRefreshing();
                    }
                }, minResetPullDuration - interval);
            } else {
                finishRefreshing();
            }
        } else {
            // When not refreshing, for example after a load-more, the finish happens at once.
            finishRefreshing();
        }
    }

    private void finishRefreshing() {
        // If a load-more was parked during the refresh it starts here; the state stays at 5 and
        // the header is not collapsed.
        boolean loaded = loadMoreIfPending();

        if (!loaded) {
            setDoneState();
            scrollToTopHeight();
        }
    }

    public void autoRefresh() {
        if (PtrLogger.isEnabled()) PtrLogger.info(TAG, "Pull state: startLoading~~~");
        // hide load more
        hideLoadMoreFooter();
        startRefreshing();
    }

    private void pullHeight(int height) {
        if (headerView != null) {
            // For example, with maxPullOffset 160, a computed height of 200 is drawn as 160.
            height = (height > maxPullOffset) ? maxPullOffset : height;
            headerView.pullHeight(height);
        }
    }

    protected int getCurrentHeaderHeight() {
        return headerView == null ? 0 : headerView.getCurrentHeight();
    }


    private void scrollToRefreshHeight() {
        if (headerView != null) {
            int height = headerView.getRefreshHeight();
            smoothScrollHeader(height);
        }
    }

    private void scrollToTopHeight() {
        if (headerView != null) {
            smoothScrollHeader(0);
        }
    }

    private void smoothScrollHeader(int to) {
        // No animation starts when the header is already at the target height.
        int from = getCurrentHeaderHeight();
        if (from != to) {
            new SpringValueAnimator(mContext, from, to) {
                @Override
                protected void onValueUpdate(double value) {
                    headerView.setPullHeight((int) value);
                    if (PtrLogger.isEnabled()) PtrLogger.info(TAG, "smooth scroll header: " + (int) value);
                }
            }.start();
        }
    }

    public final PtrMotionHandler<T> setPullLabels(int[] labelResIds) {
        if (headerView != null) {
            headerView.setPullStateLabels(labelResIds);
        }
        return this;
    }

    public PtrMotionHandler<T> setHeaderTextColor(int color) {
        // The color goes to the tip views through the superclass and also to the pull header;
        // returns this for chaining.
        super.applyTextColor(color);
        if (headerView != null) {
            headerView.setTextColor(color);
        }
        return this;
    }

}
