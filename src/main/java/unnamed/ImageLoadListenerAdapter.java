/*
 * No-op implementation of every ImageLoadListener callback, so a caller can subclass it and
 * override only the stages it needs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageLoadListenerAdapter implements ImageLoadListener {
    @Override
    public void onLoadStarted(Drawable placeHolder) {

    }

    @Override
    public void onLoadFailed(Drawable errorPlaceHolder) {

    }

    @Override
    public void onLoadComplete(Uri uri, Bitmap bitmap) {

    }
}
