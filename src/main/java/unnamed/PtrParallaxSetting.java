/*
 * Replaces the pull header with a caller-supplied parallax view whose layout height grows while a
 * ListView is dragged down at its top. createHeader returns null, so the base class's header work
 * does nothing, and this class's own touch handlers track the drag instead. They turn finger
 * offset into a height with the same resistance curve, shifted up by originalHeight, and post each
 * layout change to the view. On release the view springs back to originalHeight, and if it had
 * been stretched more than pullToRefreshOffset past that height, a refresh starts.
 * setParallaxHeaderView has to be called before any touch arrives, since the handlers read
 * parallaxView and originalHeight directly.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivezo.ptr.view.PullHeader;

/**
 * Desc: ptr-parallax
 */
public class PtrParallaxSetting extends PtrListViewSetting {
    private static final String TAG = "PtrParallaxSetting";

    private View parallaxView; // parallax header view
    private ViewGroup.LayoutParams parallaxLayoutParams; // the layout parms for parallax view
    private SpringValueAnimator parallaxScroller;

    /**
     * The height counted for this view in getAvailableHeight; it defaults to originalHeight and is
     * also the base of parallaxMaxHeight.
     */
    private int parallaxHeight; // for the height for parallax view
    private int parallaxMaxHeight; // parallax's max hight = parallax view height + max pull offset
    private int originalHeight; // origin height for parallax view

    // touch down property
    private float dragStartX = -1;
    private float dragStartY = -1;

    /**
     * Finger offset matching the view's height at ACTION_DOWN, so a drag on an already stretched
     * view continues from that height instead of jumping back.
     */
    private float startOffset = 0;

    /**
     * Separate from the private flags of the same name in PtrMotionHandler, which this class's
     * touch path never uses.
     */
    private boolean mIsBeingDragged = false;
    private boolean touchUpHandled = false;

    public PtrParallaxSetting(Context context, AttributeSet attrs, ListView listView, PullRefreshListener listener, byte footerMode) {
        super(context, attrs, listView, listener, footerMode);
    }

    @Override
    protected PullHeader createHeader(Context context, AttributeSet attrs) {
        // With no pull header, the base header calls all skip their work.
        return null;
    }

    // ************** height relative ******************
    @Override
    protected int getAvailableHeight() {
        int height = 0;
        int count = mPtrView.getHeaderViewsCount();
        for (int i = 0; i < count; i++) {
            View view = mPtrView.getChildAt(i);
            if (view != null && view != tipHeader && view.getVisibility() == View.VISIBLE) {
                int h;
                // The parallax view, or the container holding it, is counted at parallaxHeight
                // instead of its current height, so stretching it does not shrink the result.
                if (view == parallaxView || (parallaxView != null && parallaxView.getParent() == view)) {
                    h = parallaxHeight;
                } else {
                    h = view.getHeight();
                }
                height += h;

                PtrLogger.info(TAG, "calculate header height: " + h);
            }
        }
        height += tipStyle;

        // remaining height of the listView below the headers
        int measuredHeight = 0;
        int tmp = mPtrView.getHeight();
        if (tmp > 0) {
            measuredHeight = tmp - height - 5;
        }

        PtrLogger.info(TAG, "measured height value: " + measuredHeight);
        return measuredHeight;
    }

    // ************** touch listener **********************
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean interceptTouch = false;
        if (!canStartLoading()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // If the release ended a drag, the UP is claimed so the list does not also react
                // to it.
                if (handleTouchUp()) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // parallax is expanded
                if (parallaxView.getHeight() > originalHeight) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                dragStartX = dragStartY = -1;
                touchUpHandled = false;

                // A new touch during the spring-back stops the animation, so the finger takes over
                // from the current height.
                if (parallaxScroller != null && parallaxScroller.isRunning()) {
                    parallaxScroller.destory();
                    parallaxScroller = null;
                }

                if (parallaxView.getHeight() > originalHeight) {
                    mIsBeingDragged = true;
                } else {
                    mIsBeingDragged = false;
                }

                // For example, with no resistance, ratio 2, original height 200 and current height
                // 260, the start offset is 60 × 2 = 120.
                startOffset = heightToOffset(parallaxView.getHeight());
                break;
        }

        interceptTouch = mIsBeingDragged;
        return interceptTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (!canStartLoading()) {
            return false;
        }

