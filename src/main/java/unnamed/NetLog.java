/*
 * Static gate and formatter for logcat output. info, warn and error all go through one private
 * method, which drops everything while disabled, replaces an empty tag with TAG, and formats the
 * message only when arguments are given.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class NetLog {
    public static final String TAG = "kkz.network";

    /**
     * Starts false, so nothing is printed until setEnabled(true).
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        NetLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, String msg, Object... args) {
        log(Log.INFO, tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        log(Log.WARN, tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        log(Log.ERROR, tag, msg, args);
    }

    private static void log(int level, String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }
        StringBuilder sb = new StringBuilder();
        // With no args the message is printed as is, so "100% done" prints unchanged; with args,
        // String.format parses every % in it.
        if (args.length > 0) {
            sb.append(String.format(msg, args));
        } else {
            sb.append(msg);
        }
        Log.println(level, tag, sb.toString());
    }

}
