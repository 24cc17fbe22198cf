/*
 * Receives push broadcasts and routes them by the integer extra "action". For 10001 the byte
 * payload is parsed as JSON into a GetuiMessage and handed to the callback registered on the
 * AppPushManager singleton. For 10002 the client id is stored as the device token and passed to
 * the same callback. Other action values are ignored, and nothing is dispatched while no callback
 * is registered.
 */
package com.brivezo.library.push.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.JSONUtils;
import unnamed.AppLog;
import unnamed.AppPushManager;

public class GetuiPushReceiver extends BroadcastReceiver {
    private static final String TAG = "kkz.push.GetuiReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001:
                // get message
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    try {
                        AppPushManager.Callback callback = AppPushManager.getInstance().getCallback();
                        // The bytes are decoded with the platform default charset before JSON
                        // parsing.
                        GetuiMessage message = JSONUtils.parseObject(new String(payload), GetuiMessage.class);
                        if (message != null && callback != null) {
                            // type is matched as a string: "99" goes to onControlMessage, "100" to
                            // onDisplayMessage, and any other value, null included, to onMessage.
                            if ("99".equals(message.type)) {
                                callback.onControlMessage();
                            } else if ("100".equals(message.type)) {
                                callback.onDisplayMessage(context, message);
                            } else {
                                callback.onMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        AppLog.error(TAG, e.getMessage());
                    }
                }
                break;
            case 10002:
                // get client id
                String cid = bundle.getString("clientid");
                AppPushManager.Callback callback = AppPushManager.getInstance().getCallback();
                // An empty id or a missing callback also skips saving, so the token is stored only
                // when it can also be delivered.
                if (!TextUtils.isEmpty(cid) && callback != null) {
                    AppLog.info(TAG, "get client id: " + cid);
                    AppPushManager.saveDeviceToken(context, cid);
                    callback.onClientId(context, cid);
                }
                break;
            default:
                // no op
                break;
        }

    }
}
