/*
 * Adapts ApiRequest to the app's JSON API. getParams supplies session, channel, device and version
 * fields. signRequest stamps the parameters with the current time and adds an MD5 signature under
 * enc. parseResponse turns the JSON body into an HttpResponse. When exitOnInvalidSession is set,
 * which Requests does by default, a status of -99 logs the user out, opens the login page and
 * yields a null response.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.app.App;
import com.brivezo.net.exception.HttpResponseIllegalException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用接口请求。
 */
public class MovieRequest extends ApiRequest {

    /** 当前状态：成功 */
    private static final int STATUS_SUCCESS = 0;
    /** 当前状态：无效的session */
    private static final int STATUS_INVALID_SESSION = -99;

    private static final String TAG = "acme.net.MovieRequest";
    /** context */
    private Context mContext;
    /** 是否在session无效时退出应用 */
    private boolean exitOnInvalidSession;

    /**
     * The context is kept for the device id, the version name and logout. exitOnInvalidSession
     * stays false until setExitOnInvalidSession is called.
     */
    public MovieRequest(Context context, String action, RequestParams params) {
        super(action, params);
        this.mContext = context;
    }

    /**
     * 设置在用户session无效时自动退出应用。
     *
     * @param enable true if auto exiting app, false if not
     */
    public void setExitOnInvalidSession(boolean enable) {
        // Requests.execute and executeCached call this on every MovieRequest, passing true unless
        // the caller chooses otherwise.
        exitOnInvalidSession = enable;
    }

    /**
     * 设置需要添加的公共参数。
     *
     * @return 公共参数
     */
    @Override
    protected Map<String, String> getParams() {
        // A fresh map is built on each call, so session_id and the other values reflect the state
        // at the moment parameters are built.
        Map<String, String> data = new HashMap<>();
        data.put("session_id", UserSession.getSessionId());
        data.put("channel_id", App.sChannelId);
        data.put("channel_name", App.sChannelName);
        data.put("channel", "android");
        data.put("app_uuid", DeviceUtil.getDeviceUniqueId(mContext));
        // The SDK level is sent as a decimal string, e.g. "23".
        data.put("os", "" + Build.VERSION.SDK_INT);
        data.put("device", Build.MODEL);
        data.put("version", AppUtil.getVersionName(mContext));

        // When no valid location is known, location_city is left out of the map, not sent empty.
        if (LocationManager.hasValidLocation()) {
            data.put("location_city", LocationManager.getCity(App.sInstance));
        }
        return data;
    }

    /**
     * 进行签名计算。
     */
    @Override
    protected void signRequest() {
        // 添加时间戳信息
        if (null == mParams) {
            // A request built without parameters still needs a map, because the timestamp and the
            // signature are added to it.
            mParams = new RequestParams();
        }
        mParams.addLong("time_stamp", System.currentTimeMillis());

        // 取所有参数值
        List<String> paramKeys = mParams.getKeys();
        // Sorting fixes the order in which values are joined, so the signature does not depend on
        // insertion order. Only values are joined, not keys: e.g. {b=2, a=1, time_stamp=T} gives
        // "12T" before the fixed suffix is appended.
        Collections.sort(paramKeys);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paramKeys.size(); i++) {
            sb.append(mParams.getValue(paramKeys.get(i)));
        }
        // 添加终端验证码
        sb.append("YOUR_SIGN_SECRET");

        // MD5 加密
        String enc = StringUtils.urlEncode(sb.toString(), "utf-8");
        // The MD5 is taken of the UTF-8 URL-encoded text, so the digest depends on the encoded
        // form rather than on the raw joined values.
        enc = Md5Util.md5(enc);
        // This is logged only when AppLog is enabled. enc is added after the hash, so it never feeds
        // into its own input.
        AppLog.verbose(TAG, "enc MD5 after: " + enc);

        // 保存计算生成的签名
        mParams.addParam("enc", enc);
    }

    /**
     * 解析主请求响应。
     *
     * @return 解析得到的ResponseMeta对象，session无效并退出应用时返回null
     */
    @Override
    protected HttpResponse parseResponse(String result) {
        // 解析JSON
        HttpResponse meta;
        // Any exception while reading the body, such as malformed JSON, is caught below and
        // becomes an error response carrying HttpResponseIllegalException.
        try {
            JSONObject json = JSONObject.parseObject(result);
            int status = JSONUtils.getInt(json, "status");
            String error = JSONUtils.getString(json, "error");
            String message = JSONUtils.getString(json, "message");

            // The response carries the action named in the body and the raw result text. Status,
            // message and total are then written onto it.
            meta = ResponseFactory.createSuccess(JSONUtils.getString(json, "action"), result);
            meta.status = status == 0 ? STATUS_SUCCESS : status;
            // A non-empty error field wins over message: error "x" with message "ok" gives "x".
            meta.message = !TextUtils.isEmpty(error) ? error : message;
            meta.total = JSONUtils.getInt(json, "total");

            // 用户未登录是否直接跳转至登录页面
            if (exitOnInvalidSession && meta.status == STATUS_INVALID_SESSION) {
                // With the flag on and status -99 the caller receives null. With the flag off, the
                // -99 response is returned, and isResponseSucceed2 reports false for it.
                logoutAndExit(mContext);
                meta = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            meta = ResponseFactory.createError(mAction, new HttpResponseIllegalException());
        }
        return meta;
    }

    @Override
    protected boolean isResponseSucceed2(HttpResponse response) {
        // Only status 0 counts as success; -99 and every other code is a failure.
        return response.status == STATUS_SUCCESS;
    }

    /**
     * 退出登录，并退出当前启动的应用程序。
     * <br>可在{@link #exitOnInvalidSession}为{@code true}时使用。
     *
     * @param context Context
     */
    private static void logoutAndExit(@NonNull Context context) {
        // 取消正在请求数据的对话框
        ProgressUtils.dismissProgress();

        // 退出登录
        UserSession.logout(context);

        // Navigate to login page
        Bundle extras = new Bundle();
        extras.putBoolean("extra_exit_app", true);
        ActivityNavigator.openLoginPageWithExtras(context, extras);
    }
}