        boolean needConsume = false;

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (handleTouchUp()) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN is consumed only when the view was already stretched and a drag was
                // claimed.
                needConsume = mIsBeingDragged;
                break;

            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();

                // only allow dragStartY not set and ready for pull to set dragStartY
                if (dragStartY == -1 && isReadyForPull()) {
                    dragStartY = currentY;
                    dragStartX = event.getX();
                }

                if (PtrLogger.isEnabled())
                    PtrLogger.info(TAG, "* isReadyForPull: " + isReadyForPull()
                            + ", y: " + currentY + ", dragStartY: " + dragStartY + ", mIsBeingDragged: " + mIsBeingDragged);

                float offsetY;
                if (!mIsBeingDragged && isReadyForPull()) {
                    float startDragY = dragStartY;
                    float dx = event.getX() - dragStartX;
                    // The offset includes startOffset, so an already stretched view counts as a
                    // drag already in progress.
                    offsetY = currentY - startDragY + startOffset;

                    float absDy = Math.abs(offsetY);

                    if (PtrLogger.isEnabled())
                        PtrLogger.info(TAG, "* " + mTouchSlop + ", " + dx + ", " + offsetY);

                    // 上拉或下拉超过mTouchSlop，且为下拉或parallax已展开
                    if (absDy > mTouchSlop && absDy > Math.abs(dx)
                            && (offsetY > 1 || parallaxView.getHeight() > originalHeight)) {
                        mIsBeingDragged = true;
                    }
                }

