package com.brivezo.cinephile.wxapi;

import com.brivezo.payment.wxpay.WXPayHandlerActivity;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends WXPayHandlerActivity {

}
