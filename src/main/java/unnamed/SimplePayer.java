/*
 * Adds nothing to DirectPayment and only passes the activity and paymentApi string to its
 * constructor.
 */
package unnamed;

import android.app.Activity;

public class SimplePayer extends DirectPayment {

    public SimplePayer(Activity activity, String paymentApi) {
        super(activity, paymentApi);
    }
}
