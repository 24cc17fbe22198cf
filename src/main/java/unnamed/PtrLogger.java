/*
 * A switch for the pull-to-refresh code's logging. Messages are dropped until setEnabled(true) is
 * called, and every line goes to logcat under one fixed tag, prefixed with the sub-tag.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 *  Ptr库的日志工具
 *  打印的tag为sample.ptr，内容以子tag开头
 */

public final class PtrLogger {
    private static final String TAG = "sample.ptr";

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        PtrLogger.enabled = enabled;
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

    /**
     * String.format runs only when args are present, so a message with a literal % and no args
     * prints unchanged. An empty sub-tag falls back to TAG, which then appears both as the logcat
     * tag and as the prefix before " -> ".
     */
    private static void log(int priority, String subTag, String msg, Object... args) {
        if(!enabled) {
            return;
        }
        if (TextUtils.isEmpty(subTag)) {
            subTag = TAG;
        }
        StringBuilder sb = new StringBuilder(subTag);
        sb.append(" -> ");
        // 格式化字符串
        if (args.length > 0) {
            sb.append(String.format(msg, args));
        } else {
            sb.append(msg);
        }
        Log.println(priority, TAG, sb.toString());
    }
}
