/*
 * Wraps the push SDK's PushManager singleton. register starts the SDK with PushService and
 * attaches the caller's intent service. The static helpers check push state, turn it on or off, or
 * set a silent period by passing the Context straight to the SDK. The device token is stored apart
 * from the SDK, in a private SharedPreferences file under one key. The package-private debug flag
 * is what DebugLog reads before printing, and the lazily built single instance carries only the
 * Callback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.brivezo.library.push.getui.GetuiMessage;
import com.brivezo.library.push.getui.PushService;

/**
 * Gere la gestion des push.
 */
public final class AppPushManager {

    private static final String PREFS_NAME = "getui_push_token";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    /**
     * Package-private and static so DebugLog can read it directly; setDebug is the public way to
     * change it.
     */
    static boolean debug = true;

    private AppPushManager() {
    }

    /**
     * Holder is initialized only when getInstance first reads it, so the instance is created
     * lazily, and class initialization builds it once even across threads.
     */
    private static final class Holder {
        private static final AppPushManager INSTANCE = new AppPushManager();

        private Holder() {
        }
    }

    public static AppPushManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Listener of the legacy GetuiPushReceiver; nothing in the app sets one. */
    private Callback callback;

    public Callback getCallback() {
        return callback;
    }

    /**
     * 注册推送到Application。
     *
     * @param context Context instance.
     * @param cls push service类
     * @param <T>     push service类型
     */
    public static <T extends GTIntentService> void register(@NonNull Context context, Class<T> cls) {
        // Both calls get the application context, so the caller's Activity itself is not handed to
        // the SDK. The SDK is always initialized with PushService; cls only selects the intent
        // service that receives messages. Any exception is printed and swallowed, so a failed
        // registration returns normally to the caller.
        try {
            // 注册推送服务
            PushManager.getInstance().initialize(context.getApplicationContext(), PushService.class);
            PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), cls);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDebug(boolean debug) {
        AppPushManager.debug = debug;
    }

    /**
     * 检测推送是否已经打开。
     */
    public static boolean isPushEnabled(@NonNull Context context) {
        return PushManager.getInstance().isPushTurnedOn(context);
    }

    /**
     * 关闭推送。
     */
    public static void turnOffPush2(@NonNull Context context) {
        // Same effect as setPushEnabled(context, false).
        PushManager.getInstance().turnOffPush(context);
    }

    /**
     * 打开或关闭推送。
     *
     * @param context Context
     * @param on      true打开，false关闭
     */
    public static void setPushEnabled(@NonNull Context context, boolean on) {
        if (on) {
            PushManager.getInstance().turnOnPush(context);

        } else {
            PushManager.getInstance().turnOffPush(context);
        }
    }

    /**
     * 设置推送的静默时间。
     *
     * @param context Context
     */
    public static void setSilentTime2(@NonNull Context context, int start, int end) {
        // start and end are passed to the SDK unchanged; nothing here checks their range.
        PushManager.getInstance().setSilentTime(context, start, end);
    }

    public static String getDeviceToken(@NonNull Context context) {
        // Returns an empty string when no token has been saved yet.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_DEVICE_TOKEN, "");
    }

    public static void saveDeviceToken(@NonNull Context context, @NonNull String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_DEVICE_TOKEN, token);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getDeviceToken already sees the new token.
        editor.apply();
    }

    /** What the legacy GetuiPushReceiver reports. */
    public interface Callback {
        void onControlMessage();

        void onDisplayMessage(Context context, GetuiMessage message);

        void onMessage(GetuiMessage message);

        void onClientId(Context context, String clientId);
    }
}
