/*
 * Shares ShareData to QQ through ShareSDK. It reports onStart, initializes the SDK and attaches a
 * ShareActionListener. It then sends title, text, a title link taken from data.url, and at most
 * one image.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class QqShare extends ShareSDKSocial {

    public QqShare(@NonNull Context context, @Nullable AuthCallback listener) {
        super(context, PlatformNames.QQ, listener);
    }

    @Override
    public void share(@NonNull ShareData data, @Nullable ShareCallback callback) {
        if (null != callback) {
            callback.onStart(PlatformNames.QQ);
        }

        ShareSdkHelper.init(mContext);

        Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
        qq.setPlatformActionListener(new ShareActionListener(QQ.NAME, callback));

        QQ.ShareParams params = new QQ.ShareParams();
        params.title = data.title;
        params.titleUrl = data.url;
        params.text = data.text;
        // An empty image sets neither field. Otherwise isImageUrl decides whether data.image is
        // sent as a remote URL or as a local file path.
        if (!TextUtils.isEmpty(data.image)) {
            if (data.isImageUrl()) {
                params.imageUrl = data.image;

            } else {
                params.imagePath = data.image;
            }
        }

        qq.share(params);
    }
}
