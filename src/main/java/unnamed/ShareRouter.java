package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 提供各平台的分享能力。
 */
public final class ShareRouter {

    /**
     * 分享到指定平台。
     *
     * @param context  当前的Context环境
     * @param platform 平台，参见{@link PlatformNames}
     * @param data     分享信息
     * @param callback 处理结果回调
     */
    public static void share(@NonNull Context context, @NonNull String platform, @NonNull ShareData data, @Nullable ShareCallback callback) {
        // An empty platform returns at once; the callback is never told anything, not even
        // onStart.
        if (TextUtils.isEmpty(platform)) {
            return;
        }

        // Matching is exact and case-sensitive against PlatformNames. Any other value falls
        // through every branch and nothing happens, again with no callback.
        if (PlatformNames.WECHAT.equals(platform)) {
            shareToWechat(context, data, callback);
        } else if (PlatformNames.WECHAT_MOMENTS.equals(platform)) {
            shareToWechatMoments(context, data, callback);
        } else if (PlatformNames.QQ.equals(platform)) {
            shareToQQ(context, data, callback);
        } else if (PlatformNames.QZONE.equals(platform)) {
            shareToQZone(context, data, callback);
        } else if (PlatformNames.SINA_WEIBO.equals(platform)) {
            shareToWeibo(context, data, callback);
        }
    }

    /**
     * 分享到微信好友。
     *
     * @param context  当前的Context环境
     * @param data     分享信息
     * @param callback 处理结果回调
     */
    public static void shareToWechat(@NonNull Context context, @NonNull ShareData data, @Nullable ShareCallback callback) {
        // A new share object is built on every call and gets no AuthCallback, so only the
        // ShareCallback hears the outcome.
        WechatShare share = new WechatShare(context, null);
        share.share(data, callback);
    }

    /**
     * 分享到微信朋友圈。
     *
     * @param context  当前的Context环境
     * @param data     分享信息
     * @param callback 处理结果回调
     */
    public static void shareToWechatMoments(@NonNull Context context, @NonNull ShareData data, @Nullable ShareCallback callback) {
        WechatMomentsShare share = new WechatMomentsShare(context, null);
        share.share(data, callback);
    }

    /**
     * 分享到QQ好友。
     *
     * @param context  当前的Context环境
     * @param data     分享信息
     * @param callback 处理结果回调
     */
    public static void shareToQQ(@NonNull Context context, @NonNull ShareData data, @Nullable ShareCallback callback) {
        QqShare share = new QqShare(context, null);
        share.share(data, callback);
    }

    /**
     * 分享到QQ空间。
     *
     * @param context  当前的Context环境
     * @param data     分享信息
     * @param callback 处理结果回调
     */
    public static void shareToQZone(@NonNull Context context, @NonNull ShareData data, @Nullable ShareCallback callback) {
        QZoneShare share = new QZoneShare(context, null);
        share.share(data, callback);
    }

    /**
     * 分享到微博。
     *
     * @param context  当前的Context环境
     * @param data     分享信息
     * @param callback 处理结果回调
     */
    public static void shareToWeibo(@NonNull Context context, @NonNull ShareData data, @Nullable ShareCallback callback) {
        WeiboShare share = new WeiboShare(context, null);
        share.share(data, callback);
    }
}
