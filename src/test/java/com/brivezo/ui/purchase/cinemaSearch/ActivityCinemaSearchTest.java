package com.brivezo.ui.purchase.cinemaSearch;

import static com.brivezo.ui.purchase.CinemaViews.click;
import static com.brivezo.ui.purchase.CinemaViews.settle;
import static com.brivezo.ui.purchase.CinemaViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.ui.purchase.cinemaList.ActivityCinemaByMovie;
import com.brivezo.ui.purchase.cinemaList.ActivityCinemaByMovieTest;
import com.brivezo.ui.purchase.moviePlan.ActivityMoviePlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Searching the listed cinemas by part of a name, with the search kept in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivityCinemaSearchTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
    }

    @Test
    public void findsCinemaByPartOfNameAndKeepsTheSearch() {
        ActivityCinemaByMovie list = ActivityCinemaByMovieTest.openTomorrow();
        list.findViewById(R.id.btn_search).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityCinemaSearch.class.getName(), intent.getComponent().getClassName());

        ActivityCinemaSearch search = Robolectric.buildActivity(ActivityCinemaSearch.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.edt_input_key)).setText("星河");
        View lv = search.findViewById(R.id.lv);
        settle();
        assertEquals(Arrays.asList("星河影院"), texts(lv, R.id.tv_cinema_name));

        // The cinema opens its showtimes, for any movie.
        click(lv, R.id.tv_cinema_name, "星河影院");
        Intent plans = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityMoviePlan.class.getName(), plans.getComponent().getClassName());
        assertEquals("星河影院", ((Cinema) plans.getParcelableExtra("extra_cinema")).getCinemaName());
        assertNull(plans.getParcelableExtra("extra_movie"));

        // The next search offers the earlier key.
        ActivityCinemaSearch again = Robolectric.buildActivity(ActivityCinemaSearch.class, intent).setup().get();
        settle();
        assertEquals(Arrays.asList("星河"), texts(again.findViewById(R.id.lv), R.id.tv));
    }
}
