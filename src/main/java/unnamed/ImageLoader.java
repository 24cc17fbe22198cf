package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * The app's image loader, over Glide. Loads into a listener report the requested Uri with the
 * bitmap, on the main thread.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private LoaderConfig config;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public LoaderConfig getConfig() {
        return config;
    }

    /** Must be set before Glide's first use: DefaultImageLoaderModule reads it then. */
    public void setConfig(LoaderConfig config) {
        this.config = config;
    }

    public void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public void load(String url, ImageView imageView, ImageSize size) {
        Glide.with(imageView.getContext()).load(url).override(size.width, size.height).into(imageView);
    }

    public void displayImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    public void displayImage(Uri uri, ImageView imageView) {
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }

    public void load(Context context, String url, ImageLoadListener listener) {
        loadBitmap(context, Uri.parse(url), null, null, listener);
    }

    public void load(Context context, String url, ImageSize size, ImageLoadListener listener) {
        loadBitmap(context, Uri.parse(url), size, null, listener);
    }

    public void loadBlurred(Context context, Uri uri, int radius, ImageLoadListener listener) {
        loadBitmap(context, uri, null, new BlurTransformation(context, radius), listener);
    }

    public void loadBlurred(Context context, Uri uri, ImageSize size, int radius, ImageLoadListener listener) {
        loadBitmap(context, uri, size, new BlurTransformation(context, radius), listener);
    }

    public void loadBlurred(Uri uri, ImageView imageView, int radius) {
        Context context = imageView.getContext();
        Glide.with(context).load(uri).bitmapTransform(new BlurTransformation(context, radius)).into(imageView);
    }

    /** Shows the image cropped to a circle. */
    public void loadRounded(Uri uri, final ImageView imageView) {
        Glide.with(imageView.getContext()).load(uri).asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory
                                .create(imageView.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /** Deletes the disk cache; call it off the main thread. */
    public void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /** Bytes held in the configured disk cache directory; 0 without a config. */
    public long getDiskCacheSize() {
        return config == null || config.diskCacheDirectory == null ? 0 : sizeOf(new File(config.diskCacheDirectory));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private void loadBitmap(Context context, final Uri uri, ImageSize size,
                            BitmapTransformation transformation, final ImageLoadListener listener) {
        BitmapRequestBuilder<Uri, Bitmap> request = Glide.with(context).load(uri).asBitmap();
        if (transformation != null) {
            request = request.transform(transformation);
        }
        int width = size != null ? size.width : Target.SIZE_ORIGINAL;
        int height = size != null ? size.height : Target.SIZE_ORIGINAL;
        request.into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                listener.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                listener.onLoadComplete(uri, resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onLoadFailed(errorDrawable);
            }
        });
    }

    /** Blurs a copy of the loaded bitmap with BlurAlgorithm. */
    private static class BlurTransformation extends BitmapTransformation {
        private final BlurAlgorithm algorithm;
        private final int radius;

        BlurTransformation(Context context, int radius) {
            super(context);
            this.algorithm = new BlurAlgorithm(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return algorithm.blur(toTransform.copy(Bitmap.Config.ARGB_8888, true), radius);
        }

        @Override
        public String getId() {
            return "unnamed.ImageLoader.BlurTransformation" + radius;
        }
    }
}
