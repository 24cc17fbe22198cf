package unnamed;

import android.util.Log;

/**
 * Records logs.
 */
public class DebugLog {

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        // Output follows AppPushManager.debug. That flag starts true, so these logs print until
        // setDebug(false) is called.
        if (AppPushManager.debug) {
            Log.println(level, tag, msg);
        }
    }
}
