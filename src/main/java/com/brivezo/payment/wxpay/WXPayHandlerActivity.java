/*
 * Receives the WeChat SDK's result intent, both at creation and when relaunched with a new one,
 * and maps a pay response's error code to a success, cancel or failure status. The status and a
 * localized message go out through WXPayer.sendResult, where the receiver registered by
 * WXPayer.pay turns them into listener calls. The activity then finishes.
 */
package com.brivezo.payment.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.PayLog;
import unnamed.WxAppInfo;

/**
 * 微信支付
 */
public class WXPayHandlerActivity extends Activity implements IWXAPIEventHandler {

    private final static String TAG = "kkz.payment.WXPayHandlerActivity";
    private static final int ERR_USER_CANCEL = -2;
    private static final int ERR_COMM = -1;
    private static final int ERR_OK = 0;

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, WxAppInfo.getWxAppId(this));
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: response to a pay request
        if (resp.getType() == 5) {
            int errCode = resp.errCode;
            PayLog.info(TAG, " --> onPayFinish, errCode=" + errCode + ", errStr=" + resp.errStr);

            if (errCode == ERR_OK) {
                showResult(WXPayer.WPayStatus.SUCCESS, R.string.pay_result_success);
            } else if (errCode == ERR_USER_CANCEL) {
                showResult(WXPayer.WPayStatus.CANCEL, R.string.pay_result_cancel);
            } else {
                showResult(WXPayer.WPayStatus.FAIL, R.string.pay_result_failure);
            }
        }

        // Runs for every response, pay or not, so the activity never stays open after a callback.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so that later getIntent calls see the newest result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    private void showResult(WXPayer.WPayStatus status, int resId) {
        String msg = getString(resId);
        WXPayer.sendResult(this, status, msg);
    }
}
