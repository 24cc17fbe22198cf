/*
 * Base for one social platform. authorize runs a ShareSDK login for platformName and reports the
 * result to an AuthCallback on the main thread, while subclasses supply share. Before each login
 * it initializes the helper and removes any account already authorized, so every call starts a new
 * login. ShareSDK reports to the inner listener, which requires a user id and a token for success
 * and turns each outcome into a posted callback; errors also clear the stored account.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public abstract class ShareSDKSocial {
    private static final String TAG = "kkz.social.ShareSDKSocial";
    
    protected Context mContext;
    protected String platformName;
    protected AuthCallback callback;
    private final Handler mHandler;

    protected ShareSDKSocial(@NonNull Context context,
                             @NonNull String platform, @Nullable AuthCallback callback) {
        mContext = context;
        platformName = platform;
        this.callback = callback;
        // Bound to the main looper, so callbacks run on the main thread whichever thread ShareSDK
        // reports on.
        mHandler = new Handler(Looper.getMainLooper());
    }
    
    public void authorize() {
        ShareSdkHelper.init(mContext);

        // 如果已经授权，先执行取消授权
        if (ShareSdkHelper.isAuthorized(mContext, platformName)) {
            // Removes the existing account before the new authorization starts.
            ShareSdkHelper.removeAccount(mContext, platformName);
        }

        Platform qq = ShareSDK.getPlatform(mContext, platformName);
        // A new listener is attached on every call, so results reach this instance and its
        // callback.
        qq.setPlatformActionListener(new AuthActionListener());

        qq.authorize();
    }

    /** 授权过程的回调 */
    class AuthActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            SocialLog.info(TAG, "OAuth success: " + platformName + ", " + i + ", " + stringObjectHashMap);

            String userId = ShareSdkHelper.getUserId2(mContext, platformName);
            String token = ShareSdkHelper.getToken2(mContext, platformName);
            // Success requires both a non-empty user id and a non-empty token; otherwise onError
            // is sent with a null throwable.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                notifySuccess(userId, token);
            } else {
                notifyError(null);
            }
        }

        /** 授权失败的回调 */
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            SocialLog.error(TAG, "OAuth error: " + platformName + ", " + i + ", " + throwable);

            // The throwable from ShareSDK is reported first, and then the stored account is
            // removed.
            notifyError(throwable);

            // 登录发生异常，清除用户数据
            ShareSdkHelper.removeAccount(mContext, platformName);
        }

        /** 取消授权的回调 */
        @Override
        public void onCancel(Platform platform, int i) {
            SocialLog.warn(TAG, "OAuth cancel: " + platformName + ", " + i);

            // Cancellation reaches the callback as onStart, through notifyCancel.
            notifyCancel();
        }
    }

    private void notifySuccess(final String userId, final String token) {
        // Each notify method does nothing when the callback is null and otherwise posts to
        // mHandler, capturing its arguments as final locals.
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(platformName, userId, token);
                }
            });
        }
    }

    private void notifyError(final Throwable throwable) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(platformName, throwable);
                }
            });
        }
    }

    private void notifyCancel() {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(platformName);
                }
            });
        }
    }
    
    /**
     * Each subclass sends data to its own platform and reports the outcome to the given
     * ShareCallback.
     */
    public abstract void share(@NonNull ShareData data,
                               @Nullable ShareCallback callback);
    
}
