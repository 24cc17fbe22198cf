package com.brivezo.payment.wxpay;

public final class R {

	public static final class string {
		public static final int pay_result_success = 2131296457;
		public static final int pay_result_failure = 2131296456;
		public static final int pay_result_cancel = 2131296455;
		public static final int wxpay_need_update_wechat = 2131296563;
		public static final int wxpay_need_install_wechat = 2131296562;
	}
}
