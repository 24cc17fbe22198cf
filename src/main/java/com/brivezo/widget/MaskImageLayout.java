/*
 * Shows images by URL in a full-frame ViewPager. The pager is built in code, or taken as a direct
 * child of the layout given by the mask_layoutId attribute or setContentView. MaskImageAdapter
 * reads counts and URLs from an ImageProvider and builds a zoomable page per position, loading
 * bitmaps through an ImageLoader that must be set first. Providers report new data through
 * adapterChangeListener, which rebuilds the adapter at page 0. Page selections go to a subclass
 * hook and to registered listeners before mCurrentIndex is updated, and any hide through
 * setVisibility, the back key or a tap notifies onDismiss.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivezo.core.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.AppLog;

/**
 * The frame listens to its own pager's page changes, so selections arrive in onPageSelected here.
 */
@Deprecated
public class MaskImageLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

  private final static String TAG = "widget.MaskImage";

  /**
   * Source of counts and URLs for the adapter; replaced by setMaskAdapter and by each non-empty
   * list showImage.
   */
  private ImageProvider<?> imageProvider;

  private List<ImageChangeListener> imageChangeListeners;

  private ViewPager mViewPager;
  private OnClickListener clickListener;
  /**
   * Must be set before any page is created, or instantiateItem throws internally.
   */
  private ImageLoader imageLoaderFactory;
  /**
   * Replaced with a new instance on each data change rather than updated.
   */
  private MaskImageAdapter adapter;

  /**
   * -1 means no page has been selected since the data was last replaced.
   */
  private int mCurrentIndex = -1;
  /**
   * Read from mask_layoutId; -1 when the attribute is missing, which selects the pager built in
   * code.
   */
  private int mLayoutId;

  public MaskImageLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The list is created before initFromAttributes, which calls hooks that subclasses may
    // override.
    imageChangeListeners = new ArrayList<ImageChangeListener>();
    initFromAttributes(context, attrs, defStyle);
  }

  public MaskImageLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    imageChangeListeners = new ArrayList<ImageChangeListener>();
    initFromAttributes(context, attrs, 0);
  }

  public MaskImageLayout(Context context) {
    super(context);
    imageChangeListeners = new ArrayList<ImageChangeListener>();
    initFromAttributes(context, null, 0);
  }

  private void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
    // With null attrs, as from the context-only constructor, the default value is returned; the
    // array is recycled once read.
    final TypedArray a = context.obtainStyledAttributes(
        attrs, R.styleable.MaskImageLayout, defStyle, 0);
    mLayoutId = a.getResourceId(R.styleable.MaskImageLayout_mask_layoutId, -1);
    a.recycle();
    initViews(context);
  }

  private void initViews(Context context) {
    // Resource ids are positive, so -1 selects a plain pager that fills the frame.
    if (mLayoutId > 0){
      setContentView(mLayoutId);
    }
    else{
      mViewPager = new ViewPager(context);
      mViewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      mViewPager.addOnPageChangeListener(this);
      addView(mViewPager);
    }

    // The same listener instance is later handed to every page image, so frame and images react
    // alike to taps.
    clickListener = initClickImageListener();
    setOnClickListener(clickListener);
  }

  // The layout is only attached if one of its direct children is a ViewPager.
  public void setContentView(int layoutId) {
    // Drops whatever pager was there before. The layout is inflated without a parent, so addView
    // gives its root the frame's default params. Only the first ViewPager child is used; with
    // none, nothing is attached and mViewPager keeps its old value.
    removeAllViews();
    View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
    if(view instanceof ViewGroup) {
      ViewGroup root = (ViewGroup) view;
      final int childCount = root.getChildCount();
      for(int i = 0; i < childCount; ++i) {
        final View child = root.getChildAt(i);
        if(null != child && child instanceof ViewPager) {
          mViewPager = (ViewPager) child;
          mViewPager.addOnPageChangeListener(this);
          addView(view);
          break;
        }
      }
    }
  }

  /**
   * Takes an implementation of the inner ImageLoader class, not of the loader used elsewhere in
   * the package.
   */
  public void setImageLoaderFactory(ImageLoader l) {
    imageLoaderFactory = l;
  }

  public void showImage(int newIndex) {
    showImage(newIndex, true);
  }

  public void showImage(int newIndex, boolean showAnimation) {
    if(null == adapter){
      // With no adapter yet, the data-change handler builds one and moves to page 0; this needs
      // mViewPager.
      adapterChangeListener.onDataSetChanged();
    }

    final int count = adapter.getCount();
    if(count == 0){
      // With nothing to show, visibility is left unchanged.
      return;
    }

    if (getVisibility() != View.VISIBLE) {
      setVisibility(View.VISIBLE);
    }

    // Clamped to 0..count-1; with 3 images, -2 becomes 0 and 5 becomes 2.
    newIndex = newIndex < 0 ? 0 : newIndex;
    newIndex = newIndex >= count ? (count - 1) : newIndex;

    mViewPager.setCurrentItem(newIndex, showAnimation);
  }

  public <T> void setMaskAdapter(ImageProvider<T> provider) {
    // No adapter is built here; that waits for the provider's setData or for showImage(int).
    mCurrentIndex = -1;
    imageProvider = provider;
    imageProvider.setListener(adapterChangeListener);
  }

  public void showImage(String url) {
    List<String> urls = new ArrayList<String>();
    // An empty URL leaves the list empty, so the call only clears what was shown.
    if(!TextUtils.isEmpty(url)) {
      urls.add(url);
    }
    showImage(urls, 0);
  }

  public void showImage(List<String> urls, int showIndex) {
    mCurrentIndex = -1;

    if(null != imageProvider){
      // Old data is dropped, and an existing adapter is told that it now reports count 0.
      imageProvider.clear();
      if(null != adapter){
        adapter.notifyDataSetChanged();
      }
    }
    // A null or empty list stops here, leaving the pager on the cleared provider.
    if(!ListUtils.isEmpty(urls)) {
      if (getVisibility() != View.VISIBLE) {
        setVisibility(View.VISIBLE);
      }

      // The ListImageProvider constructor calls setData before any listener is set, so no rebuild
      // fires there; the listener and a fresh adapter are attached right after.
      imageProvider = new ListImageProvider(urls);
      imageProvider.setListener(adapterChangeListener);
      adapter = new MaskImageAdapter();
      mViewPager.setAdapter(adapter);
      mViewPager.setCurrentItem(showIndex);
    }
  }

  public String getImageUrl(int index) {
    // Null without a provider or for an index outside 0..count-1.
    return imageProvider != null ? imageProvider.getSafeUrl(index) : null;
  }

  public int getImageSize() {
    return imageProvider != null ? imageProvider.getCount() : 0;
  }

  public int getCurrentIndex() {
    // Falls back to 0 before the first page selection.
    return mCurrentIndex == -1 ? 0 : mCurrentIndex;
  }

  public String getCurrentImageUrl() {
    return imageProvider != null ? imageProvider.getSafeUrl(getCurrentIndex()) : null;
  }

  public void addIOnImageChangeListener(ImageChangeListener listener) {
    // Null listeners are never stored.
    if (listener != null) {
      imageChangeListeners.add(listener);
    }
  }

  public void removeOnImageChangeListener(ImageChangeListener listener) {
    if (listener != null) {
      imageChangeListeners.remove(listener);
    }
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  @Override
  public void onPageSelected(int arg0) {
    // Hook and listeners receive the old index before it is overwritten; it is -1 on the first
    // selection after a reset. Moving from page 1 to 2 reports (2, 1).
    onImagePositionChanged(arg0, mCurrentIndex);
    notifyImageChanged(arg0, mCurrentIndex);
    mCurrentIndex = arg0;
  }

  protected void onImagePositionChanged(int position, int previousPos) {

  }

  private void notifyImageChanged(int position, int previousPos) {
    for (ImageChangeListener listener : imageChangeListeners) {
      if (listener != null) {
        listener.onImagePositionChanged(position, previousPos);
      }
    }
  }

  /**
   * Called from every constructor, so an override runs before its own class's fields are
   * initialized. This default closes the viewer on any tap.
   */
  protected OnClickListener initClickImageListener() {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        setVisibility(View.GONE);
      }
    };
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Any value other than VISIBLE, INVISIBLE included, fires onDismiss, even when the view was
    // already hidden.
    if (visibility != View.VISIBLE) {
      for (ImageChangeListener listener : imageChangeListeners) {
        if (listener != null) {
          listener.onDismiss();
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed only while visible; otherwise it passes on to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && getVisibility() == View.VISIBLE) {
      AppLog.debug(TAG, "MaskImage onKeyDown KEYCODE_BACK, is visible.");
      setVisibility(View.GONE);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Pages are built when the pager asks for a position and are tracked by position in views.
   */
  public class MaskImageAdapter extends PagerAdapter {

    private SparseArray<View> views = new SparseArray<View>();

    protected MaskImageAdapter() {
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }

    @Override
    public int getCount() {
      return imageProvider == null ? 0 : imageProvider.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
      // is how clearing the provider empties it.
      return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      View result = null;
      try {
        // With no data no page is built and null is returned.
        if (getCount() > 0) {
          // The inflated layout must contain lay_loading_progress; the zoomable image is added on
          // top of it.
          RelativeLayout layout = (RelativeLayout) View.inflate(getContext(), R.layout.lib_core_adapter_mask_image, null);

          final View progressbar = layout.findViewById(R.id.lay_loading_progress);
          final ZoomImageView imageView = new ZoomImageView(getContext());
          imageView.setInitFitView(true);
          imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          // Gets the frame's click listener, so a tap on an image acts like a tap on the viewer.
          imageView.setIOnClickViewListener(clickListener);

          layout.addView(imageView);

          final String url = imageProvider.getSafeUrl(position);
          // The catch below prints this exception, so the page result stays null.
          if(imageLoaderFactory == null) {
            throw new RuntimeException("Must set one ImageLoader factory.");
          }

          // The spinner stays until the loader calls back with a bitmap.
          progressbar.setVisibility(View.VISIBLE);
          imageLoaderFactory.load(url, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
              imageView.setImageBitmap(bitmap);
              progressbar.setVisibility(View.GONE);
            }
          });

          views.put(position, layout);
          container.addView(layout);

          result = layout;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      try {
        // Looks the view up by position rather than using object; the slot is set to null, not
        // removed.
        View view = views.get(position);
        if(view != null) {
          views.put(position, null);
          container.removeView(view);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Holds the list behind the pager and tells the registered listener when setData replaces it.
   */
  public static abstract class ImageProvider<T> {

    private AdapterChangeListener listener;
    private List<T> data;

    public List<T> getData() {
      return data;
    }

    public int getCount() {
      return ListUtils.size(data);
    }

    public boolean isEmpty() {
      return getCount() == 0;
    }

    public void setData(List<T> data) {
      // Null becomes an empty list, so data is non-null after any setData.
      if(null == data) {
        data = new ArrayList<T>();
      }
      this.data = data;
      // Only setData notifies; clear swaps the list silently.
      if(null != listener) {
        listener.onDataSetChanged();
      }
    }

    public void clear() {
      data = new ArrayList<T>();
    }

    public T getItem(int location) {
      // Out-of-range indexes, negatives included, give null instead of throwing.
      return (location >= 0 && location < getCount()) ? data.get(location) : null;
    }

    public String getSafeUrl(int location) {
      return (location >= 0 && location < getCount()) ? getUrl(location) : null;
    }

    public String getImageTitle(int location) {
      return "";
    }

    public abstract String getUrl(int location);

    /**
     * Package-private; the layout registers adapterChangeListener here.
     */
    void setListener(AdapterChangeListener l) {
      listener = l;
    }
  }

  public static class ListImageProvider extends ImageProvider<String> {

    public ListImageProvider() {
      super();
    }

    public ListImageProvider(List<String> data) {
      super();
      setData(data);
    }

    @Override
    public String getUrl(int location) {
      // The list items are the URLs themselves.
      return getItem(location);
    }
  }

  interface AdapterChangeListener {
    void onDataSetChanged();
  }

  /**
   * Each data change builds a new adapter and jumps to page 0 without animation; mCurrentIndex is
   * not reset here.
   */
  private AdapterChangeListener adapterChangeListener = new AdapterChangeListener() {
    @Override
    public void onDataSetChanged() {
      adapter = new MaskImageAdapter();
      mViewPager.setAdapter(adapter);
      mViewPager.setCurrentItem(0, false);
    }
  };

  /**
   * Callers implement this to follow paging and dismissal.
   */
  public interface ImageChangeListener {
    void onImagePositionChanged(int position, int previousPos);

    void onDismiss();
  }

  public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
  }

  /**
   * Non-static inner class, so each implementation is created against a specific layout instance.
   */
  public abstract class ImageLoader{
    public abstract void load(String url, BitmapCallback callback);
  }

  /**
   * Does nothing in either callback; as an inner class it also needs a layout instance.
   */
  public class EmptyImageChangeListener implements ImageChangeListener {

    @Override
    public void onImagePositionChanged(int position, int previousPos) {

    }

    @Override
    public void onDismiss() {
    }
  }

  /**
   * Page image that decides on each touch-down whether the pager may take the gesture.
   */
  class ZoomImageView extends ScaleImageView {

    public ZoomImageView(Context context) {
      super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      final int action = event.getAction();

      // ACTION_MASK strips the pointer-index bits so the DOWN case matches.
      switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          // A zoomed image larger than the view keeps the pager from taking the drag.
          RectF rectF = getDstRect();
          if (rectF.width() > width || rectF.height() > height) {
            mViewPager.requestDisallowInterceptTouchEvent(true);
          }
          else {
            // Otherwise the pager may intercept again, so a swipe can change pages.
            mViewPager.requestDisallowInterceptTouchEvent(false);
          }
          break;
      }

      // The event always goes on to the base handler.
      return super.onTouchEvent(event);
    }
  }

}
