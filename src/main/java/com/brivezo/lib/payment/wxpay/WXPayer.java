/*
 * Starts a WeChat payment through the WeChat SDK and delivers its outcome to mPayListener. pay()
 * first registers a receiver for the result broadcast. It then reports cancel when WeChat is
 * missing or too old, reports failure when the order JSON cannot be read or the request is not
 * sent, and otherwise sends a PayReq built from that JSON. WXPayHandlerActivity and the cancel and
 * failure paths here all report through sendResultBroadcast, which marks each intent with a token
 * made once per process. The receiver ignores intents that do not carry that token and turns the
 * status into a listener call. It then unregisters itself and clears its field, so the next pay()
 * registers a new receiver.
 */
package com.brivezo.lib.payment.wxpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.brivezo.lib.payment.PayResult;
import com.brivezo.lib.payment.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.UUID;

import unnamed.AppInfo;
import unnamed.BasePayer;
import unnamed.Logger;

/**
 * @ClassName: WXPayer
 * @Fields: 微信支付
 */
public class WXPayer extends BasePayer {
    private static final String ACTION_PAY_COMPLETED = "com.brivezo.android.action.WXPayCompleted";
    public static final String EXTRA_STATUS = "WXPayer.extra.status";
    public static final String EXTRA_RESULT = "WXPayer.extra.result";
    private static final String EXTRA_TOKEN = "WXPayer.extra.token";
    /**
     * 进程内生成的随机标识,用于确认结果广播来自本应用
     */
    private static final String RESULT_TOKEN = UUID.randomUUID().toString();

    private IWXAPI mWxApi;
    private PayResultReceiver mResultReceiver;
    /**
     * 微信AppID
     */
    private String mAppId;

    public WXPayer(Activity activity, String payment) {
        super(activity, payment);
        mAppId = AppInfo.getWxAppId(activity);
        // The API object is created with a null app id; the id is supplied afterwards by
        // registerApp in registerWxApp.
        mWxApi = WXAPIFactory.createWXAPI(activity, null);
        registerWxApp(activity);
    }

    public void registerWxApp(Context context) {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(context, null);
        }
        mWxApi.registerApp(mAppId);
    }

    @Override
    public void pay(PayResult payResult) {
        // The receiver is registered before any check, so the cancel and failure broadcasts sent
        // below also reach it.
        registerCompletionReceiver();

        if (!mWxApi.isWXAppInstalled()) {
            notifyPayCancel(R.string.wxpay_need_install_wechat);
            Toast.makeText(mActivity, R.string.wxpay_need_install_wechat, Toast.LENGTH_LONG).show();
        } else if (!mWxApi.isWXAppSupportAPI()) {
            notifyPayCancel(R.string.wxpay_need_update_wechat);
            Toast.makeText(mActivity, R.string.wxpay_need_update_wechat, Toast.LENGTH_LONG).show();
        } else {
            String payUrl = payResult.payUrl;

            Logger.log(TAG, " --> payUrl=" + payUrl);
            try {
                // payUrl holds a JSON object, not a URL. A missing key makes getString throw, and
                // that ends in the catch as a failure, just like JSON that cannot be parsed.
                JSONObject json = new JSONObject(payUrl);

                PayReq req = new PayReq();
                req.appId = mAppId;
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.packageValue = json.getString("package");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.sign = json.getString("sign");

                // A false result means the request was not sent. A true result only means it was
                // sent; the outcome then comes from the broadcast that WXPayHandlerActivity sends.
                if (!mWxApi.sendReq(req)) {
                    notifyPayFailure(R.string.pay_result_failure);
                }
            } catch (Exception e) {
                notifyPayFailure(R.string.pay_result_failure);
            }
        }
    }

    private void notifyPayFailure(int strId) {
        sendResultBroadcast(mActivity, WPayStatus.FAIL, mActivity.getString(strId));
    }

    private void notifyPayCancel(int strId) {
        sendResultBroadcast(mActivity, WPayStatus.CANCEL, mActivity.getString(strId));
    }

    /**
     * 注册支付结果接收器
     */
    private void registerCompletionReceiver() {
        if (null == mResultReceiver) {
            mResultReceiver = new PayResultReceiver();
            IntentFilter filter = new IntentFilter(ACTION_PAY_COMPLETED);
            mActivity.registerReceiver(mResultReceiver, filter);
        }
    }

    static void sendResultBroadcast(Context context, WPayStatus status, String result) {
        Intent intent = new Intent(ACTION_PAY_COMPLETED);
        // setPackage limits delivery to this app's own receivers, and the token extra lets the
        // receiver drop any intent that lacks the value made in this process.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TOKEN, RESULT_TOKEN);
        intent.putExtra(EXTRA_STATUS, status.getStatus());
        intent.putExtra(EXTRA_RESULT, result);
        context.sendBroadcast(intent);
    }

    public enum WPayStatus {
        SUCCESS(0), FAIL(1), CANCEL(2);

        private int status;

        private WPayStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int stastus) {
            this.status = stastus;
        }
    }

    /**
     * 支付结果接收广播
     * 
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!RESULT_TOKEN.equals(intent.getStringExtra(EXTRA_TOKEN))) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_PAY_COMPLETED.equals(action)) {
                // 微信支付结果接收
                int status = intent.getIntExtra(EXTRA_STATUS, 1);
                String result = intent.getStringExtra(EXTRA_RESULT);

                if (mPayListener != null) {
                    if (WPayStatus.SUCCESS.status == status) {
                        mPayListener.onPaySuccess("weixin", result);
                    } else if (WPayStatus.CANCEL.status == status) {
                        mPayListener.onPayCancel("weixin");
                    } else {
                        mPayListener.onPayFailure("weixin", result);
                    }
                }
            }
            // The receiver is unregistered for every intent that carries the token, after the
            // listener call; an intent without the token returns early and leaves the receiver
            // registered.
            context.unregisterReceiver(this);
            // 允许下次支付时重新注册
            mResultReceiver = null;
        }
    }
}
