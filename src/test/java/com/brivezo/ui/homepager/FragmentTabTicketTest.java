package com.brivezo.ui.homepager;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivezo.StubOrders;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.ShareDialog;
import com.brivezo.model.OrderStub;
import com.brivezo.model.movie.Movie;
import com.brivezo.ui.ticketStub.choosePoster.ActivityChoosePoster;
import com.brivezo.widget.flingswipe.SwipeFlingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The ticket tab: the user's stubs as cards, sharing the card, and its change-poster link. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabTicketTest {

    @Test
    public void ticketTabShowsStubsSharesAndOpensPosterChoice() {
        login("13800000001");
        List<OrderStub> stubs = StubOrders.ensureStub();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ActivityHome.class).putExtra(ActivityHome.EXTRA_SHOW_TAB, "ticket");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
        FragmentTabTicket tab = (FragmentTabTicket) home.getSupportFragmentManager().findFragmentByTag("ticket");
        SwipeFlingLayout cards = tab.getView().findViewById(R.id.lay_fling);
        waitUntil(() -> cards.getAdapter().getCount() == stubs.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View card = cards.getSelectedView();
        assertNotNull(card);
        assertEquals(stubs.get(0).getMovieName(), ((TextView) card.findViewById(R.id.tv_movie_name)).getText().toString());
        assertEquals(stubs.get(0).getCinemaName(), ((TextView) card.findViewById(R.id.tv_cinema_name)).getText().toString());

        // Share the card: the image is made from the card and the share reports success.
        View share = tab.getView().findViewById(R.id.iv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        dialog.findViewById(R.id.lay_wechat).performClick();
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // Change its poster: the poster chooser opens for the card's movie.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the home opened by itself
        }
        card.findViewById(R.id.view_change_poster).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityChoosePoster.class.getName(), next.getComponent().getClassName());
        Movie movie = next.getParcelableExtra("extra_movie");
        assertEquals(stubs.get(0).getMovieId(), movie.getMovieId());
    }
}
