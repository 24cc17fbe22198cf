/*
 * Gates logcat output behind one static switch that starts false, so nothing prints until
 * setEnabled(true) is called. Each level method checks the switch and passes its level to println,
 * which checks it again and formats the message.
 */
package unnamed;

import android.util.Log;

/**
 * A wrapper for {@link android.util.Log}.
 */
public final class AppLog {

    /** 是否允许输出日志 */
    private static boolean enabled;

    /**
     * 设置是否允许输出日志。
     *
     * @param flag true允许，false不允许
     */
    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * 检测日志是否已经启用
     *
     * @return true enable, false disabled
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void verbose(String tag, String msg, Object... args) {
        if (enabled) {
            println(Log.VERBOSE, tag, msg, args);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (enabled) {
            println(Log.DEBUG, tag, msg, args);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (enabled) {
            println(Log.INFO, tag, msg, args);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        if (enabled) {
            println(Log.WARN, tag, msg, args);
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (enabled) {
            println(Log.ERROR, tag, msg, args);
        }
    }

    /**
     * With null or zero args the message is logged unchanged, so a literal percent sign is printed
     * as is. With args it goes through String.format, e.g. ("%d items", 3) logs "3 items".
     */
    public static void println(int priority, String tag, String msg, Object... args) {
        if (enabled) {
            Log.println(priority, tag, null == args || args.length <= 0 ? msg : String.format(msg, args));
        }
    }
}
