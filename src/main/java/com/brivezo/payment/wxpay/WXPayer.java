/*
 * Starts a WeChat payment from a JSON string of order fields and delivers its outcome to the
 * listener through a broadcast limited to this package. pay registers a one-shot receiver first.
 * It then either reports a cancel because WeChat is missing or too old, reports a failure for bad
 * JSON or a rejected request, or hands a PayReq to WeChat, whose answer reaches
 * WXPayHandlerActivity. Every outcome, local or from WeChat, goes through sendResult, so the
 * receiver is the only place that calls the listener. After one accepted result the receiver
 * unregisters itself and clears payReceiver, so the next pay call can register anew.
 */
package com.brivezo.payment.wxpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.UUID;

import unnamed.BasePayment;
import unnamed.WxAppInfo;

/**
 * 微信支付
 */
public class WXPayer extends BasePayment {

    private static final String ACTION_PAY_COMPLETED = "com.brivezo.android.action.WXPayCompleted";
    public static final String EXTRA_STATUS = "WXPayer.extra.status";
    public static final String EXTRA_RESULT = "WXPayer.extra.result";
    private static final String EXTRA_TOKEN = "WXPayer.extra.token";
    // Per-process value that marks result broadcasts sent by sendResult()
    private static final String RESULT_TOKEN = UUID.randomUUID().toString();

    private IWXAPI wxApi;
    private PayCompletedReceiver payReceiver;

    private String appId;

    public WXPayer(Activity activity, String paymentCode) {
        super(activity, paymentCode);
        // appId is read once here and reused by registerApp and by every PayReq.
        appId = WxAppInfo.getWxAppId(activity);

        wxApi = WXAPIFactory.createWXAPI(activity, null);
        initApi(activity);
    }


    public enum WPayStatus {
        SUCCESS(0), FAIL(1), CANCEL(2);

        private int status;

        WPayStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }


    public void initApi(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, null);
        }

        // 将该app注册到微信
        wxApi.registerApp(appId);
    }

    /**
     * 支付
     */
    @Override
    public void pay(String payInfo) {
        // Registered before any outcome is sent, so the cancel and failure broadcasts below reach
        // it; a receiver still registered from an earlier call is kept.
        registerReceiver();

        if (!wxApi.isWXAppInstalled()) {
            notifyCancel(R.string.wxpay_need_install_wechat);
            // 提醒先安装微信应用
            Toast.makeText(mActivity, R.string.wxpay_need_install_wechat, Toast.LENGTH_LONG).show();

        } else if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            notifyCancel(R.string.wxpay_need_update_wechat);
            // 提醒升级微信客户端
            Toast.makeText(mActivity, R.string.wxpay_need_update_wechat, Toast.LENGTH_LONG).show();

        } else {
            // 调起支付
            try {
                // 微信支付参数: prepayid, partnerid, sign [, noncestr, package, timestamp]
                JSONObject object = new JSONObject(payInfo);
                // Keys absent from the JSON leave the matching PayReq field unset, and a malformed
                // string throws and is reported as failure.
                PayReq req = new PayReq();
                req.appId = appId;
                if (object.has("partnerid")) {
                    req.partnerId = object.getString("partnerid");
                }
                if (object.has("package")) {
                    req.packageValue = object.getString("package");
                }
                if (object.has("prepayid")) {
                    req.prepayId = object.getString("prepayid");
                }
                if (object.has("sign")) {
                    req.sign = object.getString("sign");
                }
                if (object.has("timestamp")) {
                    req.timeStamp = object.getString("timestamp");
                }
                if (object.has("noncestr")) {
                    req.nonceStr = object.getString("noncestr");
                }

                // When sendReq returns false the failure is broadcast here; when it returns true
                // the outcome is left to WXPayHandlerActivity.
                if (!wxApi.sendReq(req)) {
                    notifyFailure(R.string.pay_result_failure);
                }

            } catch (Exception e) {
                notifyFailure(R.string.pay_result_failure);
            }

        }
    }

    /**
     * 通知支付失败
     */
    private void notifyFailure(int resId) {
        sendResult(mActivity, WPayStatus.FAIL, mActivity.getString(resId));
    }

    /**
     * 通知支付取消
     */
    private void notifyCancel(int resId) {
        sendResult(mActivity, WPayStatus.CANCEL, mActivity.getString(resId));
    }

    private void registerReceiver() {
        if (payReceiver == null) {
            payReceiver = new PayCompletedReceiver();
            IntentFilter filter = new IntentFilter(ACTION_PAY_COMPLETED);
            mActivity.registerReceiver(payReceiver, filter);
        }
    }

    /**
     * Package-private so WXPayHandlerActivity can call it; setPackage limits delivery to this app,
     * and the token marks the broadcast for the receiver.
     */
    static void sendResult(Context context, WPayStatus status, String result) {
        Intent intent = new Intent(ACTION_PAY_COMPLETED);
        intent.putExtra(EXTRA_STATUS, status.getStatus());
        intent.putExtra(EXTRA_RESULT, result);
        intent.putExtra(EXTRA_TOKEN, RESULT_TOKEN);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    class PayCompletedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this process's token is ignored, and because this returns early
            // the receiver stays registered for the real result.
            if (!RESULT_TOKEN.equals(intent.getStringExtra(EXTRA_TOKEN))) {
                return;
            }
            if (ACTION_PAY_COMPLETED.equals(intent.getAction())) {
                // A missing status reads as FAIL, and any value other than SUCCESS or CANCEL also
                // ends in onFailure.
                int status = intent.getIntExtra(EXTRA_STATUS, WPayStatus.FAIL.getStatus());
                String result = intent.getStringExtra(EXTRA_RESULT);

                // With no listener the result is dropped, but the receiver is still unregistered
                // below.
                if (listener != null) {
                    if (WPayStatus.SUCCESS.getStatus() == status) {
                        listener.onSuccess("weixin", result);
                    } else if (WPayStatus.CANCEL.getStatus() == status) {
                        listener.onCancel("weixin");
                    } else {
                        listener.onFailure("weixin", result);
                    }
                }
            }
            // Unregistering after each accepted result makes the receiver one-shot per pay call.
            context.unregisterReceiver(this);
            // Allow the next pay() call to register a receiver again
            if (payReceiver == this) {
                payReceiver = null;
            }
        }
    }

}
