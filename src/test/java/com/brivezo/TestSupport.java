package com.brivezo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.brivezo.model.card.CinephileCard;

import org.robolectric.RuntimeEnvironment;

import java.lang.management.ManagementFactory;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.HttpResponse;
import unnamed.SimpleCallback;
import unnamed.UserSession;
import unnamed.ValidCodeApi;

/** Shared by the tests: the stand-in backend, waiting for replies, and a logged-in user. */
public final class TestSupport {

    static {
        // The suite runs at any hour: its time zone puts the JVM's start in the noon hour,
        // so the seed's "today 23:50" show still sells and no test crosses midnight.
        long startHour = ManagementFactory.getRuntimeMXBean().getStartTime() / 3600000L % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - startHour)));
    }

    private TestSupport() {
    }

    /**
     * Starts the stand-in backend once and points every host at it. Also re-enables ButterKnife's
     * click debounce, whose static flag a test that ends right after a click leaves off.
     */
    public static void startBackend() {
        try {
            java.lang.reflect.Field enabled =
                    butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            BackendServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** The title that the screen's title bar shows. */
    public static String titleShown(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(com.brivezo.core.R.id.title_bar)).getTitle());
    }

    /** Logs in as the app does (SMS code from the server, then the user and the card). */
    public static void login(String mobile) {
        startBackend();
        Context context = RuntimeEnvironment.getApplication();
        UserSession.clearUserData();
        final boolean[] done = new boolean[1];
        ValidCodeApi.sendLoginCode(context, mobile, 0, new SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void result, HttpResponse meta) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        done[0] = false;
        final boolean[] loggedIn = new boolean[1];
        UserSession.login(context, mobile, BackendServer.lastSms(mobile), new UserSession.LoginCallback() {
            @Override
            public void onFinished(boolean success) {
                loggedIn[0] = success;
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        assertTrue("login refused", loggedIn[0]);
        done[0] = false;
        UserSession.refreshCinephileCard(context, new SimpleCallback<CinephileCard>() {
            @Override
            public void onSuccess(CinephileCard card, HttpResponse meta) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        assertTrue(UserSession.isLoggedIn());
    }
}
