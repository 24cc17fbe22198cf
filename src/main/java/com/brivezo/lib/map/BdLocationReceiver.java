/*
 * Receives location broadcasts and passes the BDLocation and a GPS flag from the intent extras to
 * a single listener. It ignores null intents and intents with any other action.
 */
package com.brivezo.lib.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;

/**
 * 定位广播接收者，监听的Intent Action为<tt> com.brivezo.lib.map.action.LOCATED</tt>
 */
public class BdLocationReceiver extends BroadcastReceiver {
    /**
     * Compared with equals, so a sender must use this exact constant, leading space included, or
     * the broadcast is ignored.
     */
    public static final String ACTION_LOCATED = " com.brivezo.lib.map.action.LOCATED";// 注意这里的空格

    public static final String EXTRA_BD_LOCATION = "extra_bd_location";
    public static final String EXTRA_IS_GPS_LOCATED = "extra_isGPSLocated";

    private OnLocatedListener locatedListener;

    public BdLocationReceiver(OnLocatedListener listener) {
        locatedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_LOCATED.equals(intent.getAction())) {
            return;
        }

        if (locatedListener != null) {
            BDLocation location = intent.getParcelableExtra(EXTRA_BD_LOCATION);
            // Defaults to false when the sender did not add the flag.
            boolean isGpsLocated = intent.getBooleanExtra(EXTRA_IS_GPS_LOCATED, false);

            locatedListener.onLocated(location, isGpsLocated);
        }
    }

    public interface OnLocatedListener {
        void onLocated(BDLocation location, boolean isGPSLocated);
    }
}
