/*
 * Shares ShareData to Sina Weibo through ShareSDK. It reports onStart, initializes the SDK and
 * attaches a ShareActionListener. It then sends the text, with an optional link and an optional
 * image.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class WeiboShare extends ShareSDKSocial {

    public WeiboShare(@NonNull Context context, @Nullable AuthCallback listener) {
        super(context, PlatformNames.SINA_WEIBO, listener);
    }

    @Override
    public void share(@NonNull ShareData data, @Nullable ShareCallback callback) {
        if (null != callback) {
            callback.onStart(PlatformNames.SINA_WEIBO);
        }

        ShareSdkHelper.init(mContext);

        Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        weibo.setPlatformActionListener(new ShareActionListener(SinaWeibo.NAME, callback));

        SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
        params.text = data.text;
        // The link goes through setUrl and is set only when data.url is non-empty, so an empty URL
        // adds nothing to the post.
        if (!TextUtils.isEmpty(data.url)) {
            params.setUrl(data.url);
        }
        // An empty image sets neither field. Otherwise isImageUrl chooses between a remote image
        // URL and a local file path.
        if (!TextUtils.isEmpty(data.image)) {
            if (data.isImageUrl()) {
                params.imageUrl = data.image;

            } else {
                params.imagePath = data.image;
            }
        }

        weibo.share(params);
    }
}
