/*
 * Shares ShareData to WeChat Moments through ShareSDK. One share type is chosen by priority: music
 * when audioUrl is set, else webpage when webpage is set, else image when image is set, else plain
 * text. onStart, SDK initialization and the ShareActionListener all happen before the parameters
 * are sent.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

public class WechatMomentsShare extends ShareSDKSocial {

    public WechatMomentsShare(@NonNull Context context, @Nullable AuthCallback listener) {
        super(context, PlatformNames.WECHAT_MOMENTS, listener);
    }

    @Override
    public void share(@NonNull ShareData data, @Nullable ShareCallback callback) {
        if (null != callback) {
            callback.onStart(PlatformNames.WECHAT_MOMENTS);
        }

        ShareSdkHelper.init(mContext);

        Platform mWeChat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
        mWeChat.setPlatformActionListener(new ShareActionListener(WechatMoments.NAME, callback));

        WechatMoments.ShareParams params = new WechatMoments.ShareParams();
        // audioUrl wins even when webpage and image are also set. For example, non-empty audioUrl
        // and webpage give SHARE_MUSIC.
        if (!TextUtils.isEmpty(data.audioUrl)) {
            params.shareType = Platform.SHARE_MUSIC;
            params.title = data.title;
            params.text = data.text;
            // For music, the playable link is data.url and the page link is data.siteUrl. audioUrl
            // itself only selects this branch and is not sent.
            params.musicUrl = data.url;
            params.url = data.siteUrl;
            if (!TextUtils.isEmpty(data.image)) {
                if (data.isImageUrl()) {
                    params.imageUrl = data.image;

                } else {
                    params.imagePath = data.image;
                }
            }

        } else if (!TextUtils.isEmpty(data.webpage)) {
            // webpage only selects this branch; the link actually sent is data.url, and the image
            // is optional here.
            params.shareType = Platform.SHARE_WEBPAGE;
            params.title = data.title;
            params.text = data.text;
            params.url = data.url;
            if (!TextUtils.isEmpty(data.image)) {
                if (data.isImageUrl()) {
                    params.imageUrl = data.image;

                } else {
                    params.imagePath = data.image;
                }
            }

        } else if (!TextUtils.isEmpty(data.image)) {
            // An image share reaches this branch only without audioUrl or webpage, and sends the
            // image as a URL or a local path, never both.
            params.shareType = Platform.SHARE_IMAGE;
            params.title = data.title;
            params.text = data.text;
            if (data.isImageUrl()) {
                params.imageUrl = data.image;

            } else {
                params.imagePath = data.image;
            }

        } else {
            // With no audio, page or image, only text is sent, and the title is left unset.
            params.shareType = Platform.SHARE_TEXT;
            params.text = data.text;
        }
        mWeChat.share(params);
    }
}
