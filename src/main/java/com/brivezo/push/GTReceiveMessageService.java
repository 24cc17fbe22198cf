/*
 * Receives push callbacks from the Getui SDK. Each transmitted payload is logged, parsed as JSON
 * into a GetuiMessage, given its raw bytes and passed to PushHandler. Each new client id is first
 * handled by the base service and then forwarded to PushHandler for registration.
 */
package com.brivezo.push;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;
import com.brivezo.library.push.getui.GTCoreIntentService;
import com.brivezo.library.push.getui.GetuiMessage;

import unnamed.JSONUtils;
import unnamed.AppLog;
import unnamed.PushHandler;

/**
 * 处理个推推送消息的Service
 */
public class GTReceiveMessageService extends GTCoreIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        try {
            byte[] payload = gtTransmitMessage.getPayload();
            AppLog.error("GTReceiveMessageService", new String(payload));
            // If parsing gives null, handling stops without an error. Any exception from reading,
            // parsing or PushHandler is caught and only printed.
            GetuiMessage extra = JSONUtils.parseObject(new String(payload), GetuiMessage.class);
            if (extra != null) {
                extra.setRawBuf(payload);
                PushHandler.handleMessage(context, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String token) {
        super.onReceiveClientId(context, token);
        PushHandler.registerDeviceToken(context, token);
    }
}
