package com.brivezo.ui.account.settingAccount;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.titleShown;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivezo.cinephile.R;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import unnamed.ActivityLauncher;
import unnamed.UserSession;

/** First-time profile (head, sex, nickname) and editing it later, each saved by user_Add. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Runs what the clicks posted (ButterKnife re-arms its click debounce that way). */
    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYGD4DwABBAEAwS2OUAAAAABJRU5ErkJggg==");

    private final Application app = RuntimeEnvironment.getApplication();

    /** Under native graphics, as the start command runs: the picked head is decoded from its file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstProfileHeadThenSexAndNickname() throws Exception {
        login("13900000041");
        assertFalse(UserSession.isCrazyUserDetailComplete());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the account tab opens it for a user without card or profile.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity(from, ActivitySettingHead.class);
        ActivitySettingHead head = Robolectric.buildActivity(ActivitySettingHead.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        head.findViewById(R.id.head_set_imgbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_from_photos).performClick();
        // The gallery answers with a picture, then the cropper with its output.
        ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), PNG);
        shadowOf(head).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.write(new File(out.getPath()).toPath(), PNG);
        shadowOf(head).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));

        Intent next = shadowOf(head).getNextStartedActivity();
        assertEquals(ActivityChooseSex.class.getName(), next.getComponent().getClassName());
        assertEquals(out.getPath(), next.getStringExtra("extra_path"));
        assertTrue(head.isFinishing());

        ActivityChooseSex chooseSex = Robolectric.buildActivity(ActivityChooseSex.class, next).setup().get();
        chooseSex.findViewById(R.id.sex_man_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) chooseSex.findViewById(R.id.sex_et_nickname)).setText("新影迷");
        chooseSex.findViewById(R.id.sex_btn_commit).performClick();

        waitUntil(chooseSex::isFinishing);
        assertEquals("新影迷", UserSession.getNickName());
        assertEquals(1, UserSession.getUser().getCrazyUserDetail().getSex());
        assertFalse(UserSession.getHeadImg().isEmpty());
        assertTrue(UserSession.isCrazyUserDetailComplete());
    }

    @Test
    public void editSexAndNickname() {
        login("13900000051");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity(from, ActivityModifyData.class);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityModifyData modify = Robolectric.buildActivity(ActivityModifyData.class, intent).setup().get();
        assertEquals("个人资料", titleShown(modify));
        TextView sex = modify.findViewById(R.id.modify_sex_tv);

        modify.findViewById(R.id.modify_lay_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_female).performClick();
        waitUntil(() -> "女".contentEquals(sex.getText()));
        assertEquals(0, UserSession.getUser().getCrazyUserDetail().getSex());

        modify.findViewById(R.id.modify_lay_nickname).performClick();
        Intent nickIntent = shadowOf(modify).getNextStartedActivity();
        ActivityModifyNickName nick = Robolectric.buildActivity(ActivityModifyNickName.class, nickIntent).setup().get();
        assertEquals("修改昵称", titleShown(nick));
        ((EditText) nick.findViewById(R.id.edt_nickname)).setText("改名影迷");
        findButton(nick.getWindow().getDecorView(), "保存").performClick();
        waitUntil(nick::isFinishing);

        // Back on the profile page, which reloads the user from the server.
        ActivityModifyData again = Robolectric.buildActivity(ActivityModifyData.class, intent).setup().get();
        TextView nickName = again.findViewById(R.id.modify_nickname_tv);
        waitUntil(() -> "改名影迷".contentEquals(nickName.getText()));
        assertEquals("改名影迷", UserSession.getNickName());
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
