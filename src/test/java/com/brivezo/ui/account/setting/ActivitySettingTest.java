package com.brivezo.ui.account.setting;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.titleShown;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivezo.cinephile.R;
import com.brivezo.model.user.UserCrazyCard;
import com.brivezo.ui.login.ActivityLogin;
import com.brivezo.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.ActivityLauncher;
import unnamed.HttpResponse;
import unnamed.SimpleCallback;
import unnamed.UserApi;
import unnamed.UserSession;
import unnamed.ValidCodeApi;

/** Settings: logout back to the login page; service call, clearing caches, pay-by-card switch. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

    /** Runs what the clicks posted (ButterKnife re-arms its click debounce that way). */
    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The settings page as the account tab opens it. */
    private ActivitySetting openSetting() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity(from, ActivitySetting.class);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ActivitySetting.class, intent).setup().get();
    }

    private static void clickPositive() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void logoutReturnsToLoginPage() {
        login("13900000021");
        int exits = BackendServer.requestCount("/kota/ajax/exit_user.chtml");
        ActivitySetting setting = openSetting();

        setting.findViewById(R.id.btn_logout).performClick();
        clickPositive();

        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(ActivityLogin.EXTRA_GOTO_HOMEPAGE, false));
        assertTrue(setting.isFinishing());
        waitUntil(() -> !UserSession.isLoggedIn()
                && BackendServer.requestCount("/kota/ajax/exit_user.chtml") > exits);
    }

    @Test
    public void callServiceClearCachesAndPayByCard() {
        String mobile = "13900000022";
        login(mobile);
        setPayPassword(mobile, "135790");
        ActivitySetting setting = openSetting();
        assertEquals("设置", titleShown(setting));
        assertEquals("版本 1.0", ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());

        setting.findViewById(R.id.lay_contact_server).performClick();
        Intent call = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        setting.findViewById(R.id.lay_clear_cache).performClick();
        clickPositive();
        TextView cacheSize = setting.findViewById(R.id.tv_cache_size);
        waitUntil(() -> "已清除缓存".equals(ShadowToast.getTextOfLatestToast()) && "0.0M".contentEquals(cacheSize.getText()));

        // Changing the pay password from its row leaves pay-by-card off.
        SwitchButton payByCard = setting.findViewById(R.id.swbtn_use_password);
        setting.findViewById(R.id.lay_set_password).performClick();
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertFalse(payByCard.isSwitchOn());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(!UserSession.isCrazyPayByCard());
        payByCard.toggle();
        waitUntil(UserSession::isCrazyPayByCard);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** A pay password set beforehand, through the same calls the pay password page makes. */
    private void setPayPassword(String mobile, String password) {
        final boolean[] done = new boolean[1];
        ValidCodeApi.sendPayPasswordCode(app, mobile, new SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void data, HttpResponse meta) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        done[0] = false;
        UserApi.changePayPassword(app, BackendServer.lastSms(mobile), password, new SimpleCallback<UserCrazyCard>() {
            @Override
            public void onSuccess(UserCrazyCard card, HttpResponse meta) {
                UserSession.updateCrazyPayInfo(card);
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
    }
}
