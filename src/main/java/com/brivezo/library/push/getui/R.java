package com.brivezo.library.push.getui;

public final class R {

    public static final class layout {
        public static final int getui_notification = 2130968690;
    }

    public static final class id {
        public static final int getui_big_bigtext_defaultView = 2131689954;
        public static final int getui_big_bigview_defaultView = 2131689953;
        public static final int getui_big_defaultView = 2131689945;
        public static final int getui_big_default_Content = 2131689944;
        public static final int getui_big_imageView_headsup = 2131689942;
        public static final int getui_big_imageView_headsup2 = 2131689937;
        public static final int getui_big_notification = 2131689949;
        public static final int getui_big_notification_content = 2131689952;
        public static final int getui_big_notification_date = 2131689947;
        public static final int getui_big_notification_icon = 2131689946;
        public static final int getui_big_notification_icon2 = 2131689948;
        public static final int getui_big_notification_title = 2131689950;
        public static final int getui_big_notification_title_center = 2131689951;
        public static final int getui_big_text_headsup = 2131689943;
        public static final int getui_bigview_banner = 2131689934;
        public static final int getui_bigview_expanded = 2131689933;
        public static final int getui_headsup_banner = 2131689936;
        public static final int getui_icon_headsup = 2131689938;
        public static final int getui_message_headsup = 2131689941;
        public static final int getui_notification_L = 2131689963;
        public static final int getui_notification_L_context = 2131689968;
        public static final int getui_notification_L_icon = 2131689956;
        public static final int getui_notification_L_line1 = 2131689960;
        public static final int getui_notification_L_line2 = 2131689964;
        public static final int getui_notification_L_line3 = 2131689967;
        public static final int getui_notification_L_right_icon = 2131689969;
        public static final int getui_notification_L_time = 2131689966;
        public static final int getui_notification__style2_title = 2131689927;
        public static final int getui_notification_bg = 2131689919;
        public static final int getui_notification_date = 2131689921;
        public static final int getui_notification_download_L = 2131689957;
        public static final int getui_notification_download_content = 2131689931;
        public static final int getui_notification_download_content_L = 2131689961;
        public static final int getui_notification_download_info_L = 2131689962;
        public static final int getui_notification_download_progressBar_L = 2131689959;
        public static final int getui_notification_download_progressbar = 2131689932;
        public static final int getui_notification_download_title_L = 2131689958;
        public static final int getui_notification_headsup = 2131689935;
        public static final int getui_notification_icon = 2131689920;
        public static final int getui_notification_icon2 = 2131689922;
        public static final int getui_notification_l_layout = 2131689955;
        public static final int getui_notification_style1 = 2131689923;
        public static final int getui_notification_style1_content = 2131689925;
        public static final int getui_notification_style1_title = 2131689924;
        public static final int getui_notification_style2 = 2131689926;
        public static final int getui_notification_style3 = 2131689928;
        public static final int getui_notification_style3_content = 2131689929;
        public static final int getui_notification_style4 = 2131689930;
        public static final int getui_notification_title_L = 2131689965;
        public static final int getui_root_view = 2131689918;
        public static final int getui_time_headsup = 2131689940;
        public static final int getui_title_headsup = 2131689939;
    }

    public static final class raw {
        public static final int keep = 2131230720;
    }

    public static final class mipmap {
        public static final int push = 2130903152;
    }
}
