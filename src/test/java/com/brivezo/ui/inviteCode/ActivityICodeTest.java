package com.brivezo.ui.inviteCode;

import static com.brivezo.TestSupport.titleShown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.QRDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invite code: the server's code and figures; shared to WeChat (stand-in) or as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class ActivityICodeTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
    }

    @Test
    public void showsCodeAndShares() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityICode activity = Robolectric.buildActivity(ActivityICode.class,
                new Intent(context, ActivityICode.class)).setup().get();
        assertEquals("邀请好友得红包", titleShown(activity));
        // The screen shows "0元" until the figures come.
        TestSupport.waitUntil(() -> text(activity, R.id.tv_code).equals("KM1001")
                && text(activity, R.id.tv_money).equals("0.0元"));
        assertEquals("邀请码：", text(activity, R.id.tv_code_name));
        assertEquals("还可以邀请10位好友", text(activity, R.id.tv_count));
        assertEquals("0人", text(activity, R.id.tv_person));

        // As a QR code, once the share link has come.
        TestSupport.waitUntil(() -> {
            activity.findViewById(R.id.lay_qr).performClick();
            return qrDialog() != null;
        });
        qrDialog().dismiss();

        // To WeChat: the share stand-in reports it sent.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.lay_wechat).performClick();
        TestSupport.waitUntil(() -> "已发送邀请".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static QRDialog qrDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof QRDialog && d.isShowing()) return (QRDialog) d;
        }
        return null;
    }

    private static String text(ActivityICode activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
