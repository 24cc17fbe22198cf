package com.brivezo.ui.purchase.cinemaList;

import static com.brivezo.ui.purchase.CinemaViews.click;
import static com.brivezo.ui.purchase.CinemaViews.settle;
import static com.brivezo.ui.purchase.CinemaViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.movie.Movie;
import com.brivezo.ui.purchase.chooseSeat.ActivityChooseSeat;
import com.brivezo.ui.purchase.moviePlan.ActivityMoviePlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import unnamed.ActivityLauncher;
import unnamed.DistrictFilterDialog;
import unnamed.LocationManager;
import unnamed.TimeUtils;

/** Cinemas showing a movie: dates, cinemas nearest first with their times, the district filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivityCinemaByMovieTest {

    private ActivityCinemaByMovie screen;

    @Before
    public void setUp() {
        // A card holder in Beijing standing in Haidian, nearer 星河影院 than 光影国际影城. Cinemas the
        // user bought at come first, so this one has bought nowhere (other tests buy as 13800000001).
        TestSupport.login("13800000003");
        LocationClient.setLocation(new BDLocation(39.98, 116.30, "北京", "131", "海淀区中关村"));
        screen = openTomorrow();
    }

    /** Opens the cinemas of 星际旅程 as the movie detail does, and picks tomorrow's tab. */
    public static ActivityCinemaByMovie openTomorrow() {
        Movie movie = new Movie();
        movie.setMovieId("m1");
        movie.setMovieName("星际旅程");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The location singleton outlives a test: end an attempt a previous test left running.
        LocationManager.getInstance(host).stopLocate();
        ActivityLauncher.openCinemaByMovie(host, movie);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityCinemaByMovie screen = Robolectric.buildActivity(ActivityCinemaByMovie.class, intent).setup().get();
        // The user asks for the current position.
        screen.findViewById(R.id.lay_location).performClick();
        // As a user does, sees the first day's cinemas and times load before picking tomorrow.
        View lv = screen.findViewById(R.id.lv);
        TestSupport.waitUntil(() -> {
            settle();
            return !texts(lv, R.id.tv_plan_time).isEmpty();
        });

        selectDay(screen, System.currentTimeMillis() + 24 * 3600 * 1000L);
        TestSupport.waitUntil(() -> {
            settle();
            return texts(lv, R.id.tv_cinema_name).size() == 2;
        });
        return screen;
    }

    /** Picks the date tab of the day holding this time. */
    private static void selectDay(ActivityCinemaByMovie screen, long time) {
        String day = TimeUtils.formatTime(time, "yyyy-MM-dd");
        TabLayout tabs = screen.findViewById(R.id.lay_tab);
        TestSupport.waitUntil(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (day.equals(tabs.getTabAt(i).getTag())) {
                tabs.getTabAt(i).select();
            }
        }
    }

    @Test
    public void cinemasOfTheDayNearestFirstWithTheirTimes() {
        View lv = screen.findViewById(R.id.lv);
        assertEquals(Arrays.asList("星河影院", "光影国际影城"), texts(lv, R.id.tv_cinema_name));
        assertEquals(2, texts(lv, R.id.tv_distance).size());

        // The first cinemas show their times of the day inline.
        TestSupport.waitUntil(() -> {
            settle();
            return texts(lv, R.id.tv_plan_time).containsAll(Arrays.asList("20:10", "19:30"));
        });

        // A cinema opens its showtimes for the chosen day.
        click(lv, R.id.tv_cinema_name, "光影国际影城");
        Intent plans = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityMoviePlan.class.getName(), plans.getComponent().getClassName());
        assertEquals("光影国际影城", ((Cinema) plans.getParcelableExtra("extra_cinema")).getCinemaName());
        assertEquals(TimeUtils.formatTime(System.currentTimeMillis() + 24 * 3600 * 1000L, "yyyy-MM-dd"),
                plans.getStringExtra("extra_plan_time"));

        // A time opens seat choice (the user has a card).
        click(lv, R.id.tv_plan_time, "20:10");
        Intent seats = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityChooseSeat.class.getName(), seats.getComponent().getClassName());
        assertNotNull(seats.getParcelableExtra("extra_data"));

        // Today's tab shows today's times only, not tomorrow's 19:30 at the same cinema.
        selectDay(screen, System.currentTimeMillis());
        TestSupport.waitUntil(() -> {
            settle();
            return texts(lv, R.id.tv_cinema_name).equals(Arrays.asList("光影国际影城"))
                    && !texts(lv, R.id.tv_plan_time).isEmpty();
        });
        assertEquals(Arrays.asList("23:50"), texts(lv, R.id.tv_plan_time));
    }

    @Test
    public void districtFilterNarrowsTheList() {
        screen.findViewById(R.id.btn_filter).performClick();
        DistrictFilterDialog dialog = (DistrictFilterDialog) ShadowDialog.getLatestDialog();
        View districts = dialog.findViewById(R.id.lay_districts);
        assertEquals(3, texts(districts, R.id.tv_district_name).size());
        assertTrue(texts(districts, R.id.tv_district_name).containsAll(
                Arrays.asList("全部（2家）", "朝阳区（1家）", "海淀区（1家）")));

        click(districts, R.id.tv_district_name, "海淀区（1家）");
        View lv = screen.findViewById(R.id.lv);
        settle();
        assertEquals(Arrays.asList("星河影院"), texts(lv, R.id.tv_cinema_name));
        assertFalse(dialog.isShowing());
    }
}
