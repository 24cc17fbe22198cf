package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志输出管理类。
 */
public final class SocialLog {

    /** 默认的日志Tag。 */
    private static final String TAG = "acme.social";
    /** 是否允许输出日志。 */
    private static boolean enabled;

    /**
     * 设置是否允许输出日志。
     *
     * @param enabled true表示输出日志，false表示不输出
     */
    public static void setEnabled(boolean enabled) {
        // Logging stays off until this is called with true, because the field starts false.
        SocialLog.enabled = enabled;
    }

    /**
     * 打印一条系统日志信息。
     *
     * @param tag     TAG string
     * @param message 要打印的消息，支持格式化（see {@link java.lang.String#format(String, Object...)}）
     * @param args    format中使用的参数
     */
    public static void info(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    /**
     * 打印一条警告日志信息。
     *
     * @param tag     TAG string
     * @param message 要打印的消息，支持格式化（see {@link java.lang.String#format(String, Object...)}）
     * @param args    format中使用的参数
     */
    public static void warn(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }

    /**
     * 打印一条错误日志信息。
     *
     * @param tag     TAG string
     * @param message 要打印的消息，支持格式化（see {@link java.lang.String#format(String, Object...)}）
     * @param args    format中使用的参数
     */
    public static void error(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }

    private static void log(int level, String tag, String message, Object... args) {
        if (!enabled) return;

        // A null or empty tag falls back to TAG. The tag only becomes a prefix inside the message;
        // the logcat tag itself is always TAG.
        tag = TextUtils.isEmpty(tag) ? TAG : tag;
        StringBuilder sb = new StringBuilder()
                .append(tag)
                .append(" --> ");
        // Formatting runs only when args are given, so a message such as "100%" with no args
        // prints as written instead of throwing.
        if (args.length > 0) {
            sb.append(String.format(message, args));
        } else {
            sb.append(message);
        }
        Log.println(level, TAG, sb.toString());
    }
}
