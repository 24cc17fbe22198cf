package com.brivezo.ui.cinephileCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.BuyCardDialog;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.movie.Movie;
import com.brivezo.ui.common.ActivityWebView;
import com.brivezo.ui.purchase.movieDetail.ActivityMovieDetail;
import com.brivezo.ui.purchase.movieDetail.ActivityMovieDetailTest;
import com.brivezo.ui.purchase.moviePlan.ActivityMoviePlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ActivityLauncher;
import unnamed.AdManager;
import unnamed.UserSession;

/** Without a card: movie detail shows the card ad, and the buy-card prompt opens the card mall. */
@RunWith(RobolectricTestRunner.class)
public class BuyCardPromptTest {

    private ActivityMovieDetail detail;

    @Before
    public void setUp() {
        // A user the server knows without a card.
        detail = ActivityMovieDetailTest.open("13900000012");
    }

    @Test
    public void promptOpensMallPage() {
        assertFalse(UserSession.hasCinephileCard());
        Application app = RuntimeEnvironment.getApplication();
        // The splash loads the ads at start; movie detail shows the card ad when they arrive.
        AdManager.loadAd(app);
        TextView ad = detail.findViewById(R.id.tv_ad_info);
        TestSupport.waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals("开通影迷卡，每场只要30元", ad.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_buy_txt).getVisibility());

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
        assertEquals("还没有影迷卡？开通后每场只要30元",
                ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        prompt.findViewById(R.id.btn_buy).performClick();
        // ButterKnife's click debounce re-arms on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        Intent mall = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), mall.getComponent().getClassName());
        assertEquals("http://mall.cinema-app.example/m", mall.getStringExtra(ActivityWebView.EXTRA_URL));
        assertFalse(prompt.isShowing());
    }
}
