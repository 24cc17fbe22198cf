/*
 * Adds nothing to DirectPayment, so pay behaves exactly as there.
 */
package unnamed;

import android.app.Activity;

public class ExtendedPayment extends DirectPayment {

  public ExtendedPayment(Activity activity, String payment) {
    super(activity, payment);
  }

}
