/*
 * Holds the shared state of a row of text tabs: the labels, the selected index and one hit
 * rectangle per tab. It also turns taps into selection changes. Subclasses position mTabBounds in
 * onDraw, and onTouchEvent reports a tap only while the finger stays within the touch slop, then
 * looks up the tab under the down point. Selection stays in step with an attached ViewPager in
 * both directions: page changes arrive through onPageSelected, and taps call setCurrentItem on the
 * pager and notify the listener.
 */
package com.brivezo.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brivezo.core.R;

import unnamed.DensityUtils;
import unnamed.OnTabTapListener;

/**
 * Abstract tab layout
 */
class AbsTabLayout extends View implements ViewPager.OnPageChangeListener  {
    // tab content
    protected String[] mTabs;
    // current selected tab index
    protected int mCurrentIndex;
    // bound of every tab
    protected Rect[] mTabBounds;
    // color of tab
    protected ColorStateList mTabColors;
    // color of text
    protected ColorStateList mTextColors;
    // size of text
    protected int mTextSize;
    // paint of text
    protected TextPaint mTextPaint;

    // to check tap
    private float mStartX;
    private float mStartY;
    private int mTouchSlop;
    private boolean tapPending;

    private ViewPager viewPager;
    private OnTabTapListener listener;

    public AbsTabLayout(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public AbsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public AbsTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyle, 0);

        String tabs = ta.getString(R.styleable.TabLayout_tab_tabs);
        if (tabs != null) {
            if (tabs.contains("|")) {
                // The attribute is split on "|" when it contains one, otherwise on commas, so
                // "A|B,C" yields the two labels "A" and "B,C".
                mTabs = tabs.split("\\|");
            } else {
                mTabs = tabs.split(",");
            }
        }
        mTabColors = ta.getColorStateList(R.styleable.TabLayout_tab_tabColors);
        // When no size is given, 14sp converted to pixels is used.
        mTextSize = ta.getDimensionPixelSize(R.styleable.TabLayout_android_textSize, DensityUtils.sp2px(context, 14.0F));
        mTextColors = ta.getColorStateList(R.styleable.TabLayout_android_textColor);
        ta.recycle();

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // The slop is stored squared so onTouchEvent can compare it with dx² + dy² without a
        // square root. A slop of 8 px becomes 64, and a move of (5, 6) gives 61, so it still
        // counts as a tap.
        mTouchSlop *= mTouchSlop;
        tapPending = false;

        // create rects
        updateTabBounds();
    }

    /**
     * A null array keeps the old rectangles and skips the relayout, while a new array gets empty
     * rectangles until the next draw positions them.
     */
    public void setTabs(String[] tabs) {
        mTabs = tabs;
        updateTabBounds();

        if (mTabs != null) {
            requestLayout();
        }
    }

    /**
     * The array is reused when the tab count is unchanged, and every rectangle is emptied, so taps
     * miss until a subclass's onDraw lays the tabs out again. Null or empty tabs leave the
     * existing array untouched.
     */
    private void updateTabBounds() {
        if (mTabs != null && mTabs.length != 0) {
            int tabNum = mTabs.length;
            if (mTabBounds == null || mTabBounds.length != tabNum) {
                mTabBounds = new Rect[tabNum];
            }

            for (int i = 0; i < tabNum; i++) {
                if (mTabBounds[i] == null) {
                    mTabBounds[i] = new Rect();
                } else {
                    mTabBounds[i].setEmpty();
                }
            }
        }
    }

    public void setTextSize(int size) {
        // The size is interpreted as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextSize(int unit, int size) {
        int px = (int) TypedValue.applyDimension(unit, size, getContext().getResources().getDisplayMetrics());
        mTextPaint.setTextSize(px);

        // The paint takes the new size on every call, but a relayout is requested only when the
        // pixel size actually changes.
        if (px != mTextSize) {
            mTextSize = px;
            requestLayout();
        }
    }

    /**
     * The pager must be non-null, and this view registers itself as its page listener.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The index is not range-checked, and only a change triggers a redraw.
     */
    public void setSelectedIndex(int index) {
        if (mCurrentIndex != index) {
            mCurrentIndex = index;
            invalidate();
        }
    }

    public int getSelectedIndex() {
        return mCurrentIndex;
    }

    public void setIOnTabLayoutListener(OnTabTapListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true for every event so the view keeps receiving the whole gesture, including the UP
     * that completes a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = e.getAction();
        final int actionMasked = action & MotionEvent.ACTION_MASK;

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                tapPending = true;
                mStartX = e.getX();
                mStartY = e.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = e.getX();
                final float y = e.getY();
                final int dx = (int) (x - mStartX);
                final int dy = (int) (y - mStartY);
                int distance = (dx * dx) + (dy * dy);
                if (distance > mTouchSlop) {
                    // Moved too far
                    tapPending = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (tapPending) {
                    // The hit test uses the down point, not the up point, so a finger that drifted
                    // within the slop still selects the tab it first touched.
                    int x = (int) mStartX;
                    int y = (int) mStartY;
                    int tabIndex = checkTapIndex(x, y);
                    // Tapping the already selected tab, or outside every tab, does nothing. The
                    // index is set before the listener and pager are told, so the listener already
                    // sees the new value, and the pager's later onPageSelected finds the index
                    // equal and skips a second redraw.
                    if (tabIndex >= 0 && mCurrentIndex != tabIndex) {
                        mCurrentIndex = tabIndex;
                        if (listener != null) {
                            listener.onTabTap(tabIndex);
                        }
                        if (viewPager != null) {
                            viewPager.setCurrentItem(tabIndex, true);
                        }
                        requestLayout();
                        invalidate();
                    }
                }
                break;
            }
        }

        return true;
    }

    /**
     * Returns the first tab whose rectangle contains the point, where left and top are inclusive
     * and right and bottom exclusive, or -1 otherwise. Empty rectangles contain nothing, so before
     * the first draw every tap yields -1.
     */
    protected int checkTapIndex(int x, int y) {
        if (mTabBounds == null || mTabBounds.length == 0) {
            return -1;
        }

        int tabNum = mTabBounds.length;
        for (int i = 0; i < tabNum; i++) {
            if (mTabBounds[i] != null && mTabBounds[i].contains(x, y)) {
                return i;
            }
        }

        return -1;
    }
}
