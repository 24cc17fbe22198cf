/*
 * Callback contract for the three stages of an image load: start with a placeholder, completion
 * with the source uri and decoded bitmap, and failure with an error placeholder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * 加载图片回调接口。
 * 加载回调相关的接口，可以在开始加载图片，加载完成后获取，失败后自定义显示等。
 *
 */
public interface ImageLoadListener {

    public void onLoadStarted(Drawable placeHolder);

    public void onLoadComplete(Uri uri, Bitmap bitmap);

    public void onLoadFailed(Drawable errorPlaceHolder);

}
