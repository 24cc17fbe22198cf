/*
 * Shows a full-screen image pager with a white title bar that holds a back button, a page counter
 * and a save button, on top of the paging and dismiss logic it inherits from MaskImageLayout.
 * Showing and hiding fade the view's alpha. Tapping an image slides the title bar out of view or
 * back in by animating its top margin. Saving loads the current page's URL through
 * ImageLoader.getInstance(), writes the bitmap as a PNG on this view's own thread pool and posts
 * the result toast back to the view's thread.
 */
package com.brivezo.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.brivezo.cinephile.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.BitmapUtils;
import unnamed.FileUtils;
import unnamed.ImageLoadListenerAdapter;
import unnamed.ImageLoader;
import unnamed.DensityUtils;
import unnamed.CachePaths;
import unnamed.AppUtil;
import android.animation.AnimatorListenerAdapter;
import unnamed.ToastUtils;

public class MaskImage extends MaskImageLayout {

  /**
   * These views come from layout_movie_mask_image, looked up once in initViews2.
   */
  private RelativeLayout maskLayout;
  private TitleLayout layTitleBar;

  /**
   * Stored by setTitle; the single-URL showImage puts it on the bar and downloadImage uses it as
   * the file-name prefix.
   */
  private String title;
  /**
   * A resource id, with -1 meaning none; refreshState applies it to maskLayout.
   */
  private int backgroundResId = -1;
  private boolean saveEnabled = true;
  /**
   * Tracks whether the bar is slid in; toggleTitleBar flips it on every tap.
   */
  private boolean titleBarVisible;
  /**
   * When false the title is blanked instead of showing a "position/count" counter.
   */
  private boolean showPosition = true;

  public MaskImage(Context context) {
    super(context);
    // The base constructor has already built its own pager or layout; this call removes that and
    // inflates this class's layout, so the views found below belong to it.
    setContentView(R.layout.layout_movie_mask_image);
    initViews2(context);
  }

  public MaskImage(Context context, AttributeSet attrs) {
    super(context, attrs);
    setContentView(R.layout.layout_movie_mask_image);
    initViews2(context);
  }

