package com.brivezo.ui.purchase.moviePlan;

import static com.brivezo.ui.purchase.CinemaViews.click;
import static com.brivezo.ui.purchase.CinemaViews.find;
import static com.brivezo.ui.purchase.CinemaViews.settle;
import static com.brivezo.ui.purchase.CinemaViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.ui.purchase.chooseSeat.ActivityChooseSeat;
import com.brivezo.ui.purchase.cinemaList.ActivityCinemaByMovie;
import com.brivezo.ui.purchase.cinemaList.ActivityCinemaByMovieTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Showtimes at a cinema: its movies, features and times of the chosen day, a switch, a call, a buy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivityMoviePlanTest {

    private ActivityMoviePlan screen;

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
        // From the cinemas of 星际旅程 on tomorrow's tab, the user opens 光影国际影城.
        ActivityCinemaByMovie list = ActivityCinemaByMovieTest.openTomorrow();
        click(list.findViewById(R.id.lv), R.id.tv_cinema_name, "光影国际影城");
        Intent intent = shadowOf(list).getNextStartedActivity();
        screen = Robolectric.buildActivity(ActivityMoviePlan.class, intent).setup().get();
    }

    @Test
    public void timesOfTheDaySwitchCinemaCallAndBuy() {
        View lv = screen.findViewById(R.id.lv);
        TestSupport.waitUntil(() -> {
            settle();
            return texts(lv, R.id.tv_plan_time).equals(Arrays.asList("19:30"));
        });
        assertEquals("光影国际影城", screen.getTitle().toString());
        assertEquals(Arrays.asList("星际旅程"), texts(lv, R.id.tv_movie_name));
        ViewPager movies = screen.findViewById(R.id.vp_movie);
        assertEquals(2, movies.getAdapter().getCount());
        ViewGroup marks = screen.findViewById(R.id.lay_cinema_marks);
        assertEquals("IMAX厅", ((TextView) marks.getChildAt(0)).getText().toString());
        assertEquals("免费停车", ((TextView) marks.getChildAt(1)).getText().toString());

        // Switch to another cinema showing the movie that day.
        shadowOf(screen).clickMenuItem(R.id.menu_switch);
        View dialogList = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        TestSupport.waitUntil(() -> {
            settle();
            return texts(dialogList, R.id.tv_cinema_name).contains("星河影院");
        });
        click(dialogList, R.id.tv_cinema_name, "星河影院");
        TestSupport.waitUntil(() -> {
            settle();
            return texts(lv, R.id.tv_plan_time).equals(Arrays.asList("20:10"));
        });
        assertEquals("星河影院", screen.getTitle().toString());

        // Call the cinema.
        screen.findViewById(R.id.iv_cinema_phone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-87654321", dial.getDataString());

        // Buy with a card: seat choice for that time.
        assertEquals(Arrays.asList("选座"), texts(lv, R.id.btn_buy));
        find(lv, R.id.btn_buy).get(0).performClick();
        Intent seats = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityChooseSeat.class.getName(), seats.getComponent().getClassName());
        assertTrue(seats.hasExtra("extra_data"));
    }
}
