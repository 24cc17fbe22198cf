/*
 * Launches the UnionPay plugin for a trade number and maps the plugin's reply to an int code. pay
 * first checks the activity: a null or finishing activity is reported to the inherited listener as
 * failure instead of launching the plugin. parseResult reads only the pay_result extra and ignores
 * the request and result codes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.brivezo.payment.uppay.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 银联支付
 */
public class UnionPayPayer extends BasePayment {
    private static final String SERVER_MODE = "00";

    public UnionPayPayer(Activity activity, String paymentApi) {
        super(activity, paymentApi);
    }

    @Override
    public void pay(String tradeNo) {
        if (mActivity == null || mActivity.isFinishing()) {
            PayLog.error("ContentValues", " --> UnionPay must be invoke in activity.");

            if (listener != null) {
                listener.onFailure(mPayment
                        , mActivity != null ? mActivity.getString(R.string.pay_result_failure) : null);
            }

            return;
        }

        startPay(tradeNo);
    }

    private void startPay(String tradeNo) {
        // 调起银联支付插件
        UPPayAssistEx.startPayByJAR(mActivity, PayActivity.class, null, null, tradeNo, SERVER_MODE);
    }


    // 解析银联返回结果：0 成功，1 失败，2 取消
    public static int parseResult(int requestCode, int resultCode, Intent data) {
        // Starts at 1, so a null intent, a missing extra or any text other than the three known
        // values counts as failure.
        int payResult = 1;

        if (data != null) {
            //银联 pay_result字段 值：success fail cancel
            String resultText = data.getStringExtra("pay_result");

            if ("success".equalsIgnoreCase(resultText)) {
                payResult = 0;
            } else if ("fail".equalsIgnoreCase(resultText)) {
                payResult = 1;
            } else if ("cancel".equalsIgnoreCase(resultText)) {
                payResult = 2;
            }
        }

        return payResult;
    }
}
