/*
 * Wraps android.util.Log at info, warn and error levels, printing only after
 * LocationManager.setLogEnabled(true); otherwise every message is dropped.
 */
package unnamed;

import android.util.Log;

final class Logger {
    
    static void info(String TAG, String msg) {
        log(Log.INFO, TAG, msg);
    }
    
    static void warn(String TAG, String msg) {
        log(Log.WARN, TAG, msg);
    }
    
    static void error(String TAG, String msg) {
        log(Log.ERROR, TAG, msg);
    }
    
    private static void log(int priority, String tag, String msg) {
        if (LocationManager.isLogEnabled()) {
            Log.println(priority, tag, msg);
        }
    }
    
}
