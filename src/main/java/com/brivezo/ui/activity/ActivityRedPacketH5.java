/*
 * Builds the intent that opens the red packet web page in the web view screen, with a fixed title,
 * a URL carrying navigation-bar colour parameters, and the page's own title hidden.
 */
package com.brivezo.ui.activity;

import android.content.Context;
import android.content.Intent;

public class ActivityRedPacketH5 extends ActivityWebView {

    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent(context, ActivityRedPacketH5.class);
        intent.putExtra("extra_title", "我的红包");
        intent.putExtra("extra_url", "http://h5.cinema.example/m/user/myRed?naviBarTintColorIsBlack" +
                "=true&naviBarBgColor=0xFEDD33");
        intent.putExtra("extra_show_web_title", false);
        return intent;
    }
}
