/*
 * A ListView that carries a floating panel beside its scroll position. The list measures and draws
 * the panel itself; it is never added as a child. A proxy scroll listener installed at
 * construction forwards events to the caller's listener and then moves the panel. On each scroll
 * it maps the scroll fraction to a Y offset, finds the visible row under the panel's middle and
 * reports both to a PositionChangedListener; on idle it reports the row again. When the scrollbars
 * wake, a caller-supplied fade Runnable is rescheduled on the handler.
 */
package com.brivezo.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.PtrLogger;

/**
 * 滚动面板
 */
public class ScrollbarPanelListView extends ListView {

    /** Log标签 */
    private static final String TAG = "ScrollbarPanelListView";

    /** 面板布局的View */
    protected View  mScrollBarPanel = null;
    /** 面板跟顶部的距离 */
    protected int   mScrollBarPanelTopOffset = 0;
    /** 面板所在的Y点 */
    protected int   mScrollBarPanelPosition = 0;

    /** 上一次面板所对应的Item的位置 */
    private int     mLastPosition = -1;

    /** 延迟执行, 走的主线程. 用于延迟消失 */
    private final Handler mHandler = new Handler();
    /** 面板Y点变化的监听器对象 */
    private PositionChangedListener positionChangedListener;
    /** 面板消失Runnable */
    private Runnable fadeRunnable;

    /** 脚视图的的高度 */
    private int footerViewsHeight;

    /** 记录前一次测量宽度 */
    private int lastWidthMeasureSpec;
    /** 记录前一次测量高度 */
    private int lastHeightMeasureSpec;

    /**
     * The proxy stays the list's only real scroll listener, and the caller's listener is stored
     * inside it.
     */
    private ScrollListenerProxy scrollListenerProxy;

    public ScrollbarPanelListView(Context context) {
        super(context);
        init();
    }

