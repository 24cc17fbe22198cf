/*
 * Shares ShareData to QZone through ShareSDK. It reports onStart, initializes the SDK and attaches
 * a ShareActionListener that reports the outcome. It then maps the data onto QZone share
 * parameters and sends them.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

public class QZoneShare extends ShareSDKSocial {

    public QZoneShare(@NonNull Context context, @Nullable AuthCallback listener) {
        super(context, PlatformNames.QZONE, listener);
    }

    @Override
    public void share(@NonNull ShareData data, @Nullable ShareCallback callback) {
        // onStart fires before the SDK is initialized, and only when a callback is given.
        if (null != callback) {
            callback.onStart(PlatformNames.QZONE);
        }

        ShareSdkHelper.init(mContext);

        Platform qzone = ShareSDK.getPlatform(mContext, QZone.NAME);
        qzone.setPlatformActionListener(new ShareActionListener(QZone.NAME, callback));

        QZone.ShareParams params = new QZone.ShareParams();
        params.title = data.title;
        params.titleUrl = data.url;
        params.site = data.site;
        params.siteUrl = data.siteUrl;
        // comment is always sent empty. The title links to data.url, while site and siteUrl come
        // from their own fields.
        params.comment = "";
        params.text = data.text;
        // An empty image sets neither image field. Otherwise isImageUrl chooses a remote URL or a
        // local file path, never both.
        if (!TextUtils.isEmpty(data.image)) {
            if (data.isImageUrl()) {
                params.imageUrl = data.image;

            } else {
                params.imagePath = data.image;
            }
        }

        qzone.share(params);
    }
}
