// Stand-in for the Yipay (Bestpay) payer, whose vendor SDK is not served. No payment is made: it
// answers cancelled unless a test has set paid with setAnswerPaid.
package com.brivezo.payment.yipay;

import android.app.Activity;

import unnamed.BasePayment;

public class YiPayer extends BasePayment {

    private static boolean answerPaid;

    public YiPayer(Activity activity, String payment) {
        super(activity, payment);
    }

    /** Test-only: true makes the next payments succeed. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    public void pay(String paymentTo) {
        if (listener == null) {
            return;
        }
        if (answerPaid) {
            listener.onSuccess(mPayment, paymentTo);
        } else {
            listener.onCancel(mPayment);
        }
    }
}
