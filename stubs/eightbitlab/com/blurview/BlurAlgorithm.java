// Stand-in for BlurView's (eightbitlab) BlurAlgorithm interface; BlurView is not served.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {

    Bitmap blur(Bitmap bitmap, float blurRadius);
}
