package com.brivezo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.brivezo.cinephile.R;
import com.brivezo.ui.banner.ActivityWebBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share dialog of a web banner: each platform row shares and reports the result to the screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void eachPlatformReportsToScreen() {
        // Not made visible: the page's loading spinner redraws every frame.
        ActivityWebBanner banner = Robolectric.buildActivity(ActivityWebBanner.class,
                ActivityWebBanner.createStartIntent(RuntimeEnvironment.getApplication(), "活动",
                        "http://m.ticketing.example/banner/1", false)).create().start().postCreate(null).resume().get();

        for (int row : new int[] {R.id.lay_wechat, R.id.lay_wechat_moments, R.id.lay_qzone}) {
            ShadowToast.reset();
            shadowOf(banner).clickMenuItem(R.id.menu_share);
            shadowOf(Looper.getMainLooper()).idle();
            // The showing share dialog: a reply to an earlier test's screen may open a dialog too.
            Dialog dialog = null;
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof ShareDialog && shown.isShowing()) dialog = shown;
            }
            assertTrue(dialog != null);
            dialog.findViewById(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
