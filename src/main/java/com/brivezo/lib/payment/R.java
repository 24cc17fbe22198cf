package com.brivezo.lib.payment;

public final class R {

    public static final class string {
        public static final int pay_result_cancel = 2131296455;
        public static final int pay_result_failure = 2131296456;
        public static final int pay_result_success = 2131296457;
        public static final int wxpay_need_install_wechat = 2131296562;
        public static final int wxpay_need_update_wechat = 2131296563;
    }

    public static final class style {
        public static final int Theme_UPPay = 2131427670;
    }
}
