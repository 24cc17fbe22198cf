/*
 * Maps a channel name to a new payment object bound to the given Activity and that channel. Names
 * are compared case-insensitively, so "WeiXin" matches "weixin". An unknown name, or null, returns
 * null after an error log.
 */
package unnamed;

import android.app.Activity;

import com.brivezo.payment.wxpay.WXPayer;
import com.brivezo.payment.yipay.YiPayer;

class PayerFactory {

    public static BasePayment createPayer(Activity activity, String channel) {
        BasePayment payer = null;
        if ("alipay_plugin".equalsIgnoreCase(channel)) {
            payer = new AlipayPayment(activity, channel);
        } else if ("alipay_wap".equalsIgnoreCase(channel)) {
            payer = new ExtendedPayment(activity, channel);
        } else if ("unionpay".equalsIgnoreCase(channel)) {
            payer = new UnionPayPayer(activity, channel);
        } else if ("balance".equalsIgnoreCase(channel)) {
            payer = new DirectPayer(activity, channel);
        } else if ("baidu".equalsIgnoreCase(channel)) {
            payer = new SimplePayer(activity, channel);
        } else if ("weixin".equalsIgnoreCase(channel)) {
            payer = new WXPayer(activity, channel);
        } else if ("yipay".equalsIgnoreCase(channel)) {
            payer = new YiPayer(activity, channel);
        } else if ("jdpay".equalsIgnoreCase(channel)) {
            payer = new JdPayer(activity, channel);
        } else if ("spdpay".equalsIgnoreCase(channel)) {
            payer = new SpdPayer(activity, channel);
        } else {
            // Reached for every unmatched name; PayLauncher.pay turns the null result into
            // onFailure.
            PayLog.error(null, "You should check if compile this library or not.");
        }
        return payer;
    }
    
}
