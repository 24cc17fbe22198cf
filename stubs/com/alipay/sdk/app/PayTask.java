// Stand-in for the Alipay SDK's PayTask (not served). No payment is made: pay answers
// "cancelled" (resultStatus 6001) unless a test has set another answer with setResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};result={};memo={cancelled}";

    private static String result = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** Test-only: the answer of the next pay calls; null restores "cancelled". */
    public static void setResult(String answer) {
        result = answer == null ? CANCELLED : answer;
    }

    public String pay(String orderInfo) {
        return result;
    }
}
