package com.brivezo.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brivezo.model.user.User;
import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.ui.login.ActivityLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;
import unnamed.UserSession;

/** The start: loading, then the splash, which after its countdown opens home or login. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoadingTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    @Test
    public void storedSessionReachesHome() {
        User user = new User();
        user.setUserId(1001);
        user.setLastSession("session-1001");
        UserSession.setUser(user);

        Intent next = screenAfterSplash(Intent.ACTION_VIEW, "kkzcinephile://app/page?androidpage=ActivityHome&extra1=2");
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        // The deep link given to ActivityLoading reaches home.
        assertEquals("kkzcinephile://app/page?androidpage=ActivityHome&extra1=2",
                next.getStringExtra("extra_url_open_path"));
    }

    @Test
    public void noSessionReachesLogin() {
        UserSession.clearUserData();

        Intent next = screenAfterSplash(Intent.ACTION_MAIN, null);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_goto_homepage", false));
    }

    private Intent screenAfterSplash(String action, String uri) {
        Intent start = new Intent(action);
        if (uri != null) {
            start.setData(android.net.Uri.parse(uri));
        }
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class, start).setup().get();
        Intent splashIntent = shadowOf(loading).getNextStartedActivity();
        assertEquals(ActivitySplash.class.getName(), splashIntent.getComponent().getClassName());

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, splashIntent)
                .create().start().postCreate(null).resume().get();
        // The 3 s countdown runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(splash).getNextStartedActivity();
    }
}
