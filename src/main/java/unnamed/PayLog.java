/*
 * Logging gated by a static flag that is off by default, so nothing is printed until
 * setDebugEnabled(true) is called.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public final class PayLog {

  private static final String TAG = "kkz.payment";

  private static boolean debugEnabled = false;

  public static void setDebugEnabled(boolean debugEnabled) {
    PayLog.debugEnabled = debugEnabled;
  }

  public static void info(String tag, String message, Object... args) {
    log(Log.INFO, tag, message, args);
  }

  public static void warn(String tag, String message, Object... args) {
    log(Log.WARN, tag, message, args);
  }

  public static void error(String tag, String message, Object... args) {
    log(Log.ERROR, tag, message, args);
  }

  /**
   * The caller's tag, or the default when empty, is prefixed to the message, while the Android log
   * tag is always the default; formatting happens only with args, e.g. info("X", "id %d", 5)
   * prints 'X --> id 5', and a message with '%' and no args prints as-is.
   */
  private static void log(int level, String tag, String message, Object... args) {
    if (debugEnabled) {
      if (TextUtils.isEmpty(tag)) {
        tag = TAG;
      }

      StringBuilder sb = new StringBuilder();
      sb.append(tag).append(" --> ");
      if (args.length > 0) {
        sb.append(String.format(message, args));
      } else {
        sb.append(message);
      }
      Log.println(level, TAG, sb.toString());
    }
  }

}
