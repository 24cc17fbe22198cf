// Stand-in for the UnionPay plugin's UPPayAssistEx (not served). No payment is made: it opens
// the stand-in PayActivity, which answers pay_result "cancel" unless a test has set another
// answer with setPayResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** The request code the UnionPay plugin answers with. */
    public static final int REQUEST_CODE = 10;

    private static String payResult = "cancel";

    /** Test-only: "success", "fail" or "cancel"; null restores "cancel". */
    public static void setPayResult(String result) {
        payResult = result == null ? "cancel" : result;
    }

    public static String getPayResult() {
        return payResult;
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                    String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity), REQUEST_CODE);
        return 0;
    }
}
