/*
 * Completes a payment without any SDK: a non-empty paymentTo is passed back as success, an empty
 * one as failure with the common failure text. With no listener set, pay does nothing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.brivezo.payment.common.R;

public class DirectPayment extends BasePayment {

  public DirectPayment(Activity activity, String payment) {
    super(activity, payment);
  }

  @Override
  public void pay(String paymentTo) {
    if (listener != null) {
      boolean res = !TextUtils.isEmpty(paymentTo);
      if (res) {
        listener.onSuccess(mPayment, paymentTo);
      } else {
        String error = mActivity.getString(R.string.pay_result_failure);
        listener.onFailure(mPayment, error);
      }
    }
  }
}
