package unnamed;

import android.content.Context;

/**
 * Keeps the distribution channel the app was set up with (App sets it at start).
 */
public final class ChannelHelper {
    private static String sChannel;

    public static void setChannel(Context context, String channel) {
        sChannel = channel;
    }
}
