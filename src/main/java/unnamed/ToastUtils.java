/*
 * Shows toasts while reusing one Toast object. Every show method resolves its text and goes
 * through showToastMessage, which updates the text of the toast held in a weak reference while it
 * is still alive, or creates and stores a new one otherwise. A quick second call therefore
 * replaces the message on screen instead of queuing another toast.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * Toast显示工具类
 *
 */
public final class ToastUtils {

    /** 用于保存当前的toast对象 */
    private static WeakReference<Toast> toastRef;

    /**
     * 显示短Toast
     */
    public static void showShortRes(@NonNull Context context, @StringRes int resId) {
        showToastMessage(context, StringUtils.getString(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * 显示短Toast
     */
    public static void showShort(@NonNull Context context, String msg) {
        showToastMessage(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示长Toast
     */
    public static void showLongRes(@NonNull Context context, @StringRes int resId) {
        showToastMessage(context, StringUtils.getString(context, resId), Toast.LENGTH_LONG);
    }

    /**
     * 显示长Toast
     */
    public static void showLong(@NonNull Context context, String msg) {
        showToastMessage(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToastRes(@NonNull Context context, @StringRes int resId,
                                    int duration) {
        showToastMessage(context, StringUtils.getString(context, resId), duration);
    }

    public static void showToastMessage(@NonNull Context context, String msg,
                                        int duration) {
        Toast toast = toastRef != null ? toastRef.get() : null;
        if (toast != null) {
            // A reused toast keeps the duration it was created with; the duration argument only
            // applies when a new toast is made.
            toast.setText(msg);
        } else {
            toast = Toast.makeText(context, msg, duration);
            toastRef = new WeakReference<>(toast);
        }
        toast.show();
    }

    /**
     * With source retention, the compiler discards this annotation and it has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastDuration {
    }

}
