/*
 * Turns a list of items into center-cropped ImageView pages for a ViewPager and reports taps by
 * page position. instantiateItem creates and adds a view for each page, asks the optional
 * BitmapLoader to fill it asynchronously, and tags the view with its position; onClick reads that
 * tag back and forwards it to the BannerClickListener. The ImageView itself serves as the page
 * key, so isViewFromObject compares identity and destroyItem removes that view from the container.
 * The loader must be set before pages are instantiated, while the listener is read at tap time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * banner ViewPager Adapter
 */

public class BannerPagerAdapter<T> extends PagerAdapter implements View.OnClickListener {

    private List<T> items;
    private BitmapLoader<T> imageLoader;

    private BannerClickListener clickListener;

    public BannerPagerAdapter(List<T> items) {
        super();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    T getItem(int position) {
        // Yields null for a null list or an out-of-range position instead of throwing, so the
        // loader may receive null data.
        return items != null && position < items.size() && position >= 0 ? items.get(position) : null;
    }

    boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof View) {
            View v = (View) object;
            container.removeView(v);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);

        // Without a loader the page stays blank, and a loader set later does not fill pages that
        // already exist.
        if (imageLoader != null) {
            imageLoader.load(container.getContext(), getItem(position), new BitmapLoader.ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                // A failed load leaves the page without an image.
                @Override
                public void onLoadFailed(Object data) {
                }
            });
        }

        // The tag carries the position into the single shared onClick handler, which unboxes it as
        // an Integer.
        imageView.setTag(position); // 设置position
        imageView.setOnClickListener(this);

        return imageView;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            int position = (Integer) v.getTag();
            clickListener.onBannerClicked(position);
        }
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        clickListener = listener;
    }

    public void setImageLoader(BitmapLoader<T> imageLoader) {
        this.imageLoader = imageLoader;
    }
}
