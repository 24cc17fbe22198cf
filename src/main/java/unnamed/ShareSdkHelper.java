/*
 * Wraps ShareSDK account queries and account removal. Each lookup first calls init, which
 * initializes the SDK and swallows any exception so the lookup still proceeds. Each lookup then
 * fetches the platform by name and reads its stored account data. removeAllAccounts runs
 * removeAccount over the five supported platforms.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public final class ShareSdkHelper {

    public static void init(@NonNull Context context) {
        try {
            ShareSDK.initSDK(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserId2(@NonNull Context context, @NonNull String platformName) {
        init(context);

        Platform p = ShareSDK.getPlatform(context, platformName);
        // A missing platform or missing stored data gives an empty string instead of null;
        // getToken2 follows the same rule.
        return null != p && null != p.getDb() ? p.getDb().getUserId() : "";
    }

    public static String getToken2(@NonNull Context context, @NonNull String platformName) {
        init(context);

        Platform p = ShareSDK.getPlatform(context, platformName);
        return null != p && null != p.getDb() ? p.getDb().getToken() : "";
    }

    public static String getPlatformData(@NonNull Context context, @NonNull String platformName, @Nullable String node) {
        init(context);

        Platform p = ShareSDK.getPlatform(context, platformName);
        // A null or empty node exports all of the platform's stored data; any other node returns
        // just that entry.
        return TextUtils.isEmpty(node) ? p.getDb().exportData() : p.getDb().get(node);
    }

    public static boolean isAuthorized(@NonNull Context context, @NonNull String platformName) {
        // An empty name returns false without initializing the SDK.
        if (TextUtils.isEmpty(platformName)) {
            return false;
        }
        init(context);

        Platform p = ShareSDK.getPlatform(context, platformName);
        // isValid is read only when the platform exists, so a missing platform counts as not
        // authorized.
        return null != p && p.isValid();
    }

    public static void removeAccount(@NonNull Context context, @NonNull String platformName) {
        if (TextUtils.isEmpty(platformName)) {
            return;
        }
        init(context);

        // Both the lookup and the removal sit inside the try, so an exception from either is
        // printed and swallowed.
        try {
            Platform p = ShareSDK.getPlatform(context, platformName);
            if (null != p) {
                p.removeAccount(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeAllAccounts(@NonNull Context context) {
        // Each call repeats init and the lookup. Because removeAccount catches its own exceptions,
        // a failure on one platform does not stop the rest.
        removeAccount(context, PlatformNames.SINA_WEIBO);
        removeAccount(context, PlatformNames.WECHAT);
        removeAccount(context, PlatformNames.WECHAT_MOMENTS);
        removeAccount(context, PlatformNames.QZONE);
        removeAccount(context, PlatformNames.QQ);
    }
}
