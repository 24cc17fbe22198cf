package unnamed;

import com.brivezo.model.PayInfo;
import com.brivezo.model.PaymentConfig;

import java.util.List;

/**
 * 支付方式的帮助类。
 * */
public class PayMethods {
    // 虚拟支付方式 //
    /**
     * 未知支付方式
     * */
    public static final int PAY_UNKNOWN = -1;
    /**
     * 余额支付方式
     * */
    public static final int PAY_BALANCE = -2;

    // 虚拟支付方式END //


    // 真正的支付方式 //
    /**
     * Alipay pay method id.
     */
    public static final int PAY_ALIPAY = 8;
    /**
     * Unionpay pay method id.
     */
    public static final int PAY_UNIONPAY = 3;
    /**
     * Baidu pay method id.
     */
    public static final int PAY_BAIDU = 161;
    /**
     * WeChat pay method id.
     */
    public static final int PAY_WEIXIN = 57;
    /**
     * Yipay pay method id.
     */
    public static final int PAY_YIPAY = 47;
    /**
     * JDPay pay method id.
     */
    public static final int PAY_JDPAY = 48;
    /**
     * SPD pay method id.
     */
    public static final int PAY_SPDPAY = 51;

    // 真正的支付方式END //

    /**
     * 判断是否存在余额支付
     * */
    public static boolean hasBalancePayment(List<PaymentConfig> payConfigs) {
        if (!ListUtils.isEmpty(payConfigs)) {
            for (PaymentConfig config : payConfigs) {
                if (config.getPayMethod() == PayMethods.PAY_BALANCE) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Get pay transfer data based on given pay info and pay type.
     * @param payInfo the payInfo object retrieved from the server.
     * @param payType the pay method name, as returned by {@link #toPayMethodName(int)}.
     * @return the pay URL for weixin, otherwise the sign.
     */
    public static String getPayPayload(PayInfo payInfo, String payType) {
        return "weixin".equals(payType)? payInfo.getPayUrl() : payInfo.getSign();
    }

    public static int toPayMethodId(String category) {
        if ("alipay_plugin".equalsIgnoreCase(category)) {
            return PAY_ALIPAY;
        } else if ("unionpay".equalsIgnoreCase(category)) {
            return PAY_UNIONPAY;
        } else if ("baidu".equalsIgnoreCase(category)) {
            return PAY_BAIDU;
        } else if ("weixin".equalsIgnoreCase(category)) {
            return PAY_WEIXIN;
        } else if ("yipay".equalsIgnoreCase(category)) {
            return PAY_YIPAY;
        } else if ("jdpay".equalsIgnoreCase(category)) {
            return PAY_JDPAY;
        } else if ("spdpay".equalsIgnoreCase(category)) {
            return PAY_SPDPAY;
        } else if ("balance".equalsIgnoreCase(category)) {
            // 余额支付
        }

        return PAY_UNKNOWN;
    }

    public static String toPayMethodName(int payMethodId) {
        switch (payMethodId) {
            case PayMethods.PAY_ALIPAY:
                return "alipay_plugin";
            case PayMethods.PAY_UNIONPAY:
                return "unionpay";
            case PayMethods.PAY_BAIDU:
                return "baidu";
            case PayMethods.PAY_WEIXIN:
                return "weixin";
            case PayMethods.PAY_YIPAY:
                return "yipay";
            case PayMethods.PAY_JDPAY:
                return "jdpay";
            case PayMethods.PAY_SPDPAY:
                return "spdpay";
            default:
                // 余额支付
        }

        return "balance";
    }
}
