/*
 * Thin static wrappers that send register, unregister, normal and sticky posts through the default
 * EventBus instance, so every caller shares one bus; post2 and postSticky2 accept only BaseEvent
 * subtypes.
 */
package unnamed;

import android.support.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus帮助类。
 */
public class EventBusHelper {

    public static void register(@NonNull Object o) {
        EventBus.getDefault().register(o);
    }

    public static void unregister(@NonNull Object o) {
        EventBus.getDefault().unregister(o);
    }

    public static void post2(@NonNull BaseEvent eventMsg) {
        EventBus.getDefault().post(eventMsg);
    }

    public static void postSticky2(@NonNull BaseEvent eventMsg) {
        EventBus.getDefault().postSticky(eventMsg);
    }
}
