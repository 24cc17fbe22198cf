/*
 * Shows pages in a ViewPager with a CirclePageIndicator laid over its bottom, and turns the pages
 * automatically. A LoopHandler posts MSG_SCROLL every AUTO_SCROLL_DELAY milliseconds; each message
 * moves the pager one page forward, wrapping to the first, and then posts the next message.
 * Touches pause the loop on down and restart it on up or cancel, while attach, detach and
 * setAdapter start or stop it. When cycled is set before setAdapter, the given adapter is wrapped
 * in InfinitePagerAdapter, which repeats the real pages twenty times and starts in the middle so
 * the user can swipe either way.
 */
package com.brivezo.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brivezo.core.R;
import com.brivezo.widget.vp.CirclePageIndicator;

import java.lang.ref.SoftReference;

public class FixedBannerLayout extends RelativeLayout {

    private static final String TAG = "FixedBannerLayout";
    private static final int MSG_SCROLL = 1;

    /**
     * Delay in milliseconds between automatic page turns, and also the wait after a touch ends
     * before turning resumes.
     */
    private static final int AUTO_SCROLL_DELAY = 3000;

    protected ViewPager mViewPager;
    protected CirclePageIndicator mIndicators;

    private LoopHandler handler;

    /**
     * rotate enables automatic turning and cycled selects the repeating adapter; both are read
     * when setAdapter, onAttachedToWindow or resume runs, so set them before those calls.
     */
    private boolean rotate = true;
    private boolean cycled = false;
    /**
     * Read by LoopHandler: while this is true, an arriving MSG_SCROLL turns no page.
     */
    private boolean paused;

    public FixedBannerLayout(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public FixedBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public FixedBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout, defStyleAttr, 0);
        // Height of the indicator strip in pixels, taken from the first BannerLayout attribute, or
        // WRAP_CONTENT when that attribute is unset.
        int indicatorHeight = a.getDimensionPixelOffset(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        a.recycle();

        // view pager
        mViewPager = new ViewPager(context, attrs);
        // The pager is added first and fills the layout (-1 is MATCH_PARENT), so later children
        // are drawn on top of it.
        LayoutParams vpLP = new LayoutParams(-1, -1);
        addView(mViewPager, vpLP);

        // indicators
        mIndicators = new CirclePageIndicator(context, attrs, defStyleAttr);
        // The indicator spans the full width along the bottom and draws above the pager.
        android.widget.RelativeLayout.LayoutParams indicatorsLP = new LayoutParams(-1, indicatorHeight);
        indicatorsLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, mViewPager.getId());
        indicatorsLP.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        addView(mIndicators, indicatorsLP);

