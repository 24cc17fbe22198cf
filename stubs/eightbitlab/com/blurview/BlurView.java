// Stand-in for BlurView (eightbitlab.com.blurview.BlurView), which is not served: a plain
// FrameLayout that keeps its blur settings but draws its children without blurring what lies
// behind it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ControllerSettings setupWith(ViewGroup rootView) {
        return new ControllerSettings();
    }

    public void setBlurAutoUpdate(boolean enabled) {
    }

    public static class ControllerSettings {

        public ControllerSettings windowBackground(Drawable background) {
            return this;
        }

        public ControllerSettings blurAlgorithm(BlurAlgorithm algorithm) {
            return this;
        }

        public ControllerSettings blurRadius(float radius) {
            return this;
        }
    }
}
