/*
 * Encodes text as a QR code with ZXing and renders it into an ARGB Bitmap, black where a module is
 * set and transparent elsewhere. Both public wrappers go through renderQrCode, which returns null
 * if encoding fails or the Bitmap cannot be created.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码生成器
 */
public final class QrCodeGenerator {
    
    /**
     * 生成二维码图片
     * 
     * @param content 需要生成二维码图片的内容
     * @param width 图片宽度
     * @param height 图片高度
     * @return Bitmap 生成的Bitmap
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        // Null hints leave the writer's default margin in place.
        return renderQrCode(content, width, height, null);
    }

    /**
     * 生成二维码图片（带边距）
     * 
     * @param content 需要生成二维码图片的内容
     * @param width 图片宽度
     * @param height 图片高度
     * @param paddingPx 二维码边距
     * @return Bitmap 生成的Bitmap
     */
    public static Bitmap createQrCodeWithMargin(String content, int width, int height, int paddingPx) {
        Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
        // Passed to the writer as the MARGIN hint, replacing its default margin.
        hintMap.put(EncodeHintType.MARGIN, paddingPx);

        return renderQrCode(content, width, height, hintMap);
    }

    /** 生成二维码图片 */
    public static Bitmap renderQrCode(String content, int width, int height,
                                       Hashtable<EncodeHintType, ?> hintMap) {
        // 生成二维矩阵
        BitMatrix matrix = null;
        try {
            // The writer receives the requested width and height, but it decides the final matrix
            // size, so the Bitmap below takes its size from the matrix.
            matrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hintMap);
        } catch (WriterException e) {
            // 编码失败, 下面返回 null
        }
        if (matrix == null) {
            return null;
        }

        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index: in a 200-wide matrix, the module at x=3, y=2 goes to
                    // 2*200+3 = 403. Unset entries stay 0, which in ARGB is fully transparent, not
                    // white.
                    pixels[y * matrixWidth + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        } catch (Error e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
