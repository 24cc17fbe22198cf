/*
 * Receives WeChat SDK callbacks for a payment and passes the outcome to WXPayer through its result
 * broadcast. onCreate builds an IWXAPI with the configured app id and hands it the launching
 * intent, with this activity as the event handler. onNewIntent replaces the stored intent and
 * hands the new one over in the same way. A pay response is mapped from its error code to a
 * WPayStatus and a localized message, and the activity finishes after every response, pay or not.
 */
package com.brivezo.lib.payment.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivezo.lib.payment.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.AppInfo;
import unnamed.Logger;

public class WXPayHandlerActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "kkz.payment.WXPayHandlerActivity";
    
    /**
     * These are the SDK error codes checked in onResp; any code other than 0 or -2 is reported as
     * a failure.
     */
    private static final int ERR_OK = 0;
    private static final int ERR_CANCEL = -2;
    private static final int ERR_FAIL = -1;

    private IWXAPI mWxApi;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appID = AppInfo.getWxAppId(this);
        mWxApi = WXAPIFactory.createWXAPI(this, appID);
        mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 支付结果
        if (resp.getType() == 5) {
            int errCode = resp.errCode;
            Logger.log(TAG, " --> onPayFinish, errCode=" + errCode + ", errStr=" + resp.errStr);

            if (errCode == ERR_OK) { // 支付成功
                reportResult(WXPayer.WPayStatus.SUCCESS, R.string.pay_result_success);
            } else if (errCode == ERR_CANCEL) { // 支付取消
                reportResult(WXPayer.WPayStatus.CANCEL, R.string.pay_result_cancel);
            } else { // 支付失败
                reportResult(WXPayer.WPayStatus.FAIL, R.string.pay_result_failure);
            }
        }
        finish();
    }

    private void reportResult(WXPayer.WPayStatus status, int strId) {
        WXPayer.sendResultBroadcast(this, status, getString(strId));
    }
}
