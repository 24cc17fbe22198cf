/*
 * Passes its constructor arguments to DirectPayment and adds one fixed URL constant, SPD_PAY_URL,
 * for callers.
 */
package unnamed;

import android.app.Activity;

public class SpdPayer extends DirectPayment {
	public static final String SPD_PAY_URL = "exampleapp://app/pay?name=spdpay";
	
    public SpdPayer(Activity activity, String paymentApi) {
        super(activity, paymentApi);
    }
}
