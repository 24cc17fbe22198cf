package com.brivezo.ui.cinephileCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.BuyCardDialog;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.movie.Movie;
import com.brivezo.ui.common.ActivityWebView;
import com.brivezo.ui.purchase.moviePlan.ActivityMoviePlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityLauncher;
import unnamed.UserSession;

/** Buying a ticket without a card: the buy-card prompt opens the card mall in the web view. */
@RunWith(RobolectricTestRunner.class)
public class BuyCardPromptTest {

    @Before
    public void setUp() {
        // A user the server knows without a card.
        TestSupport.login("13900000012");
    }

    @Test
    public void promptOpensMallPage() {
        assertFalse(UserSession.hasCinephileCard());
        Application app = RuntimeEnvironment.getApplication();
        Cinema cinema = new Cinema();
        cinema.setCinemaId("101");
        Movie movie = new Movie();
        movie.setMovieId("m1");
        // As ActivityLauncher.openMoviePlan builds it.
        Intent intent = new Intent(app, ActivityMoviePlan.class);
        intent.putExtra(ActivityLauncher.EXTRA_MOVIE, movie);
        intent.putExtra(ActivityLauncher.EXTRA_CINEMA, cinema);
        ActivityMoviePlan plans = Robolectric.buildActivity(ActivityMoviePlan.class, intent).setup().get();

        shadowOf(app).clearNextStartedActivities();
        plans.onBuyTicket(null);
        BuyCardDialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BuyCardDialog && d.isShowing()) prompt = (BuyCardDialog) d;
        }
        shadowOf(Looper.getMainLooper()).idle();
        prompt.findViewById(R.id.btn_buy).performClick();
        // ButterKnife's click debounce re-arms on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        Intent mall = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), mall.getComponent().getClassName());
        assertEquals("http://mall.cinema-app.example/m", mall.getStringExtra(ActivityWebView.EXTRA_URL));
        assertFalse(prompt.isShowing());
    }
}
