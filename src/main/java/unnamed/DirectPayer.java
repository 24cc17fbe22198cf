/*
 * Reports a result at once without any outside call. A non-empty trade number goes to the
 * inherited listener as success, and an empty or null one as failure, each with a localized
 * message. Nothing happens when no listener is set.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.brivezo.payment.wappay.R;

public class DirectPayer extends BasePayment {

    public DirectPayer(Activity activity, String paymentApi) {
        super(activity, paymentApi);
    }

    @Override
    public void pay(String tradeNo) {
        if (listener != null) {
            if (!TextUtils.isEmpty(tradeNo)) {
                String success = mActivity.getString(R.string.pay_result_success);
                listener.onSuccess(mPayment, success);
            } else {
                String failure = mActivity.getString(R.string.pay_result_failure);
                listener.onFailure(mPayment, failure);
            }
        }
    }

}
