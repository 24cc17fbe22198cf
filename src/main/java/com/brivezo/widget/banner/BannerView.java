/*
 * Shows a list of banners in a full-size ViewPager with a row of indicator images drawn over its
 * bottom edge, and can advance pages on a timer. setBanners builds a BannerPagerAdapter, wraps it
 * in an InfinitePagerAdapter when loop mode is on and there are at least two banners, and rebuilds
 * the indicator row. Page changes come back through onPageSelected, which maps the pager position
 * to a banner index and moves the selected image. Auto-play is a single Runnable that reposts
 * itself on the Handler; attach, detach, touches and startAutoPlay or stopAutoPlay cancel and
 * repost it, and the paused flag lets a posted run skip the page change.
 */
package com.brivezo.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivezo.core.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerClickListener;
import unnamed.BannerPagerAdapter;
import unnamed.DensityUtils;
import unnamed.BitmapLoader;
import unnamed.InfinitePagerAdapter;
import unnamed.ListUtils;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /** 默认的banner循环切换时间间隔，单位：毫秒 */
    private static final int DEFAULT_DELAY = 3000;
    /** 默认的banner自动循环切换 */
    private static final boolean DEFAULT_AUTO_PLAY = true;


    protected ViewPager mViewPager;
    protected LinearLayout mIndicator;

    private BannerPagerAdapter bannerAdapter;
    private BannerClickListener bannerClickListener;
    private BitmapLoader imageLoader;

    /** 轮播图数量 */
    private int count;

    /** 指示器的宽度 */
    private int mIndicatorWidth;
    /** 指示器的高度 */
    private int mIndicatorHeight;
    /** 指示器的外边距 */
    private int mIndicatorMargin;
    /** 选中图片资源 */
    private int mIndicatorSelectedResId;
    /** 未选中图片资源 */
    private int mIndicatorUnselectedResId;
    /** 指示器图片 */
    private List<ImageView> indicatorImages = new ArrayList<>();

    private Handler mHandler = new Handler();
    /**
     * Each run moves one page forward, wrapping to 0 after the last; for example, with 5 pages and
     * current item 4, (4 + 5 + 1) % 5 = 0. While paused it still reposts without moving, and once
     * the total drops to one banner or fewer it stops reposting.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (getTotalCount() > 1) {
                if (!paused && mViewPager != null && mViewPager.getAdapter() != null) {
                    int count = mViewPager.getAdapter().getCount();
                    int nextItem = (mViewPager.getCurrentItem() + count + 1) % count;
                    if (nextItem < count) {
                        mViewPager.setCurrentItem(nextItem, true);
                    }
                }
                mHandler.postDelayed(this, delayMillis);
            }
        }
    };

    /** 间隔毫秒数 */
    private int delayMillis;
    /** 是否自动轮播 */
    private boolean isAutoPlay;
    /** 是否循环模式 */
    private boolean loopMode;
    /** 是否暂停循环 */
    private boolean paused;

    /**
     * Last pager position passed to onPageSelected; it may be an InfinitePagerAdapter position
     * rather than a banner index, so it is reduced modulo count before use.
     */
    private int lastPosition = 0;

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init2(context, attrs, defStyleAttr);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2(context, attrs, 0);
    }

    public BannerView(Context context) {
        super(context);
        init2(context, null, 0);
    }

    /**
     * Reads sizes, drawables, delay and auto-play from XML, with 6dp indicator size, 4dp margin
     * and resource id 0 as defaults, then adds the pager and the indicator row as children.
     */
    private void init2(Context context, AttributeSet attrs, int defStyleAttr) {
        int defalutWidthHeight = DensityUtils.dp2px(context, 6.0F);
        int defaultMargin = DensityUtils.dp2px(context, 4.0F);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerView, defStyleAttr, 0);

        mIndicatorWidth = a.getDimensionPixelSize(R.styleable.BannerView_banner_indicatorWidth,
                defalutWidthHeight);
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.BannerView_banner_indicatorHeight,
                defalutWidthHeight);
        mIndicatorMargin = a.getDimensionPixelSize(R.styleable.BannerView_banner_indicatorMargin,
                defaultMargin);
        mIndicatorSelectedResId = a.getResourceId(R.styleable.BannerView_banner_indicatorDrawableSelected, 0);
        mIndicatorUnselectedResId = a.getResourceId(R.styleable.BannerView_banner_indicatorDrawableUnselected,
                0);

        delayMillis = a.getInt(R.styleable.BannerView_banner_delayMills, DEFAULT_DELAY);
        isAutoPlay = a.getBoolean(R.styleable.BannerView_banner_autoPlay, DEFAULT_AUTO_PLAY);

        a.recycle();

        // The pager gets the same attributes as this layout, but not its id.
        mViewPager = new ViewPager(context, attrs);
        // The copied attributes include this layout's id, so clearing it keeps that id on only one
        // view in the hierarchy.
        mViewPager.setId(NO_ID);
        mViewPager.addOnPageChangeListener(this);
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mViewPager, lp);

        // Added after the pager, so RelativeLayout draws the indicator row on top of it, centred
        // 8dp above the bottom.
        mIndicator = new LinearLayout(context);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        indicatorParams.bottomMargin = DensityUtils.dp2px(context, 8.0F);

        mIndicator.setGravity(Gravity.CENTER);
        addView(mIndicator, indicatorParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer when the view returns to a window, because onDetachedFromWindow
        // removed any queued run.
        if (canAutoPlay()) {
            mHandler.removeCallbacks(autoPlayTask);
            mHandler.postDelayed(autoPlayTask, delayMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on ACTION_DOWN keeps the timer from changing pages during a drag, and it resumes
        // on up or cancel; the event is still passed to super, so the pager gets every touch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置轮播图
     *
     * @param banners the banner datasource.
     */
    public void setBanners(List<?> banners) {
        setBanners(banners, false);
    }

    /**
     * 设置轮播图
     *
     * @param banners     the banner datasource.
     * @param autoPlayNow whether auto play after set banners.
     */
    public void setBanners(List<?> banners, boolean autoPlayNow) {
        // A new adapter is built on every call, so the stored listener and loader are applied
        // again here; loopMode is read only here, so setLoopMode takes effect at the next
        // setBanners.
        count = ListUtils.size(banners);
        bannerAdapter = new BannerPagerAdapter<>(banners);
        if (bannerClickListener != null) {
            bannerAdapter.setOnBannerClickListener(bannerClickListener);
        }
        if (imageLoader != null) {
            bannerAdapter.setImageLoader(imageLoader);
        }
        if (loopMode && count > 1) {
            // 有多张banner图片时，进入循环模式
            InfinitePagerAdapter infiniteAdapter = new InfinitePagerAdapter(mViewPager, bannerAdapter);
            mViewPager.setAdapter(infiniteAdapter);
            // Starts on the wrapper's first real position instead of 0, matching the first
            // indicator that createIndicator marks selected.
            mViewPager.setCurrentItem(infiniteAdapter.getRealFirstPosition(), false);
        } else {
            mViewPager.setAdapter(bannerAdapter);
            mViewPager.setCurrentItem(0, false);
        }

        createIndicator();
        // Reset because the indicator row was just rebuilt with index 0 selected.
        lastPosition = 0;

        if (autoPlayNow && canAutoPlay()) {
            // paused is cleared so the posted task changes pages.
            paused = false;
            mHandler.removeCallbacks(autoPlayTask);
            mHandler.postDelayed(autoPlayTask, delayMillis);
        }
    }

    /**
     * 设置banner的图片点击监听器
     */
    public void setOnBannerClickListener(BannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
        if (bannerAdapter != null) {
            bannerAdapter.setOnBannerClickListener(bannerClickListener);
        }
    }

    /**
     * Rebuilds one image per banner, selecting index 0, and leaves the row empty when there are
     * fewer than two banners, which onPageSelected relies on.
     */
    private void createIndicator() {
        indicatorImages.clear();
        mIndicator.removeAllViews();

        // 有多个轮播图对象时，才显示指示器
        if (count > 1) {
            for (int i = 0; i < count; ++i) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(mIndicatorWidth, mIndicatorHeight);
                margin.leftMargin = mIndicatorMargin;
                margin.rightMargin = mIndicatorMargin;
                if (i == 0) {
                    imageView.setImageResource(mIndicatorSelectedResId);
                } else {
                    imageView.setImageResource(mIndicatorUnselectedResId);
                }

                indicatorImages.add(imageView);
                mIndicator.addView(imageView, margin);
            }
        }
    }

    public void setImageLoader(BitmapLoader imageLoader) {
        this.imageLoader = imageLoader;
        if (bannerAdapter != null) {
            bannerAdapter.setImageLoader(imageLoader);
        }
    }

    /**
     * These take and return the pager's own positions, which in loop mode index the
     * InfinitePagerAdapter rather than the banner list.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    /**
     * 获取总数量
     */
    public int getTotalCount() {
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : (adapter instanceof InfinitePagerAdapter) ?
                ((InfinitePagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Only read through canAutoPlay, so this affects the next start and does not cancel a run that
     * is already queued.
     */
    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    /**
     * 设置是否循环模式
     *
     * @param loopMode 是否循环模式
     */
    public void setLoopMode(boolean loopMode) {
        this.loopMode = loopMode;
    }

    /**
     * Clears paused even when auto-play is off or there is a single banner, so a later successful
     * start is not skipped.
     */
    public void startAutoPlay() {
        if (canAutoPlay()) {
            mHandler.removeCallbacks(autoPlayTask);
            mHandler.postDelayed(autoPlayTask, delayMillis);
        }
        // Cleared so the posted task changes pages again.
        paused = false;
    }

    public void stopAutoPlay() {
        // Setting paused as well as removing the task also covers a run posted by another path
        // before the next startAutoPlay.
        paused = true;
        mHandler.removeCallbacks(autoPlayTask);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The empty check also prevents a modulo by zero when there are no banners, since the list
        // is filled only when count > 1.
        if (indicatorImages.size() == 0) {
            return;
        }

        int lastInnerPosition = (lastPosition + count) % count;
        indicatorImages.get(lastInnerPosition).setImageResource(mIndicatorUnselectedResId);
        // Maps a pager position to a banner index; for example, with 3 banners, position 4 from
        // the looping adapter gives (4 + 3) % 3 = 1.
        int realPosition = (position + count) % count;
        indicatorImages.get(realPosition).setImageResource(mIndicatorSelectedResId);
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * True only when auto-play is enabled and the current adapter has at least two real banners.
     */
    private boolean canAutoPlay() {
        // Callers remove any queued task before posting, so a second timer chain never starts.
        return isAutoPlay && getTotalCount() > 1;
    }
}
