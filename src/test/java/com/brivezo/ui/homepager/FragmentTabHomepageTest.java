package com.brivezo.ui.homepager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.ShareDialog;
import com.brivezo.model.movie.Movie;
import com.brivezo.ui.banner.ActivityWebBanner;
import com.brivezo.ui.purchase.movieDetail.ActivityMovieDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home tab lists the server's now-showing movies and banners; a movie opens its detail; a
 * banner opens its app link, or else the web banner page, whose share item offers the share dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FragmentTabHomepageTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
    }

    @Test
    public void listsMoviesAndBannersAndOpensMovie() {
        ActivityHome home = openHome();
        RecyclerView rv = home.findViewById(R.id.rv);
        // Beijing (the user's city) shows the two movies with plans there, not the Shanghai one.
        List<TextView> names = texts(rv, R.id.tv_movie_name);
        assertEquals("星际旅程", names.get(0).getText().toString());
        assertEquals("城市之光", names.get(1).getText().toString());
        assertFalse(texts(rv, R.id.tv_movie_grade).isEmpty());

        itemView(rv, names.get(0)).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityMovieDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", ((Movie) next.getParcelableExtra("extra_movie")).getMovieId());
    }

    @Test
    public void bannerOpensAppLinkOrWebPageWithShare() {
        ActivityHome home = openHome();
        HomepagerBannerView banner = home.findViewById(R.id.banner);
        // An app link opens its screen.
        banner.findViewWithTag(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityMovieDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("extra1"));

        // A web address opens the web banner page.
        banner.findViewWithTag(0).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityWebBanner.class.getName(), next.getComponent().getClassName());
        assertEquals("http://mall.cinema-app.example/m", next.getStringExtra("extra_url"));

        ActivityWebBanner web = Robolectric.buildActivity(ActivityWebBanner.class, next).setup().get();
        shadowOf(web).clickMenuItem(R.id.menu_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    /** Opens home as a logged-in user and waits for the server's movies and banners. */
    private ActivityHome openHome() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class)).setup().get();
        RecyclerView rv = home.findViewById(R.id.rv);
        TestSupport.waitUntil(() -> {
            HomepagerBannerView banner = rv.findViewById(R.id.banner);
            return texts(rv, R.id.tv_movie_name).size() == 2 && banner != null && banner.getTotalCount() == 2;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return home;
    }

    static List<TextView> texts(View root, int id) {
        List<TextView> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static View itemView(RecyclerView rv, View child) {
        View view = child;
        while (view.getParent() != rv) {
            view = (View) view.getParent();
        }
        assertTrue(view.isClickable());
        return view;
    }
}
