/*
 * Makes an activity translucent at run time by calling Activity's hidden convertToTranslucent
 * method through reflection. The signature is chosen by platform level. Lollipop and later take an
 * extra ActivityOptions argument, fetched through the hidden getActivityOptions method; earlier
 * levels take only the listener. Failures are logged and never thrown.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 透明化Activity。
 * */
public class SwipeBackUtils {
    private static final String TAG = "kkz.swipeback.Utils";

    /**
     * The private constructor keeps this class to static helpers only.
     */
    private SwipeBackUtils() {}

    /**
     * 为{@link Activity}添加背景透明的功能。
     * */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertActivityToTranslucentAfterL(activity);
        } else {
            convertActivityToTranslucentBeforeL(activity);
        }
    }

    private static void convertActivityToTranslucentBeforeL(Activity activity) {
        try {
            // The nested listener type is found by its name because it is not public. If several
            // nested classes match, the last one wins.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToOpaque = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            convertToOpaque.setAccessible(true);
            // Wrapping null in an array passes one null listener argument; a bare null would be
            // read as a null argument array.
            convertToOpaque.invoke(activity, new Object[] {null});
        } catch (Throwable t) {
            // Catching Throwable means a missing or changed hidden method is only logged and does
            // not reach the caller.
            Log.e(TAG, "convertActivityToTranslucentBeforeL failed:\n" + t);
        }
    }

    private static void convertActivityToTranslucentAfterL(Activity activity) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            // On these levels the method takes the listener type plus ActivityOptions, in that
            // order.
            Method convertToOpaque = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToOpaque.setAccessible(true);
            // The listener argument is null, and the options fetched above are passed back in.
            convertToOpaque.invoke(activity, null, options);
        } catch (Throwable t) {
            Log.e(TAG, "convertActivityToTranslucentAfterL failed:\n" + t);
        }
    }



}
