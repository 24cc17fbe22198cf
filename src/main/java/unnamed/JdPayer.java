/*
 * Holds the fixed request code 47 and turns an activity result into an int. The result is 0 for
 * RESULT_OK, 1 for a cancel or any other result code, and -1 when the request code is not 47.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class JdPayer extends DirectPayment {
    private static final String TAG = "example.pay.JdPayer";

    // 请求码
    public static final int JD_REQUEST_CODE = 0x2f; //47
    
    public JdPayer(Activity activity, String paymentApi) {
        super(activity, paymentApi);
    }

    public static boolean isJdRequest(int requestCode) {
        return requestCode == JD_REQUEST_CODE;
    }
    
    // 返回值：0 成功，1 失败或取消，-1 非本支付的请求
    public static int parseResult(int requestCode, int resultCode, Intent data) {
        int payResult = 0;

        if (requestCode == JD_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {  //支付成功回调
                PayLog.info(TAG, "JDPayer succeed");
            } else if (resultCode == Activity.RESULT_CANCELED) { //支付取消回调
                PayLog.warn(TAG, "JDPayer canceled");
                payResult = 1;
            } else { // 支付失败回调
                // The intent is checked for null, so the result extra is read only when an intent
                // exists and is logged as null otherwise.
                String result = data != null ? data.getStringExtra("result") : null;
                PayLog.error(TAG, "JDPayer failed, result: " + result);
                payResult = 1;
            }
        } else {
            //由其他请求产生
            payResult = -1;
        }

        return payResult;
    }
}
