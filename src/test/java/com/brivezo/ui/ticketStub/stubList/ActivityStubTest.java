package com.brivezo.ui.ticketStub.stubList;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.titleShown;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivezo.StubOrders;
import com.brivezo.cinephile.R;
import com.brivezo.model.OrderStub;
import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.ui.ticketStub.choosePoster.ActivityChoosePoster;
import com.brivezo.widget.flingswipe.SwipeFlingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;


/** The stub list reached by the link kkzcinephile://app/page?androidpage=ActivityStub. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStubTest {

    @Test
    public void deepLinkOpensStubListWithCards() {
        login("13800000001");
        List<OrderStub> stubs = StubOrders.ensureStub();
        Application app = RuntimeEnvironment.getApplication();
        // The home opens a link it was given (as the launcher and push pass it on).
        Intent homeIntent = new Intent(app, ActivityHome.class)
                .putExtra("extra_url_open_path", "kkzcinephile://app/page?androidpage=ActivityStub");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, homeIntent).setup().get();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityStub.class.getName(), intent.getComponent().getClassName());

        ActivityStub page = Robolectric.buildActivity(ActivityStub.class, intent).setup().get();
        assertEquals("我的票根", titleShown(page));
        SwipeFlingLayout cards = page.findViewById(R.id.lay_fling);
        waitUntil(() -> cards.getAdapter().getCount() == stubs.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View card = cards.getSelectedView();
        assertEquals(stubs.get(0).getMovieName(), ((TextView) card.findViewById(R.id.tv_movie_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_share).getVisibility());

        card.findViewById(R.id.view_change_poster).performClick();
        assertEquals(ActivityChoosePoster.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