        // The handler is created before any attach or setAdapter call can schedule a message on
        // it.
        handler = new LoopHandler(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restarts turning on reattach only when there is at least one page; removing any pending
        // message first keeps at most one queued.
        if (rotate && null != mViewPager && null != mViewPager.getAdapter() && mViewPager.getAdapter().getCount() > 0) {
            handler.removeMessages(MSG_SCROLL);
            handler.sendEmptyMessageDelayed(MSG_SCROLL, AUTO_SCROLL_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the loop, so no messages arrive while the view is detached.
        handler.removeMessages(MSG_SCROLL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // A press stops the turning so the page does not move under the finger; lifting the finger
        // or a cancel restarts the full delay.
        if (action == MotionEvent.ACTION_DOWN) {
            pause();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resume();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(PagerAdapter adapter) {
        // With cycled set, the pager starts at the wrapper's middle position, which shows real
        // page 0; otherwise it starts at page 0. Both jump without animation.
        if (cycled) {
            InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(mViewPager, adapter);
            mViewPager.setAdapter(infinitePagerAdapter);
            mViewPager.setCurrentItem(infinitePagerAdapter.getStartPosition(), false);
        } else {
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(0, false);
        }
        // The indicator is bound after the adapter is set, so it reads the new page count.
        mIndicators.setViewPager(mViewPager);

        // A new adapter clears any pause and restarts the delay from zero.
        paused = false;
        handler.removeMessages(MSG_SCROLL);
        if (rotate) {
            handler.sendEmptyMessageDelayed(MSG_SCROLL, AUTO_SCROLL_DELAY);
        }
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }
    
    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }
    
    public void setCycled(boolean cycled) {
    	this.cycled = cycled;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void resume() {
        Log.e(TAG, "resume");
        paused = false;
        if (rotate) {
            handler.removeMessages(MSG_SCROLL);
            handler.sendEmptyMessageDelayed(MSG_SCROLL, AUTO_SCROLL_DELAY);
        }
    }

    public void pause() {
        Log.e(TAG, "pause");
        paused = true;
        // Removing the pending message stops the loop, because only handleMessage posts the next
        // one.
        handler.removeMessages(MSG_SCROLL);
    }

    /**
     * Holds the layout through a SoftReference, so queued messages do not keep it strongly
     * reachable; once it is gone, get returns null and no page is turned.
     */
    static class LoopHandler extends Handler {

        private SoftReference<FixedBannerLayout> layoutRef;

        public LoopHandler(FixedBannerLayout layout) {
            layoutRef = new SoftReference<FixedBannerLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCROLL:
                    FixedBannerLayout layout = layoutRef.get();
                    if (null != layout && !layout.paused && null != layout.mViewPager && null != layout.mViewPager.getAdapter()
                            && layout.mViewPager.getAdapter().getCount() > 0) {
                        int count = layout.mViewPager.getAdapter().getCount();
                        // Next page, wrapping to 0 after the last: with count 4 and current 3, (3
                        // + 4 + 1) % 4 = 0.
                        int current = (layout.mViewPager.getCurrentItem() + count + 1) % count;

                        if (current < count) {
                            layout.mViewPager.setCurrentItem(current, true);
                        }
                    }
                    // Re-posts on every MSG_SCROLL, even when no page turned, so the loop runs
                    // until removeMessages is called.
                    sendEmptyMessageDelayed(MSG_SCROLL, AUTO_SCROLL_DELAY);
                    break;
            }
        }

    }
    
    /**
     * Presents the wrapped adapter as twenty copies of its pages; positions are mapped back to
     * real pages modulo the real count.
     */
    static class InfinitePagerAdapter extends PagerAdapter {
        
        private final ViewPager mViewPager;
        private final PagerAdapter adapter;
        
        public InfinitePagerAdapter(ViewPager pager, PagerAdapter adapter) {
            this.mViewPager = pager;
            this.adapter = adapter;
        }

        public int getRealCount() {
            return adapter.getCount();
        }

        public int getStartPosition() {
            // The result is a multiple of the real count, so it maps to real page 0. For example,
            // with a real count of 4 it gives 40. A real count of 0 throws
            // ArithmeticException in instantiateItem.
            return getRealCount() * 10;
        }

        @Override
        public int getCount() {
            // With 4 real pages, the pager sees 80 positions.
            return getRealCount() * 20;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps a pager position to a real page; for example, position 41 with 4 real pages
            // becomes page 1.
            position = position % getRealCount(); // position % countReal
            return adapter.instantiateItem(container, position);
        }
        
        @Override
        public void finishUpdate(ViewGroup container) {
            // When the pager reaches either end, it is moved without animation to a position
            // showing the same real page, so swiping can continue. With 4 real pages, position 0
            // moves to 4 (real page 0) and position 79 moves to 3 (real page 3).
            int pos = mViewPager.getCurrentItem();
            if (pos == 0) {
                pos = getRealCount();
                mViewPager.setCurrentItem(pos, false);
            } else if (pos == getCount() - 1) {
                pos = getRealCount() - 1;
                mViewPager.setCurrentItem(pos, false);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up with the same modulo mapping as instantiateItem.
            return adapter.getPageTitle(position % getRealCount());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }
        
    }
}
