package com.brivezo.ui.homepager;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivezo.cinephile.R;
import com.brivezo.model.user.User;
import com.brivezo.ui.account.setting.ActivitySetting;
import com.m7.imkfsdk.chat.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpResponse;
import unnamed.SimpleCallback;
import unnamed.UserApi;
import unnamed.UserSession;

/** The account tab shows the user and the card, refreshes on pull, and links on. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabAccountTest {

    /** Runs what the clicks posted (ButterKnife re-arms its click debounce that way). */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountTabShowsUserRefreshesAndLinks() {
        login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // The home on its account tab, as ActivityNavigator.openHomeTab(from, "account") opens it.
        Intent intent = new Intent(app, ActivityHome.class).putExtra(ActivityHome.EXTRA_SHOW_TAB, "account");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
        FragmentTabAccount tab = (FragmentTabAccount) home.getSupportFragmentManager().findFragmentByTag("account");
        View view = tab.getView();
        TextView nick = view.findViewById(R.id.tv_nick_name);

        waitUntil(() -> UserSession.getNickName().contentEquals(nick.getText()));
        String nickName = UserSession.getNickName();
        assertFalse(nickName.isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_sex).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lay_card_info).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_card_buy).getVisibility());
        assertEquals(String.valueOf(UserSession.getRemindCount2()),
                ((TextView) view.findViewById(R.id.tv_card_remain_count)).getText().toString());
        assertEquals(UserSession.getSaveMoney2(), ((TextView) view.findViewById(R.id.tv_save_money)).getText().toString());

        // The nickname changes on the server; pulling to refresh shows it.
        try {
            saveNickName("刷新影迷");
            tab.onRefresh();
            waitUntil(() -> "刷新影迷".contentEquals(nick.getText()));
        } finally {
            saveNickName(nickName);
        }

        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the home opened by itself
        }
        view.findViewById(R.id.lay_setting).performClick();
        assertEquals(ActivitySetting.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        view.findViewById(R.id.lay_online_service).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000001", chat.getStringExtra("extra_phone"));
        assertTrue(UserSession.isLoggedIn());
    }

    private void saveNickName(String nickName) {
        final boolean[] done = new boolean[1];
        UserApi.addUserInfo(RuntimeEnvironment.getApplication(), nickName, null, null, new SimpleCallback<User>() {
            @Override
            public void onSuccess(User user, HttpResponse meta) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
    }
}
