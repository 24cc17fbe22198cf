package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur (a horizontal and a vertical pass) for BlurView and the image loader's blurred loads.
 * It blurs the given bitmap in place, so that bitmap must be mutable.
 */
public class BlurAlgorithm implements eightbitlab.com.blurview.BlurAlgorithm {

    public BlurAlgorithm(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        int radius = Math.round(blurRadius);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (radius < 1 || width == 0 || height == 0) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, buffer, width, height, radius, 1, width);
        boxBlur(buffer, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of length
     * pixels whose starts are step apart and whose pixels are next apart. Edges repeat the
     * outermost pixel.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int next, int step) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * step;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + Math.min(Math.max(i, 0), length - 1) * next];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * next] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int add = in[start + Math.min(i + radius + 1, length - 1) * next];
                int drop = in[start + Math.max(i - radius, 0) * next];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }
}