  /**
   * Needs the layout from setContentView to be attached, which the base class does only when the
   * layout's root has a ViewPager as a direct child. Runs after the field initializers, so
   * backClickListener already exists.
   */
  private void initViews2(Context context) {
    maskLayout = (RelativeLayout) findViewById(R.id.lay_mask_image);
    layTitleBar = (TitleLayout) findViewById(R.id.lay_title_bar);

    layTitleBar.setTitleColor(DensityUtils.getColor(context, R.color.white));
    layTitleBar.setBackViewColor(DensityUtils.getColor(context, R.color.white));
    layTitleBar.setBackClickListener(backClickListener);

    layTitleBar.displayActionImage(R.mipmap.ic_save_white, R.drawable.selector_titlebar_button_background)
        .setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            saveImage();
          }
        });
    // Pads the save icon at top and bottom only, using the core dp13 dimension.
    int padding = DensityUtils.getDimensionPixelSize(getContext(), com.brivezo.core.R.dimen.dp13);
    layTitleBar.setActionPadding(0, padding, 0, padding);

    // The bar starts slid in, so the first tap hides it.
    titleBarVisible = true;
    refreshState();
  }

  /**
   * Replaces the default back action, which fades the viewer out.
   */
  public void setBackClickListener(OnClickListener listener) {
    layTitleBar.setBackClickListener(listener);
  }

  /**
   * Read by updateTitle, so it takes effect on the next page change or showImage.
   */
  public void setShowPosition(boolean show) {
    showPosition = show;
  }

  /**
   * A background is applied only if one was set; -1 means none. The save button follows
   * saveEnabled.
   */
  private void refreshState() {
    if (backgroundResId != -1) {
      maskLayout.setBackgroundResource(backgroundResId);
    }
    if (saveEnabled) {
      layTitleBar.showActionButton();
    }
    else {
      layTitleBar.hideActionButton();
    }
  }

  /**
   * The flag is kept so that a later refreshState, as from setBackground, keeps the same button
   * state.
   */
  public void enableSave() {
    saveEnabled = true;
    layTitleBar.showActionButton();
  }

  public void disableSave() {
    saveEnabled = false;
    layTitleBar.hideActionButton();
  }

  /**
   * Not shown until the next single-URL showImage.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The value goes to setBackgroundResource, so it must be a resource id, not a packed color
   * value.
   */
  public void setBackground(int colorsId) {
    backgroundResId = colorsId;
    refreshState();
  }

  @Override
  public void setVisibility(int visibility) {
    setVisibilityWithAnim(visibility, true);
  }

  public void setVisibilityWithAnim(int visibility, boolean showAnim) {
    // Without animation the change is immediate, and the base class notifies onDismiss right away.
    // The alpha goes back to 1, which an earlier fade-out left at 0.
    if (!showAnim) {
      super.setVisibility(visibility);
      setAlpha(1f);
      return;
    }

    // The bar is made visible whenever the viewer is shown; the slide toggle only moves its
    // margin.
    if (visibility == VISIBLE) {
      layTitleBar.setVisibility(VISIBLE);
    }
    if (visibility == VISIBLE) {
      // The view becomes VISIBLE first so that the 0 to 1 alpha animation can be seen.
      super.setVisibility(visibility);
      fadeIn();
    }
    else {
      fadeOut();
    }
  }

  private void fadeIn() {
    ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
    anim.setDuration(200);
    anim.start();
  }

  /**
   * The view stays VISIBLE for the 250 ms fade, so the base setVisibility(GONE), and with it
   * onDismiss to listeners, runs only when the animation ends. Alpha is left at 0, and fadeIn
   * starts again from 0.
   */
  private void fadeOut() {
    ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
    anim.setDuration(250);
    anim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        MaskImage.super.setVisibility(GONE);
      }
    });
    anim.start();
  }

  @Override
  public void showImage(String url) {
    super.showImage(url);
    layTitleBar.setTitle(title);
  }

  @Override
  public void showImage(List<String> urls, int showIndex) {
    // Sets the counter for showIndex right away, not only through the page-selection hook.
    super.showImage(urls, showIndex);
    updateTitle(showIndex);
  }

  @Override
  protected void onImagePositionChanged(int position, int previousPos) {
    updateTitle(position);
  }

  @Override
  public void showImage(int index, boolean animate) {
    super.showImage(index, animate);
    updateTitle(index);
  }

  /**
   * Example: index 2 with five images gives "3/5". The count comes from the provider, so it is 0
   * before any images are set.
   */
  private void updateTitle(int index) {
    if (showPosition) {
      layTitleBar.setTitle((index + 1) + "/" + getImageSize());
    } else {
      layTitleBar.setTitle("");
    }
  }

  @Override
  protected OnClickListener initClickImageListener() {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleTitleBar();
      }
    };
  }

  /**
   * The flag flips as soon as an animation starts, not when it ends.
   */
  private void toggleTitleBar() {
    if (titleBarVisible) {
      hideTitleBar();
    }
    else {
      showTitleBar();
    }
    titleBarVisible = !titleBarVisible;
  }

  private void showTitleBar() {
    // Slides from fully hidden, a top margin of minus the title_bar_height dimension, down to 0,
    // so the bar is expected to be that tall.
    ValueAnimator anim = animateTitleBar(-DensityUtils.getDimensionPixelSize(getContext(), R.dimen.title_bar_height), 0);
    anim.setInterpolator(new AccelerateInterpolator());
    anim.start();
  }

  private void hideTitleBar() {
    ValueAnimator anim = animateTitleBar(0, -DensityUtils.getDimensionPixelSize(getContext(), R.dimen.title_bar_height));
    anim.setInterpolator(new DecelerateInterpolator());
    anim.start();
  }

  // Slides the title bar by animating its top margin.
  private ValueAnimator animateTitleBar(int fromValue, int toValue) {
    ValueAnimator anim = ValueAnimator.ofInt(fromValue, toValue);
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // The cast requires the bar's layout params to be MarginLayoutParams; setting them again
        // on each frame requests a new layout.
        MarginLayoutParams params = (MarginLayoutParams) layTitleBar.getLayoutParams();
        params.topMargin = value;
        layTitleBar.setLayoutParams(params);
      }
    });

    anim.setDuration(200);
    anim.setTarget(layTitleBar);
    return anim;
  }

  private void saveImage() {
    // getCurrentIndex gives 0 before any page selection, so the first image is saved then.
    int index = getCurrentIndex();
    downloadImage(CachePaths.getImagesDir(getContext()), index);
  }

  private void downloadImage(String saveDir, final int position) {
    final String imageUrl = getImageUrl(position);
    // An index with no URL, such as one outside the list, goes straight to the failure toast.
    if (!TextUtils.isEmpty(imageUrl)) {
      unnamed.ImageLoader.getInstance().load(getContext(), imageUrl, new ImageLoadListenerAdapter() {

        @Override
        public void onLoadComplete(Uri uri, final Bitmap loadedImage) {
          super.onLoadComplete(uri, loadedImage);
          // Example: title "Poster" at position 0 gives "Poster_1.png"; with no title, the current
          // time in milliseconds is used as the prefix.
          final String fileName = (TextUtils.isEmpty(title) ? (System.currentTimeMillis() + "") : title) + "_" + (position + 1) + ext;
          final String savePath = FileUtils.joinPath(saveDir, fileName);

          // Compression and disk writes run on the pool rather than on the load callback's thread.
          executorService.execute(new SaveBitmapTask(loadedImage, savePath, fileName));
        }

        @Override
        public void onLoadFailed(final Drawable loadedImage) {
          super.onLoadFailed(loadedImage);
          ToastUtils.showShort(MaskImage.this.getContext(), "保存图片失败，请稍后重试..");
        }
      });
    } else {
      ToastUtils.showShort(getContext(), "保存图片失败，请稍后重试..");
    }
  }

  private void showToast(final String msg) {
    // Posting to the view's queue puts the toast on the UI thread, because SaveBitmapTask calls
    // this from a pool thread.
    post(new Runnable() {
      @Override
      public void run() {
        ToastUtils.showShort(getContext(), msg);
      }
    });
  }

  /**
   * Matches the PNG format that SaveBitmapTask compresses to.
   */
  private final static String ext = ".png";

  /**
   * Each viewer instance gets its own pool when it is built.
   */
  private final ExecutorService executorService = newSavePool();

  // Idle threads end after the same 60 seconds that Executors.newCachedThreadPool uses.
  private static ExecutorService newSavePool() {
    // Core and maximum sizes are equal, for example 5 threads on a 4-core device. The unbounded
    // queue makes extra saves wait instead of being rejected, and allowCoreThreadTimeOut lets even
    // core threads end when idle.
    int size = Runtime.getRuntime().availableProcessors() + 1;
    ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>());
    pool.allowCoreThreadTimeOut(true);
    return pool;
  }

  /**
   * Field initializers run before the constructor body, so initViews2 can hand this to the title
   * bar; hiding goes through the fading setVisibility.
   */
  private OnClickListener backClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      setVisibility(View.GONE);
    }
  };

  /**
   * Carries one loaded bitmap and its target path to a pool thread.
   */
  class SaveBitmapTask implements Runnable {
    private Bitmap bitmap;
    private final String path;
    private final String fileName;

    SaveBitmapTask(Bitmap bitmap, String path, String fileName) {
      this.bitmap = bitmap;
      this.path = path;
      this.fileName = fileName;
    }

    @Override
    public void run() {
      // PNG is lossless, so quality 100 does not change the output. On success the path is shown
      // and passed with the name to AppUtil.notifyFileSaved.
      if (BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, 100, path)) {
        showToast("图片保存成功\n" + path);
        AppUtil.notifyFileSaved(getContext(), path, fileName);
      } else {
        showToast("保存图片失败，请稍后重试...");
      }
    }
  }


}
