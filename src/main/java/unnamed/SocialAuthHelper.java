/*
 * Starts a login for a platform name by creating the matching ShareSDKSocial subclass and calling
 * authorize on it. Names are compared with equals against the PlatformNames constants, so case
 * matters. Any other name, WeChat Moments included, does nothing and the callback is never called.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class SocialAuthHelper {

    public static void authorize(@NonNull Context context,
                                 @NonNull String platform, @Nullable AuthCallback callback) {
        if (PlatformNames.QQ.equals(platform)) {
            authorizeQQ(context, callback);
        } else if (PlatformNames.WECHAT.equals(platform)) {
            authorizeWechat(context, callback);
        } else if (PlatformNames.SINA_WEIBO.equals(platform)) {
            authorizeWeibo(context, callback);
        } else if (PlatformNames.QZONE.equals(platform)) {
            authorizeQZone(context, callback);
        }
    }

    /**
     * 授权登录QQ
     *
     * @param context 上下文
     * @param callback 授权回调
     */
    public static void authorizeQQ(@NonNull Context context, @Nullable AuthCallback callback) {
        // A new instance for each call; the result comes back only through callback, on the main
        // thread.
        QqShare qqShare = new QqShare(context, callback);
        qqShare.authorize();
    }

    /**
     * 授权登录微信
     *
     * @param context 上下文
     * @param callback 授权回调
     */
    public static void authorizeWechat(@NonNull Context context, @Nullable AuthCallback callback) {
        WechatShare wechatShare = new WechatShare(context, callback);
        wechatShare.authorize();
    }

    /**
     * 授权登录微博
     *
     * @param context 上下文
     * @param callback 授权回调
     */
    public static void authorizeWeibo(@NonNull Context context, @Nullable AuthCallback callback) {
        WeiboShare weiboShare = new WeiboShare(context, callback);
        weiboShare.authorize();
    }

    /**
     * 授权登录QQ空间
     *
     * @param context 上下文
     * @param callback 授权回调
     */
    public static void authorizeQZone(@NonNull Context context, @Nullable AuthCallback callback) {
        QZoneShare qzoneShare = new QZoneShare(context, callback);
        qzoneShare.authorize();
    }

}