                offsetY = currentY - dragStartY + startOffset;
                if (mIsBeingDragged) {
                    needConsume = true;

                    // 向上滑动，重置为origin高度
                    if (currentY < (dragStartY - startOffset)) {
                        dragStartX = dragStartY = -1;
                        startOffset = 0f;
                        mIsBeingDragged = false;
                        setParallaxHeight(originalHeight);
                        needConsume = false;
                    } else {
                        mPtrView.setSelection(0);

                        int height = (int) applyResistance(offsetY);

                        Log.e(TAG, "*** mParallaxMaxHeight: " + parallaxMaxHeight + ", height: " + height);
                        // For example, with parallaxHeight 200 and maxPullOffset 160, heights
                        // above 360 are held at 360.
                        if (height > parallaxMaxHeight) {
                            height = parallaxMaxHeight;
                        }

                        setParallaxHeight(height);

                        if (PtrLogger.isEnabled()) {
                            PtrLogger.info(TAG, "*** state: " + pullState
                                    + ", s: " + dragStartY + ", o: " + offsetY + ", h: " + height + ", so: " + startOffset);
                        }
                    }
                }
        }

        return needConsume;
    }

    private boolean handleTouchUp() {
        boolean handled = false; // 如果内部处理了up事件，则需要返回true
        if (!touchUpHandled) {
            touchUpHandled = true;

            PtrLogger.info(TAG, "handle onTouchEventUp");
            // Scroller to original position or refreshing position
            int height = parallaxView.getHeight();
            // The view always springs back to originalHeight, even when a refresh starts.
            if (height != originalHeight) {
                animateParallaxHeight(height, originalHeight);
            }

            if (!isRefreshing() && !isLoadingMore()) {
                // The refresh check uses the height at release: original 200, height 300 and
                // offset 80 give 100 > 80, so a refresh starts.
                if (height - originalHeight > pullToRefreshOffset) {
                    startRefreshing();
                }
            }

            // handled is true only when a drag was active, so an unclaimed UP still reaches the
            // list.
            if (mIsBeingDragged) {
                mIsBeingDragged = false;
                handled = true;
            }
        }
        return handled;
    }

    @Override
    protected boolean isReadyForPull() {
        // A stretched view can be pulled even if the list is not at its top.
        return super.isReadyForPull() || parallaxView.getHeight() > originalHeight;
    }

    private float applyResistance(float y) {
        float height;
        if (!resistanceEnabled) {
            // The same mapping as in PtrMotionHandler, shifted up by originalHeight; for example,
            // offset 100, ratio 2 and original 200 give 250.
            height = y / pullRatio + originalHeight;
        } else {
            double m = maxPullOffset / resistanceFactor;
            height = (float) (m * (
                    (Math.sqrt(pullRatio * y / m + Math.pow(pullRatio, 4) / 4) - Math.pow(pullRatio, 2) / 2))
                    + originalHeight);
        }
        return height;
    }

    private float heightToOffset(int height) {
        int delt = height - originalHeight;
        float y;
        // The inverse of applyResistance: linearly the offset is delta × r; on the curve it is
        // m·((delta/m + r²/2)² − r⁴/4)/r. A delta of 0 gives 0 in both cases.
        if (!resistanceEnabled) {
            y = delt * pullRatio;
        } else {
            double m = maxPullOffset / resistanceFactor;
            y = (float) (m * ((Math.pow(delt / m + Math.pow(pullRatio, 2) / 2, 2) - Math.pow(pullRatio, 4) / 4) / pullRatio));
        }
        return y;
    }

    @Override
    protected int getCurrentHeaderHeight() {
        // Reports the parallax view's height in place of a pull header.
        return parallaxView.getHeight();
    }

    // **************** Setter && Getter **************************

    /**
     * 设置Parallax HeaderView, 默认视图移动时高度与原头部高度一致
     *
     * @param parallaxHeaderView  视图
     * @param originalLayoutParms 布局参数
     */
    public void setParallaxHeaderView(View parallaxHeaderView, ViewGroup.LayoutParams originalLayoutParms) {
        // -1 tells the three-argument form to use the original height as parallaxHeight.
        setParallaxHeaderView(parallaxHeaderView, originalLayoutParms, -1);
    }

    /**
     * 设置Parallax HeaderView
     *
     * @param parallaxHeaderView     视图
     * @param originalLayoutParms    布局参数
     * @param parallaxHeaderViewHeightconfigHeaderns 视图移动时指定高度
     */
    public void setParallaxHeaderView(View parallaxHeaderView, ViewGroup.LayoutParams originalLayoutParms,
                                      int parallaxHeaderViewHeightconfigHeaderns) {
        // Rejects null params and non-positive heights, which include MATCH_PARENT (−1) and
        // WRAP_CONTENT (−2).
        if (originalLayoutParms == null || originalLayoutParms.height <= 0) {
            throw new RuntimeException("ParallaxHeaderView height should be set.");
        }

        this.parallaxView = parallaxHeaderView;
        this.parallaxLayoutParams = originalLayoutParms;
        originalHeight = originalLayoutParms.height;
        // 如果为-1，表示移动时的高度与原高度一致
        this.parallaxHeight = parallaxHeaderViewHeightconfigHeaderns == -1 ? originalLayoutParms.height : parallaxHeaderViewHeightconfigHeaderns;
        // For example, a parallax height of 200 and maxPullOffset 160 give a maximum of 360.
        parallaxMaxHeight = this.parallaxHeight + maxPullOffset;

        // The params are applied through the view's message queue, after the work that is
        // currently running.
        parallaxView.post(new Runnable() {
            @Override
            public void run() {
                PtrParallaxSetting.this.parallaxView.setLayoutParams(PtrParallaxSetting.this.parallaxLayoutParams);
            }
        });
    }

    private void setParallaxHeight(int height) {
        // previousHeight is read at once, but the params change only when the posted runnable
        // runs. The listener receives the requested height, which can be below the clamped value
        // actually set.
        final int previousHeight = parallaxLayoutParams.height;

        if (previousHeight != height) {
            if (PtrLogger.isEnabled())
                PtrLogger.info(TAG, "*** change parallax view height: " + height);

            final int targetHeight = height;
            parallaxView.post(new Runnable() {
                @Override
                public void run() {
                    // Heights below originalHeight are raised to it, so the view never shrinks
                    // beneath its resting size.
                    parallaxLayoutParams.height = (targetHeight < originalHeight) ? originalHeight : targetHeight;
                    parallaxView.setLayoutParams(parallaxLayoutParams);
                    listener.onPullPositionChanged(previousHeight, targetHeight);
                }
            });
        }
    }

    private void animateParallaxHeight(int from, int to) {
        if (PtrLogger.isEnabled())
            PtrLogger.info(TAG, "*** start change height: " + from + " -> " + to);
        // The reference is kept so a later ACTION_DOWN can stop the animation.
        parallaxScroller = new SpringValueAnimator(mContext, from, to) {
            @Override
            protected void onValueUpdate(double value) {
                setParallaxHeight((int) value);
            }
        };
        parallaxScroller.start();
    }

}
