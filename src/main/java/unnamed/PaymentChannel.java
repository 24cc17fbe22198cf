/*
 * Channel name strings; callers compare them by value.
 */
package unnamed;

public interface PaymentChannel {

  String CHANNEL_ALIPAY_PLUGIN = "alipay_plugin";

  String CHANNEL_ALIPAY_WAP = "alipay_wap";

  String CHANNEL_WEIXIN = "weixin";

  String CHANNEL_UNIONPAY = "unionpay";

  String CHANNEL_BALANCE = "balance";

  String CHANNEL_BAIDU = "baidu";

  String CHANNEL_YIPAY = "yipay";

  String CHANNEL_JDPAY = "jdpay";

  String CHANNEL_SPDPAY = "spdpay";
}
