/*
 * Shows an order's ticket QR code in an ImageView. With a network, it loads the image from a URL
 * built from the order id and, on success, also saves it as a JPEG in the app data directory under
 * a per-order file name. Without a network, it reads that saved file instead. On both paths the
 * view is made visible only when a valid bitmap is obtained.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.brivezo.model.order.Order;

import java.io.File;

/**
 * Qr
 */
public final class QrCodeUtils {

    /**
     * 异步加载订单取票二维码
     */
    public static void loadQrCode(@NonNull final ImageView imageView,
                                  final Order order) {

        // Connectivity is checked once up front; if the online load then fails, the view is only
        // hidden and the cached file is not tried.
        boolean connected = NetworkUtils.isNetworkAvailable(imageView.getContext());
        String qrCodeUrl = buildQrUrl(order);
        AppLog.error("qr", qrCodeUrl);
        if (connected) {
            ImageLoader.getInstance().load(imageView.getContext(), qrCodeUrl,
                    new ImageLoadListenerAdapter() {
                        @Override
                        public void onLoadComplete(Uri uri, Bitmap bitmap) {
                            if (BitmapUtils.isValid(bitmap)) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap(bitmap);
                                // Each successful online load overwrites the cached file, so a
                                // later offline view shows the most recently downloaded code.
                                saveQrCode(imageView.getContext(), bitmap, order);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            // INVISIBLE hides the view but keeps its layout space.
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    });
        } else {
            loadCachedQrCode(imageView, order);
        }
    }

    /**
     * 根据{@link Order}构建取票用的二维码加载地址
     */
    public static String buildQrUrl(final Order order) {
        // The order id is appended as-is, with no URL encoding.
        return new StringBuilder("https://qr.ticketing.example/movie/qr?")
                .append("order_id=").append(order.getOrderId())
                .toString();

    }

    /**
     * 保存二维码
     */
    private static void saveQrCode(Context context, Bitmap qrCode, Order order) {
        if (qrCode != null) {
            String cachePath = getQrCodeFile(context, order.getOrderId());
            // A null or empty path skips saving, and the caller is not told.
            if (cachePath == null || cachePath.length() == 0) {
                return;
            }
            // Saved at full JPEG quality to the same path that loadCachedQrCode reads.
            BitmapUtils.saveBitmap(qrCode, Bitmap.CompressFormat.JPEG, 100, cachePath);
        }
    }

    /**
     * 获取取票二维码的缓存文件路径
     */
    private static String getQrCodeFile(Context context, String orderId) {
        // Saving and reading share this naming, so order 42 maps to qrcode_42.jpg in the data
        // directory.
        return FileUtils.joinPath(CachePaths.getDataDir(context),
                "qrcode_" + orderId + ".jpg");
    }

    /**
     * 从缓存文件加载二维码
     */
    private static boolean loadCachedQrCode(ImageView imageView, Order order) {
        String cachePath = getQrCodeFile(imageView.getContext(), order.getOrderId());
        // Returns false and leaves the view as it was when the file is missing or does not decode
        // to a valid bitmap; loadQrCode ignores the result.
        if (new File(cachePath).exists()) {
            Bitmap cachedBitmap = BitmapFactory.decodeFile(cachePath);
            if (BitmapUtils.isValid(cachedBitmap)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(cachedBitmap);
                return true;
            }
        }
        return false;
    }

}
