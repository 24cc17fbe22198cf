package com.brivezo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brivezo.TestSupport;
import com.brivezo.ui.bonus.ActivityRedPacket;
import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.ui.launcher.ActivityLoading;
import com.brivezo.ui.launcher.ActivitySplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A kkzcinephile://app/page link given to the launcher, through the splash and the home. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
        // Granted, so the home asks for no permission and opens only the link.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void deepLinkOpensNamedScreenWithExtras() {
        Intent next = openFromHome("kkzcinephile://app/page?androidpage=ActivityRedPacket&extra1=a&extra2=b");
        assertEquals(ActivityRedPacket.class.getName(), next.getComponent().getClassName());
        assertEquals("a", next.getStringExtra("extra1"));
        assertEquals("b", next.getStringExtra("extra2"));
    }

    @Test
    public void deepLinkNamingNoActivityOpensNothing() {
        assertNull(openFromHome("kkzcinephile://app/page?androidpage=ActivityNoSuchPage&extra1=a"));
    }

    /** Gives the link to ActivityLoading, follows the splash to the home; returns what home opens. */
    private Intent openFromHome(String link) {
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent splashIntent = shadowOf(loading).getNextStartedActivity();
        assertEquals(ActivitySplash.class.getName(), splashIntent.getComponent().getClassName());
        // Splash and home are not made visible: the splash's shimmer runs without end, and the
        // paused looper would never idle.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, splashIntent)
                .create().start().postCreate(null).resume().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent homeIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), homeIntent.getComponent().getClassName());
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, homeIntent).create().start().postCreate(null).resume().get();
        return shadowOf(home).getNextStartedActivity();
    }
}
