package com.brivezo.widget.mask;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.brivezo.core.R;
import com.brivezo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.CachePaths;
import android.animation.AnimatorListenerAdapter;
import unnamed.FileUtils;
import unnamed.BitmapLoader;
import unnamed.ItemAdapter;
import unnamed.AppLog;
import unnamed.MaskImageListener;

/**
 * <p/>
 * Mask Image View for image preview.
 */
public class MaskImageLayout extends FrameLayout implements
        ViewPager.OnPageChangeListener,
        Internal.MaskClickListener {
    private static final String TAG = "kkz.widget.MaskLayout";

    private TitleBar mTitleBar;
    private ImageButton saveButton;
    private ViewPager mViewPager;
    private ItemAdapter<?> imageAdapter;
    private Internal.MaskPagerAdapter pagerAdapter;
    /**
     * -1 means no page has been selected since the adapter was set. getCurrentPosition reports it
     * as 0.
     */
    private int mCurrentIndex = -1;
    private String title;
    private List<MaskImageListener> maskChangeListeners = new ArrayList<MaskImageListener>();
    private boolean titleBarShown; //whether the title bar is shown.
    private View.OnClickListener backClickListener; //click listener sets from user.
    //click listener for back button.
    private final View.OnClickListener backClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A custom back listener fully replaces the default behaviour, so the layout is no
            // longer hidden automatically.
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else {
                setVisibility(GONE);
            }
        }
    };
    //click listener for save button.
    private final View.OnClickListener saveClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveCurrentImage();
        }
    };
    //click listener for the layout. onMaskClicked called when click the view, do something.
    private final View.OnClickListener layoutClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onMaskClicked();
        }
    };
    //executor service, save bitmap use thread pool.
    private final ExecutorService mExecutorService = newSavePool();

    // Idle threads end after the same 60 seconds that Executors.newCachedThreadPool uses.
    private static ExecutorService newSavePool() {
        int size = Runtime.getRuntime().availableProcessors() + 1;
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
    //callback when ItemAdapter is ready.
    private final Internal.AdapterReadyListener adapterReadyListener = new Internal.AdapterReadyListener() {
        // Builds a fresh pager adapter on every call, using the loader current at that moment, and
        // jumps to page 0 without animation. A loader set later only affects adapters built
        // afterwards.
        @Override
        public void onAdapterReady() {
            pagerAdapter = new Internal.MaskPagerAdapter(imageAdapter, imageLoader);
            pagerAdapter.setClickListener(MaskImageLayout.this);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(0, false);
        }
    };
    private BitmapLoader<String> imageLoader;

    public MaskImageLayout(Context context) {
        super(context);
        init();
    }

    public MaskImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskImageLayout(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Init of the view
     */
    private void init() {
        // inflater layout
        View baseView = View.inflate(getContext(), R.layout.lib_core_mask_layout, null);
        // Leaves the inflated base layout as the only child; the findViewById lookups below search
        // inside it.
        removeAllViews();
        addView(baseView);

        //initialize views.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setNavigationOnClickListener(backClickHandler);

        saveButton = (ImageButton) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(saveClickHandler);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(this);

        //set default values.
        initDefaults();
    }

    /**
     * Must run after init has looked up the views, because the setBackgroundColor override touches
     * mTitleBar and setSaveEnable touches saveButton.
     */
    private void initDefaults() {
        titleBarShown = true;
        // set background color to default
        setBackgroundColor(0xFF000000);
        //hide save button by default
        setSaveEnable(false);

        setOnClickListener(layoutClickHandler);

        // The default loader treats each item string as a URI.
        setMaskImageLoader(new BitmapLoader.GlideImageLoader<String>() {
            @Override
            public Uri toUri(String url) {
                return Uri.parse(url);
            }
        });
    }

    /**
     * Sets the back view's click listener. If not set, the layout hides itself.
     *
     * @param listener listener
     */
    public void setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
    }

    /**
     * Called when layout clicked. to hide or show title bar.
     */
    private void onMaskClicked() {
        // A tap with no images hides the layout; otherwise it toggles the title bar.
        if (imageAdapter != null && imageAdapter.getCount() > 0) {
            toggleTitleBar();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Called when user click the save button. save the image to disk file.
     */
    private void saveCurrentImage() {
        // The position is captured before the asynchronous load, so the file name uses the page
        // shown at click time even if the user swipes meanwhile.
        final int currPos = getCurrentPosition();
        String url = getImageUrl(currPos);
        if (TextUtils.isEmpty(url)) {
            Internal.ToastHelper.showShort(getContext(), "保存图片失败，请稍后重试..");
            return;
        }

        // Reachable only if null was passed to setMaskImageLoader, since initDefaults installs a
        // default loader.
        if (imageLoader == null) {
            throw new RuntimeException("Must set one ImageLoader factory.");
        }

        imageLoader.load(getContext(), url, new BitmapLoader.ImageLoadCallback<String>() {
            @Override
            public void onLoadFailed(String url) {
                Internal.ToastHelper.showShort(getContext(), "保存图片失败，请稍后重试..");
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                saveBitmap(currPos, bitmap); //save to disk
            }
        });
    }

    /**
     * Saves bitmap to disk file.
     *
     * @param position current bitmap position
     * @param bitmap   bitmap to save.
     */
    private void saveBitmap(int position, Bitmap bitmap) {
        // Example file names: title "Poster" at position 2 gives "Poster_3.png". An empty title
        // falls back to the current time in milliseconds, e.g. "<millis>_1.png".
        String title = this.title;
        if (TextUtils.isEmpty(title)) {
            title = System.currentTimeMillis() + "";
        }
        String fileName = title + "_" + (position + 1) + ".png";
        String filePath = FileUtils.joinPath(CachePaths.getImagesDir(getContext()), fileName);
        mExecutorService.execute(new Internal.SaveImageTask(this, bitmap, filePath, fileName));
    }

    /**
     * Toggle title bar, show it if hidden, or hide it if shown.
     */
    private void toggleTitleBar() {
        if (titleBarShown) {
            hideTitleBar();
        } else {
            showTitleBar();
        }
        // The flag records the target state as soon as the animation starts, not when it ends.
        titleBarShown = (!titleBarShown);
    }

    /*
     * Show title bar by animation
     */
    private void showTitleBar() {
        // Slides from fully above the layout (-height) down to its resting position.
        ValueAnimator animator = animateTitleBar(-mTitleBar.getHeight(), 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    /**
     * Hides title bar, hide it by animation.
     */
    private void hideTitleBar() {
        ValueAnimator animator = animateTitleBar(0, -mTitleBar.getHeight());
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * animate title bar by top margin animation.
     *
     * @param startTopMargin animate begin topMargin param
     * @param endTopMargin   animate end topMargin param
     */
    private ValueAnimator animateTitleBar(int startTopMargin, int endTopMargin) {
        // Animates the title bar's topMargin, so its LayoutParams must be MarginLayoutParams or
        // the cast fails.
        ValueAnimator animator = ValueAnimator.ofInt(startTopMargin, endTopMargin);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int topMargin = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTitleBar
                        .getLayoutParams();
                lp.topMargin = topMargin;
                mTitleBar.setLayoutParams(lp);
            }
        });
        animator.setDuration(200);
        animator.setTarget(mTitleBar);
        return animator;
    }

    //region basic settings.

    /**
     * Call this to enable/disable Save image button.
     */
    public void setSaveEnable(boolean b) {
        if (b) {
            saveButton.setVisibility(VISIBLE);
        } else {
            saveButton.setVisibility(GONE);
        }
    }

    /**
     * Sets title of the layout.
     *
     * @param text text to set
     */
    public void setTitle(String text) {
        this.title = text;
        mTitleBar.setTitle(text);
    }

    /**
     * Keeps the title bar background in step with the layout's background.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mTitleBar.setBackgroundColor(color);
    }

    //endregion


    @Override
    public void setVisibility(int visibility) {
        // Always animated. Every non-VISIBLE value notifies listeners through onBackClicked, and
        // the fade always ends in GONE, so INVISIBLE also ends as GONE after 250 ms.
        setVisibilityWithAnim(visibility, true);
        if (visibility != View.VISIBLE) {
            //notify mask layout exit.
            for (MaskImageListener listener : maskChangeListeners) {
                if (listener != null) {
                    listener.onBackClicked();
                }
            }
        }
    }

    /**
     * Set visibility with animation option.
     *
     * @param visibility visibility to set
     * @param withAnim   indicate whether there is a visibility animation between two state.
     */
    public void setVisibilityWithAnim(int visibility, boolean withAnim) {
        // Without animation the visibility is applied immediately and no listeners are notified.
        // The alpha goes back to 1, which an earlier fade-out left at 0.
        if (!withAnim) {
            super.setVisibility(visibility);
            setAlpha(1.0f);
        } else if (visibility == View.VISIBLE) {
            super.setVisibility(visibility);
            // set title bar to visible
            mTitleBar.setVisibility(View.VISIBLE);
            // The layout is made visible first, so the fade runs from alpha 0 up to 1.
            fadeIn();
        } else {
            fadeOut();
        }
    }

    //fade in animation.
    private void fadeIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        animator.setDuration(200);
        animator.start();
    }

    //fade out animation.
    private void fadeOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0F);
        animator.setDuration(250);
        animator.addListener(new AnimatorListenerAdapter() {
            // Calls super directly to bypass the override; otherwise hiding would start another
            // fade and notify listeners again.
            @Override
            public void onAnimationEnd(Animator animator) {
                // after hide animation is done, set layout visibility to gone to hide it.
                MaskImageLayout.super.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    @Override
    public void onPageSelected(int position) {
        // The title hook and listeners receive the previous index before mCurrentIndex is updated.
        // last is -1 for the first selection after setImageAdapter.
        this.onImagePositionChanged(position, mCurrentIndex);
        this.notifyImageChanged(position, mCurrentIndex);
        mCurrentIndex = position; //save to current index
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Sets click listener for the mask layout.
     *
     * @param listener listener to set.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    @Override
    public void onClickMaskPager() {
        // Routes pager taps through the layout's own click listener; a listener set by the caller
        // replaces the title-bar toggle.
        performClick();
    }

    /**
     * Sets a ImageLoader implement. used to let user can load image for themselves.
     */
    public void setMaskImageLoader(@NonNull BitmapLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Shows images at given position.
     *
     * @param position the position to show.
     */
    public void showImage(int position) {
        showImage(position, true);
    }

    /**
     * Shows images at given position.
     *
     * @param position the position to show.
     * @param smooth   indicate whether browser image use scroll animation.
     */
    public void showImage(int position, boolean smooth) {
        // Builds the pager adapter on demand if the item adapter has not signalled readiness yet.
        // With no item adapter the count is 0 and nothing is shown.
        if (pagerAdapter == null) { //data not ready.
            adapterReadyListener.onAdapterReady();
        }

        //get current pageCount.
        final int pageCount = pagerAdapter.getCount();
        if (pageCount != 0) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);  //check visibility of the mask layout.
            }

            //check and save the currentIndex position.
            if (position < 0) {
                position = 0;
            }
            if (position >= pageCount) {
                position = pageCount - 1;
            }

            mViewPager.setCurrentItem(position, smooth); //set current position.
            // The title is set here as well, because selecting the page that is already current
            // does not fire onPageSelected.
            updateTitle(position); //update title bar.
        }
    }

    /**
     * Sets item adapter to mask layout.
     *
     * @param adapter adapter to set.
     */
    public <T> void setImageAdapter(@NonNull ItemAdapter<T> adapter) {
        // Resets the index so the next onPageSelected reports last as -1.
        this.mCurrentIndex = -1; //clear the currentIndex to indicate the value is changed.
        this.imageAdapter = adapter;
        this.imageAdapter.setChangeListener(adapterReadyListener);
    }

    /**
     * Gets image url for the given position.
     *
     * @param position position to get
     * @return current url, or null if no adapter is set.
     */
    public String getImageUrl(int position) {
        return (imageAdapter != null) ? imageAdapter.getUrl(position) : null;
    }

    /**
     * Gets current image url.
     *
     * @return current url. if the adapter is not set, return null.
     */
    public String getCurrentImageUrl() {
        return (imageAdapter != null) ? imageAdapter.getUrl(getCurrentPosition()) :
                null;
    }

    /**
     * Gets the image count from ImageAdapter.
     *
     * @return image count
     */
    public int getImageCount() {
        return (imageAdapter != null) ? imageAdapter.getCount() : 0;
    }

    /**
     * Gets current image index in view pager
     *
     * @return current image index.
     */
    public int getCurrentPosition() {
        return (mCurrentIndex == -1) ? 0 : mCurrentIndex;
    }

    //region methods used to control mask image layout.

    /**
     * Let user can watch and control MaskLayout changes.
     *
     * @param listener listener, used to watch ImageChange and the layout being hidden.
     */
    public void addOnMaskImageChangeListener(@NonNull MaskImageListener listener) {
        maskChangeListeners.add(listener);
    }

    /**
     * Remove the listener from mask layout.
     *
     * @param listener listener to remove
     */
    public void removeOnMaskImageChangeListener(@NonNull MaskImageListener listener) {
        maskChangeListeners.remove(listener);
    }
    //endregion

    /**
     * Called when image position changed, update the image index in the title bar
     *
     * @param position new current position.
     * @param last     the last position.
     */
    protected void onImagePositionChanged(final int position, final int last) {
        updateTitle(position); //update title bar.
    }

    //update title bar.
    private void updateTitle(int position) {
        // Fallback order: the item's own title, then the layout title, then a counter; position 2
        // of 10 shows "3/10".
        String imgText = "";
        if (imageAdapter != null) {
            imgText = imageAdapter.getTitle(position);
        }

        if (TextUtils.isEmpty(imgText)) {
            imgText = title;
        }

        if (TextUtils.isEmpty(imgText)) {
            imgText = position + 1 + "/" + getImageCount();
        }

        mTitleBar.setTitle(imgText); //set to title bar.
    }

    //notify mask layout image view changed. other listeners will be notified.
    private void notifyImageChanged(int position, int last) {
        for (MaskImageListener listener : maskChangeListeners) {
            if (listener != null) {
                listener.onImageSelected(position, last);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes BACK only while visible; the view must have focus to receive key events.
        if (keyCode == KeyEvent.KEYCODE_BACK && getVisibility() == VISIBLE) {
            AppLog.info(TAG, "MaskImage onKeyDown KEYCODE_BACK, is visible.");
            // key back to call view invisible
            setVisibility(View.GONE);  //hide self.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
