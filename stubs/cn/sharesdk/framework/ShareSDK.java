// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which is not served: only the members
// the app calls. Platforms are plain objects that report to their listener what was asked.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
    }

    /** One platform object per name, so its account data lives as long as the process. */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
