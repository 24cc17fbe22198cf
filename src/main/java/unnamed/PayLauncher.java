/*
 * Starts a payment. PayerFactory maps the channel name to a BasePayment; if nothing matches, the
 * callback gets an immediate onFailure with the localized failure text. Otherwise payWith attaches
 * the callback and hands the charge string to pay.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.brivezo.lib.payment.R;

public final class PayLauncher {

    public static void pay(@NonNull Activity activity,
                           String channel, String extCharge,
                           PayCallback callback) {
        BasePayment payment = PayerFactory.createPayer(activity, channel);
        if (payment == null) {
            if (callback != null) {
                callback.onFailure(channel, activity.getString(R.string.pay_result_failure));
            }
        } else {
            payWith(payment, extCharge, callback);
        }
    }

    public static void payWith(@NonNull BasePayment payment, String extCharge, PayCallback callback) {
        // The listener is set before pay so no result can arrive without it.
        payment.setListener(callback);
        payment.pay(extCharge);
    }
}
