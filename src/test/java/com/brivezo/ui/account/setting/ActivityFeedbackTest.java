package com.brivezo.ui.account.setting;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.titleShown;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.brivezo.cinephile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.OpenUrlHandler;

/** Feedback, reached by its deep link, is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    /** Runs what the clicks posted (ButterKnife re-arms its click debounce that way). */
    @After
    public void tearDown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackFromDeepLinkIsStored() {
        login("13900000081");
        Application app = RuntimeEnvironment.getApplication();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUrlHandler.openUrl(from, "kkzcinephile://app/page?androidpage=ActivityFeedback");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityFeedback.class.getName(), intent.getComponent().getClassName());
        ActivityFeedback feedback = Robolectric.buildActivity(ActivityFeedback.class, intent).setup().get();
        assertEquals("意见反馈", titleShown(feedback));
        int sent = BackendServer.requestCount("feedback_Add");

        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("希望增加更多影院");
        feedback.findViewById(R.id.btn_send).performClick();

        waitUntil(feedback::isFinishing);
        assertEquals(sent + 1, BackendServer.requestCount("feedback_Add"));
        assertEquals("我们已经收到你的反馈，感谢你的支持", ShadowToast.getTextOfLatestToast());
    }
}
