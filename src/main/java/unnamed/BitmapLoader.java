/*
 * Abstracts asynchronous bitmap loading behind a callback and supplies a Glide-backed subclass
 * that only needs a conversion from item to Uri. GlideImageLoader checks on each load that the
 * Glide class can be resolved, then loads the Uri as a Bitmap into a SimpleTarget that forwards
 * success or failure to the callback. When Glide cannot be resolved, load returns without doing
 * anything and the callback is not invoked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class BitmapLoader<T> {

    public abstract void load(Context context, T data, ImageLoadCallback callback);

    public interface ImageLoadCallback<T> {
        void onBitmapLoaded(Bitmap bitmap);

        void onLoadFailed(T data);
    }

    /**
     * Referencing Glide.class forces the class to resolve; if the library is absent this surfaces
     * as NoClassDefFoundError, which is caught together with exceptions so the method returns
     * false instead of crashing.
     */
    public static boolean isGlideAvailable() {
        boolean available = false;
        try {
            Glide.class.getName();
            available = true;
        } catch (Exception | NoClassDefFoundError e) {
            available = false;
        }
        return available;
    }

    public static abstract class GlideImageLoader<T> extends BitmapLoader<T> {

        public abstract Uri toUri(T data);

        @Override
        public void load(Context context, final T data, final ImageLoadCallback callback) {
            if (isGlideAvailable()) {
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onBitmapLoaded(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception error, Drawable errorDrawable) {
                        if (callback != null) {
                            // The failure callback receives the Uri built from data, not the data
                            // item itself.
                            callback.onLoadFailed(toUri(data));
                        }
                    }
                };
                Glide.with(context)
                        .load(toUri(data))
                        .asBitmap()
                        .into(target);
            }
        }
    }

}
