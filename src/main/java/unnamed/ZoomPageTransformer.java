/*
 * Scales each ViewPager page by its distance from the centre, from 1.1 for the centred page down
 * to 1 at one page away, pivoting on the bottom centre.
 */
package unnamed;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 1;

    private static final float MAX_SCALE = 1.1f;


    @Override
    public void transformPage(View view, float position) {

        if (position < -1) {

            position = -1;

        } else if (position > 1) {

            position = 1;

        }


        // Position is already clamped to -1..1, so tempScale is 1 minus its absolute value;
        // position 0.5 gives 0.5 and a scale of 1.05.
        float tempScale = position < 0 ? 1 + position : 1 - position;


        float slope = (MAX_SCALE - MIN_SCALE) / 1;

        float scaleValue = MIN_SCALE + tempScale * slope;


        // 当前卡片的中心点坐标
        float center = view.getWidth() / 2f;
        view.setPivotX(center);
        view.setPivotY(view.getHeight());

        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        // Below API 19 the parent is asked to lay out again after scaling.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            //4.4 版本以下
            view.getParent().requestLayout();
        }
    }

}
