/*
 * Adapts ShareSDK's share-result listener to a ShareCallback and reports under the platform name
 * given at construction, not the name of the Platform object. Each path that reaches the callback
 * sends the specific outcome first and then onFinish. For QZone, an error whose message embeds a
 * response with ret "0" is reported as a success.
 */
package unnamed;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActionListener implements PlatformActionListener {
    private static final String TAG = "kkz.social.ShareActionListener";

    private String platformName;
    private ShareCallback callback;

    public ShareActionListener(String platform, ShareCallback callback) {
        this.platformName = platform;
        this.callback = callback;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
        SocialLog.info(TAG, "Share onComplete, platform: " + platformName);
        if (callback != null) {
            callback.onComplete(platformName);
            callback.onFinish(platformName);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        SocialLog.warn(TAG, "Share onCancel, platform: " + platformName);
        if (callback != null) {
            callback.onCancel(platformName);
            callback.onFinish(platformName);
        }
    }

    /**
     * QZone 返回的错误信息中若带有 ret 为 0 的响应, 按分享成功处理
     */
    @Override
    public void onError(Platform platform, int action, Throwable e) {
        SocialLog.error(TAG, "Share onError, platform: ", platformName + ", " + e);

        // The platform name is checked here so that only QZone errors with a message get the
        // response check.
        if (QZone.NAME.equals(platform.getName())
                && e != null && !TextUtils.isEmpty(e.getMessage())) {

            String msg = e.getMessage();
            String retStr = "";

            String flagStr = "&response=";
            int start = msg.indexOf(flagStr);

            if (start != -1) {
                start += flagStr.length();
                // Takes the text from just after the marker up to and including the next closing
                // brace, e.g. "...&response={"ret":0}" yields "{"ret":0}"; getString turns the
                // numeric 0 into "0".
                int end = msg.indexOf("}", start) + 1;
                retStr = msg.substring(start, end);

                try {
                    JSONObject obj = new JSONObject(retStr);
                    String ret = obj.getString("ret");
                    if ("0".equals(ret)) {
                        if (callback != null) {
                            callback.onComplete(platformName);
                            callback.onFinish(platformName);
                        }
                        return;
                    }
                } catch (JSONException x) {
                    // A parse failure or a missing ret falls through to the ordinary error report
                    // below.
                    x.printStackTrace();
                }
            }
        }

        if (callback != null) {
            callback.onError(platformName, e);
            callback.onFinish(platformName);
        }
    }
}
