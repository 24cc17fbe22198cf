package com.brivezo.ui.purchase.movieDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.brivezo.ui.purchase.CinemaViews.find;
import static com.brivezo.ui.purchase.CinemaViews.settle;
import static com.brivezo.ui.purchase.CinemaViews.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivezo.TestSupport;
import com.brivezo.app.VideoPlayerActivity;
import com.brivezo.cinephile.R;
import com.brivezo.model.movie.Movie;
import com.brivezo.ui.purchase.cinemaList.ActivityCinemaByMovie;
import com.brivezo.ui.purchase.moviePlan.ActivityMoviePlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityLauncher;

/** Movie detail: the movie and its comments from the server, a like, a reply, buying, and the trailer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivityMovieDetailTest {

    private ActivityMovieDetail detail;

    @Before
    public void setUp() {
        detail = open("13800000001");
    }

    /** Logs in and opens the detail of 星际旅程 as the home tab does. */
    public static ActivityMovieDetail open(String mobile) {
        TestSupport.login(mobile);
        // The home tab passes the listed movie, which carries its id.
        Movie movie = new Movie();
        movie.setMovieId("m1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openMovieDetail(from, movie);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityMovieDetail.class, intent).setup().get();
    }

    @Test
    public void showsMovieAndCommentsAndLikeCounts() {
        TestSupport.waitUntil(() -> "星际旅程".equals(text(R.id.tv_movie_name))
                && text(R.id.tv_comment_count).endsWith("人评论"));
        assertEquals("一支探险队穿越星海寻找新家园。", text(R.id.tv_info));

        // The comment entry opens the comment list.
        detail.findViewById(R.id.lay_movie_comment).performClick();
        ListView lv = detail.findViewById(R.id.lv);
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lv.isShown() && find(lv, R.id.tv_comment).size() >= 2;
        });
        List<String> comments = new ArrayList<>();
        for (View view : find(lv, R.id.tv_comment)) {
            comments.add(((TextView) view).getText().toString());
        }
        assertTrue(comments.contains("画面震撼，值得二刷！"));
        assertTrue(comments.contains("配乐很棒。"));

        TextView count = (TextView) find(lv, R.id.tv_support_count).get(0);
        String before = count.getText().toString();
        find(lv, R.id.iv_support).get(0).performClick();
        TestSupport.waitUntil(() -> !before.equals(
                ((TextView) find(lv, R.id.tv_support_count).get(0)).getText().toString()));
        assertNotEquals(before, ((TextView) find(lv, R.id.tv_support_count).get(0)).getText().toString());

        // A card holder with a full profile replies to a comment.
        find(lv, R.id.tv_comment).get(0).performClick();
        View popup = detail.replyPopup.getContentView();
        ((TextView) popup.findViewById(R.id.edt_content)).setText("同感");
        popup.findViewById(R.id.iv_send).performClick();
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return find(lv, R.id.tv_replay).stream()
                    .anyMatch(v -> ((TextView) v).getText().toString().endsWith("同感"));
        });

        // The card's rule names no single cinema, so buying goes to the cinemas for the movie.
        detail.findViewById(R.id.btn_buy).performClick();
        assertEquals(ActivityCinemaByMovie.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // A card naming one cinema skips the list: buying opens that cinema's showtimes.
        detail = open("13800000004");
        detail.findViewById(R.id.btn_buy).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityMoviePlan.class.getName(), intent.getComponent().getClassName());
        ActivityMoviePlan plans = Robolectric.buildActivity(ActivityMoviePlan.class, intent).setup().get();
        View times = plans.findViewById(R.id.lv);
        TestSupport.waitUntil(() -> {
            settle();
            return "光影国际影城".equals(plans.getTitle().toString()) && !texts(times, R.id.tv_plan_time).isEmpty();
        });
        assertEquals(Arrays.asList("23:50"), texts(times, R.id.tv_plan_time));
    }

    @Test
    public void trailerOpensVideoPlayer() {
        View play = detail.findViewById(R.id.lay_play);
        TestSupport.waitUntil(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals("http://img.cinema.example/trailer/m1.mp4", shadowOf(video).getVideoURIString());
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

}
