/*
 * Shares ShareData to a WeChat friend chat through ShareSDK. It reports onStart, initializes the
 * SDK and attaches a ShareActionListener. It then picks one share type in a fixed priority order:
 * music, webpage, image, then plain text. The mapping matches WechatMomentsShare field for field,
 * so a change to one usually belongs in both.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class WechatShare extends ShareSDKSocial {

    public WechatShare(@NonNull Context context, @Nullable AuthCallback listener) {
        super(context, PlatformNames.WECHAT, listener);
    }

    @Override
    public void share(@NonNull ShareData data, @Nullable ShareCallback callback) {
        if (null != callback) {
            callback.onStart(PlatformNames.WECHAT);
        }

        ShareSdkHelper.init(mContext);

        Platform mWeChat = ShareSDK.getPlatform(mContext, Wechat.NAME);
        mWeChat.setPlatformActionListener(new ShareActionListener(Wechat.NAME, callback));

        Wechat.ShareParams params = new Wechat.ShareParams();

        // A non-empty audioUrl forces SHARE_MUSIC even when webpage or image is also set.
        if (!TextUtils.isEmpty(data.audioUrl)) {
            params.shareType = Platform.SHARE_MUSIC;
            params.title = data.title;
            params.text = data.text;
            // musicUrl takes data.url and url takes data.siteUrl; the audioUrl value only chooses
            // this branch.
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
            params.shareType = Platform.SHARE_WEBPAGE;
            params.title = data.title;
            params.text = data.text;
            // The webpage field decides the type, but the link sent is data.url.
            params.url = data.url;
            if (!TextUtils.isEmpty(data.image)) {
                if (data.isImageUrl()) {
                    params.imageUrl = data.image;

                } else {
                    params.imagePath = data.image;
                }
            }

        } else if (!TextUtils.isEmpty(data.image)) {
            // Reached only when both audioUrl and webpage are empty; a remote URL and a local path
            // are never both set.
            params.shareType = Platform.SHARE_IMAGE;
            params.title = data.title;
            params.text = data.text;
            if (data.isImageUrl()) {
                params.imageUrl = data.image;

            } else {
                params.imagePath = data.image;
            }

        } else {
            // Fallback when audioUrl, webpage and image are all empty: only text is sent.
            params.shareType = Platform.SHARE_TEXT;
            params.text = data.text;
        }
        mWeChat.share(params);
    }
}
