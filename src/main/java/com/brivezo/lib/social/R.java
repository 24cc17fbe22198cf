package com.brivezo.lib.social;

public final class R {

    public static final class string {
        public static final int mingdao_share_content = 2131296403;
        public static final int oauth_cancel = 2131296447;
        public static final int oauth_failure = 2131296448;
        public static final int qq = 2131296472;
        public static final int qq_client_inavailable = 2131296473;
        public static final int qzone = 2131296474;
        public static final int renren = 2131296478;
        public static final int share_to_qq = 2131296480;
        public static final int share_to_qzone = 2131296481;
        public static final int share_to_qzone_default = 2131296482;
        public static final int sinaweibo = 2131296483;
        public static final int status_share_fail = 2131296488;
        public static final int status_share_success = 2131296489;
        public static final int tencentweibo = 2131296494;
        public static final int use_login_button = 2131296555;
        public static final int website = 2131296556;
        public static final int wechat = 2131296557;
        public static final int wechat_client_inavailable = 2131296558;
        public static final int wechatmoments = 2131296559;
        public static final int weibo_oauth_regiseter = 2131296560;
        public static final int weibo_upload_content = 2131296561;
    }
}