    public ScrollbarPanelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollbarPanelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        scrollListenerProxy = new ScrollListenerProxy();
        // super is called here because the override below only stores the listener in the proxy.
        super.setOnScrollListener(scrollListenerProxy);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListenerProxy.wrappedListener = listener;
    }

    public void setScrollPanelFadeRunnable(Runnable fadeRunnable) {
        this.fadeRunnable = fadeRunnable;
    }

    /**
     * The panel's middle Y is mScrollBarPanelPosition + top offset + half its height. For example,
     * 100 + 0 + 20 = 120 falls in child 2 spanning 100 to 150, giving position + 2. The result is
     * 0 when no visible row contains that point. mScrollBarPanel must be non-null.
     */
    protected int getScrollBarAttachPosition(int position) {
        int top = mScrollBarPanelTopOffset;
        int len = mScrollBarPanel.getMeasuredHeight();
        int item;

        for (int i = 0, c = getChildCount(); i < c; i++) {
            View v = getChildAt(i);
            if(v != null) {
                item = mScrollBarPanelPosition + top + (len / 2);
                if(item > v.getTop() && item < v.getBottom()) {
                    return position + i;
                }
            }
        }
        return 0;
    }

    protected void notifyScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState  == OnScrollListener.SCROLL_STATE_IDLE && positionChangedListener != null
                && mScrollBarPanel != null) {
            // At rest, the listener gets the row currently under the panel.
            positionChangedListener.onPositionIdle(this, getScrollBarAttachPosition(getFirstVisiblePosition()));
        }
    }

    protected void notifyScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing runs without a listener, a panel and at least one item.
        if(positionChangedListener != null && mScrollBarPanel != null && totalItemCount > 0) {
            int measure_height = this.getMeasuredHeight();
            PtrLogger.info(TAG, "scrollRange: " + computeVerticalScrollRange()
                    + ", scrollExtent: " + computeVerticalScrollExtent()
                    + ", scrollOffset: " + computeVerticalScrollOffset()
                    + ", measureHeight: " + measure_height);
            /* 减掉顶部的偏移量, 剩下的就是可以移动的范围 */
            measure_height -= mScrollBarPanelTopOffset;
            /* 计算Scroll和面板在Y点的分布占比 */
            mScrollBarPanelPosition = computePanelPosition(measure_height);
            /* 标签面板的位置 */
            int position = getScrollBarAttachPosition(firstVisibleItem);
            PtrLogger.info(TAG, "mScrollBarPanelPosition: " + mScrollBarPanelPosition
                               + ", position: " + position
                               + ", lastPosition: " + mLastPosition);

            // The listener is told only when the row under the panel changes. The panel is then
            // measured again with the last specs, since its content may have changed size.
            if(mLastPosition != position) {
                /* 位置有发生变化, 交给外部自行处理 */
                mLastPosition = position;
                positionChangedListener.onPositionChanged(this, mLastPosition, mScrollBarPanel);
                measureChild(mScrollBarPanel, lastWidthMeasureSpec, lastHeightMeasureSpec);
            }
            /* 面板Y值发生变化, 交给外部自行处理 */
            positionChangedListener.onPanelMoved(this, mScrollBarPanelPosition);
        }
    }

    /**
     * 计算面板的Y值
     * @param canScrollHeight 可滚动的距离
     * @return Y轴值
     */
    private int computePanelPosition(int canScrollHeight) {
        /* 计算可滚动的总差距 */
        int computeRange = computeVerticalScrollRange() - computeVerticalScrollExtent();
        /* 计算已经滚动的值 */
        int contentOffset = computeVerticalScrollOffset();
        /* 面板高度 */
        int panelHeight = mScrollBarPanel.getMeasuredHeight();

        /* 已滚动占比 */
        float percent = (float)contentOffset / (float)computeRange;
        /* 面板的Y点 */
        int position = (int)(percent * (canScrollHeight - footerViewsHeight - panelHeight));
        /* 面板的Y点最大值 */
        int maxPosition = canScrollHeight - panelHeight - footerViewsHeight;
        // For example, a scroll range 2000 with extent 1000 gives 1000 scrollable pixels, and
        // offset 250 gives 0.25. With 800 available, no footer and a 100-pixel panel, Y is 0.25 ×
        // 700 = 175. Only the upper bound, 700, is clamped.
        return position <= maxPosition ? position : maxPosition;
    }

    /**
     * This height is taken off the bottom of the panel's travel, so the panel stops above the
     * footer views.
     */
    public void setFooterViewsHeight(int footerViewsHeight) {
        this.footerViewsHeight = footerViewsHeight;
    }

    public void setOnPositionChangedListener(PositionChangedListener positionChangedListener) {
        this.positionChangedListener = positionChangedListener;
    }

    public void setScrollBarPanelMarginTop(int mScrollBarPanelTopOffset) {
        this.mScrollBarPanelTopOffset = mScrollBarPanelTopOffset;
    }

    public void setScrollBarPanel(View show) {
        this.mScrollBarPanel = show;
        // The panel starts hidden, and requestLayout gets it measured on the next pass.
        this.mScrollBarPanel.setVisibility(View.GONE);
        requestLayout();
    }

    public void setScrollBarPanel(@LayoutRes int resId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The list is passed as parent so that the panel's layout params are read, but the panel
        // is not attached.
        View view = inflater.inflate(resId, ScrollbarPanelListView.this, false);
        setScrollBarPanel(view);
    }

    public View getScrollBarPanel() {
        return mScrollBarPanel;
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        // Whenever the scrollbars actually wake, any pending fade is dropped and reposted
        // startDelay milliseconds from now. The fade then follows the latest scroll.
        boolean ret = super.awakenScrollBars(startDelay, invalidate);
        if(ret && mScrollBarPanel != null && fadeRunnable != null) {
            mHandler.removeCallbacks(fadeRunnable);
            mHandler.postAtTime(fadeRunnable, AnimationUtils.currentAnimationTimeMillis() + startDelay);
        }
        return ret;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(mScrollBarPanel != null && getAdapter() != null) {
            // Let the mScrollBarPanel layout no matter what the LayoutParams specify
            lastWidthMeasureSpec = widthMeasureSpec;
            // The specs are kept so that notifyScroll can measure the panel again when its content
            // changes.
            lastHeightMeasureSpec = heightMeasureSpec;
            measureChild(mScrollBarPanel, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mScrollBarPanel != null && mScrollBarPanel.getVisibility() == View.VISIBLE) {
            // The panel is drawn after the rows, so it appears on top of them, and only while it
            // is VISIBLE.
            drawChild(canvas, mScrollBarPanel, getDrawingTime());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(fadeRunnable != null) {
            // A pending fade is removed so that it cannot run after the list leaves the window.
            mHandler.removeCallbacks(fadeRunnable);
        }
    }

    /**
     * 滚动至首页
     */
    public void scrollToHeader() {
        // Stack-from-bottom is set true and then false, so each call ends with the list stacked
        // from the top.
        if (!isStackFromBottom()) {
            setStackFromBottom(true);
        }
        setStackFromBottom(false);
    }

    /**
     * onPositionChanged receives the panel so the listener can update its content. onPanelMoved
     * receives its new Y on every scroll.
     */
    public static interface PositionChangedListener {
        void onPositionIdle(ScrollbarPanelListView scrollPanelListView, int currentPosition);
        void onPositionChanged(ScrollbarPanelListView scrollPanelListView, int currentPosition, View panel);
        void onPanelMoved(View view, int panelY);
    }

    /**
     * The caller's listener always runs first, and the panel logic runs after it on the same
     * event.
     */
    class ScrollListenerProxy implements OnScrollListener {

        private OnScrollListener wrappedListener;

        private ScrollListenerProxy() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (wrappedListener != null) {
                wrappedListener.onScrollStateChanged(view, scrollState);
            }
            notifyScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (wrappedListener != null) {
                wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            notifyScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
