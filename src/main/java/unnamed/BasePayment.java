/*
 * Common base for payment channels: holds the Activity, the channel name passed back in every
 * callback and an optional listener, which may be null and must be set before pay to receive
 * results.
 */
package unnamed;

import android.app.Activity;

public abstract class BasePayment {
  protected Activity mActivity;

  protected String mPayment;

  protected PayCallback listener;

  public BasePayment(Activity activity, String payment) {
    mActivity = activity;
    mPayment = payment;
  }

  public void setListener(PayCallback listener) {
    this.listener = listener;
  }

  public abstract void pay(String paymentTo);
}
