package com.brivezo.ui.account.payPassword;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.brivezo.cinephile.R;
import com.brivezo.ui.account.setting.ActivitySetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.ActivityLauncher;
import unnamed.UserSession;

/** Setting the pay password from the settings page: SMS code and a 6-digit password. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPayPasswordChangeTest {

    /** Runs what the clicks posted (ButterKnife re-arms its click debounce that way). */
    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The pay password page as the settings page opens it, with the code asked for. */
    private ActivityPayPasswordChange openAndAskCode(String mobile) {
        login(mobile);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity(from, ActivitySetting.class);
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.lay_set_password).performClick();
        ShadowActivity.IntentForResult next = shadowOf(setting).getNextStartedActivityForResult();
        ActivityPayPasswordChange page = Robolectric.buildActivity(ActivityPayPasswordChange.class,
                next.intent).setup().get();
        page.findViewById(R.id.btn_query_valid_code).performClick();
        waitUntil(() -> BackendServer.lastSms(mobile) != null
                && "验证码已发送，请你注意查收".equals(ShadowToast.getTextOfLatestToast()));
        return page;
    }

    private static void fill(Activity page, String code, String password) {
        ((EditText) page.findViewById(R.id.edt_valid_code)).setText(code);
        ((EditText) page.findViewById(R.id.edt_password)).setText(password);
        ((EditText) page.findViewById(R.id.edt_password_confirm)).setText(password);
        assertTrue(page.findViewById(R.id.btn_commit).isEnabled());
        page.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void payPasswordSetWithSmsCode() {
        ActivityPayPasswordChange page = openAndAskCode("13900000071");
        assertFalse(UserSession.isCrazyPayPasswordSet());

        fill(page, BackendServer.lastSms("13900000071"), "246810");

        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(UserSession.isCrazyPayPasswordSet());
    }

    @Test
    public void wrongSmsCodeRefusedWithServerMessage() {
        ActivityPayPasswordChange page = openAndAskCode("13900000072");
        String wrong = "0000".equals(BackendServer.lastSms("13900000072")) ? "1111" : "0000";

        fill(page, wrong, "246810");

        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertFalse(UserSession.isCrazyPayPasswordSet());
    }
}

