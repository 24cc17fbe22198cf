/*
 * Static helpers that check whether an Activity is going away and read the pixel size of a
 * window's default display; a null argument gets a fallback answer instead of an exception.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Window;

/**
 * Activity操作工具类
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 判断Activity是否正在销毁
     *
     * @param activity Activity
     * @return 是否正在销毁
     */
    public static boolean isActivityFinishing(@Nullable Activity activity) {
        boolean isFinishing = true;
        if (activity != null) {
            // isDestroyed is only consulted above JELLY_BEAN, so older devices rely on isFinishing
            // alone; a null activity keeps the initial true.
            isFinishing = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ?
                          activity.isFinishing() || activity.isDestroyed() : activity.isFinishing();
        }
        return isFinishing;
    }

    /**
     * 获取window的宽高
     *
     * @param window Window对象
     * @return [w,h]
     */
    public static int[] getWindowSize(@Nullable Window window) {
        if (window == null) {
            // With no window there is no display to measure, so the caller gets zero width and
            // height.
            return new int[]{0, 0};
        }

        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new int[]{size.x, size.y};
    }
}
