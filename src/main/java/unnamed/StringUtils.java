package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * String helpers.
 */
public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static String urlEncode(String s, String encoding) {
        return AppUtils.urlEncode(s, encoding);
    }
}
