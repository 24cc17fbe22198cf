// Stand-in for the Getui push SDK's PushManager (not served). No push server is reached: it
// keeps the on/off switch and the registered intent service, and hands that service a client id
// or a pass-through message only when a test asks (sendClientId, sendMessage).
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;
    private boolean turnedOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
        intentService = cls;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public void turnOnPush(Context context) {
        turnedOn = true;
    }

    public void turnOffPush(Context context) {
        turnedOn = false;
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        return true;
    }

    /** Test-only: the registered service receives this client id. */
    public void sendClientId(Context context, String clientId) {
        GTIntentService service = newService();
        if (service != null) {
            service.onReceiveClientId(context, clientId);
        }
    }

    /** Test-only: the registered service receives this pass-through payload, if push is on. */
    public void sendMessage(Context context, byte[] payload) {
        GTIntentService service = newService();
        if (service != null && turnedOn) {
            service.onReceiveMessageData(context, new GTTransmitMessage(payload));
        }
    }

    private GTIntentService newService() {
        try {
            return intentService == null ? null : intentService.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
