/*
 * Builds explicit intents for the app's screens and starts them, so callers pass model objects
 * instead of knowing extra keys. Each method creates an Intent for one target activity, attaches
 * its arguments as extras under keys that the receiving screens read back, and starts it from the
 * given context. Only the movie plan screen has a variant that starts for a result. Web screens
 * are reached either through ActivityWebView's own start-intent factory or by filling its url and
 * title extras directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivezo.app.VideoPlayerActivity;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.comment.CommentDetail;
import com.brivezo.model.extras.ChooseSeatExtra;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.order.Order;
import com.brivezo.ui.account.orderDetail.ActivityOrderDetail;
import com.brivezo.ui.account.settingAccount.ActivityModifyNickName;
import com.brivezo.ui.bonus.ActivityRedPacket;
import com.brivezo.ui.cinephileCard.ActivityCinephileCard;
import com.brivezo.ui.comment.detail.ActivityCommentDetail;
import com.brivezo.ui.common.ActivityWebView;
import com.brivezo.ui.common.ReactActivity;
import com.brivezo.ui.purchase.chooseSeat.ActivityChooseSeat;
import com.brivezo.ui.purchase.cinemaList.ActivityCinemaByMovie;
import com.brivezo.ui.purchase.cinemaSearch.ActivityCinemaSearch;
import com.brivezo.ui.purchase.movieDetail.ActivityMovieDetail;
import com.brivezo.ui.purchase.moviePlan.ActivityMoviePlan;
import com.brivezo.ui.ticketStub.choosePoster.ActivityChoosePoster;

import java.util.ArrayList;

public final class ActivityLauncher {

    /**
     * The receiving activities read these keys back, so changing a value breaks any screen that
     * still reads the old key. EXTRA_CINEMA holds a single Cinema for the plan screen but a Cinema
     * list for the search screen, so a reader must use the getter that matches the screen.
     */
    public static final String EXTRA_MOVIE = "extra_movie";
    public static final String EXTRA_CINEMA = "extra_cinema";
    public static final String EXTRA_COMMENT = "extra_comment";
    public static final String EXTRA_PLAN_TIME = "extra_plan_time";
    public static final String EXTRA_PATH = "extra_path";

    /**
     * Starts a screen that takes no arguments at all.
     */
    public static void startActivity(Context context, Class<? extends Activity> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * putExtra with a Movie only compiles if Movie is Parcelable or Serializable, so the model
     * travels in the intent as a copy, not as the caller's object.
     */
    public static void openCinemaByMovie(Context context, Movie movie) {
        Intent intent = new Intent(context, ActivityCinemaByMovie.class);
        intent.putExtra(EXTRA_MOVIE, movie);
        context.startActivity(intent);
    }

    public static void openChoosePoster(Context context, Movie mMovie) {
        Intent intent = new Intent(context, ActivityChoosePoster.class);
        intent.putExtra(EXTRA_MOVIE, mMovie);
        context.startActivity(intent);
    }

    /**
     * The list is written as a Parcelable ArrayList, so Cinema must implement Parcelable. This is
     * the only place where EXTRA_CINEMA carries a list.
     */
    public static void openCinemaSearch(Context context, ArrayList<Cinema> cinemas) {
        Intent intent = new Intent(context, ActivityCinemaSearch.class);
        intent.putParcelableArrayListExtra(EXTRA_CINEMA, cinemas);
        context.startActivity(intent);
    }

    /**
     * Sends the same extras as openMoviePlan but starts with request code 2000, so the calling
     * activity gets the plan screen's result in onActivityResult under that code. sourceActName
     * goes under a literal key and tells the plan screen which screen opened it.
     */
    public static void openMoviePlanForResult(Activity activity, Movie movie, Cinema cinema, String sourceActName) {
        Intent intent = new Intent(activity, ActivityMoviePlan.class);
        intent.putExtra(EXTRA_MOVIE, movie);
        intent.putExtra(EXTRA_CINEMA, cinema);
        intent.putExtra("extra_source_activity", sourceActName);
        activity.startActivityForResult(intent, 2000);
    }

    public static void openMoviePlan(Context context, Movie movie, Cinema cinema, String sourceActName) {
        Intent intent = new Intent(context, ActivityMoviePlan.class);
        intent.putExtra(EXTRA_MOVIE, movie);
        intent.putExtra(EXTRA_CINEMA, cinema);
        intent.putExtra("extra_source_activity", sourceActName);
        context.startActivity(intent);
    }

    /**
     * Adds EXTRA_PLAN_TIME to openMoviePlan's extras. planTime is passed through as the raw
     * string.
     */
    public static void openMoviePlanAtTime(Context context, Movie movie, Cinema cinema, String planTime,
                                           String sourceActName) {
        Intent intent = new Intent(context, ActivityMoviePlan.class);
        intent.putExtra(EXTRA_MOVIE, movie);
        intent.putExtra(EXTRA_CINEMA, cinema);
        intent.putExtra(EXTRA_PLAN_TIME, planTime);
        intent.putExtra("extra_source_activity", sourceActName);
        context.startActivity(intent);
    }

    /**
     * All seat-selection arguments travel as one ChooseSeatExtra under the literal key extra_data.
     */
    public static void openChooseSeat(Context context, ChooseSeatExtra chooseSeatExtra) {
        Intent intent = new Intent(context, ActivityChooseSeat.class);
        intent.putExtra("extra_data", chooseSeatExtra);
        context.startActivity(intent);
    }

    public static void openMovieDetail(Context context, Movie movie) {
        Intent intent = new Intent(context, ActivityMovieDetail.class);
        intent.putExtra(EXTRA_MOVIE, movie);
        context.startActivity(intent);
    }

    /**
     * Opens the same screen as openMovieDetail and adds a boolean extra that asks the detail
     * screen to scroll to its comments.
     */
    public static void openMovieDetailWithComments(Context context, Movie movie, boolean scrollToComment) {
        Intent intent = new Intent(context, ActivityMovieDetail.class);
        intent.putExtra(EXTRA_MOVIE, movie);
        intent.putExtra("extra_show_comment", scrollToComment);
        context.startActivity(intent);
    }

    public static void openCommentDetail(Context context, CommentDetail commentDetail) {
        Intent intent = new Intent(context, ActivityCommentDetail.class);
        intent.putExtra(EXTRA_COMMENT, commentDetail);
        context.startActivity(intent);
    }

    /**
     * 打开原生的视频播放界面
     */
    public static void openVideoPlayer(Context context, String uri) {
        // The video address is passed unchanged as a string extra.
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("extra_video_url", uri);
        context.startActivity(intent);
    }

    /**
     * Both web helpers here go through ActivityWebView.createStartIntent with an empty title.
     * openPayPage appends orderNo to the query string as given, with no encoding.
     */
    public static void openMadHome(Context context) {
        context.startActivity(ActivityWebView.createStartIntent(context, "",
                "http://mall.cinema-app.example/m", true));
    }

    public static void openPayPage(Context context, String orderNo) {
        context.startActivity(ActivityWebView.createStartIntent(context, "",
                "http://mall.cinema-app.example/m/pay?order_no=" + orderNo, true));
    }

    public static void openRedPacket(Context context) {
        context.startActivity(new Intent(context, ActivityRedPacket.class));
    }

    /**
     * Fills ActivityWebView's extras directly. openUrl sends no title and sets
     * extra_show_web_title to true, while openWebPage sends its own title and sets that flag to
     * false.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, ActivityWebView.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_show_web_title", true);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, ActivityWebView.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_show_web_title", false);
        context.startActivity(intent);
    }

    public static void openCinephileCard(Context context, boolean needCharge) {
        Intent intent = new Intent(context, ActivityCinephileCard.class);
        intent.putExtra("extra_need_charge", needCharge);
        context.startActivity(intent);
    }

    public static void openModifyNickName(Context context, String nickName) {
        Intent intent = new Intent(context, ActivityModifyNickName.class);
        intent.putExtra("extra_nickname", nickName);
        context.startActivity(intent);
    }

    /**
     * ReactActivity defines its own key constant, unlike the other screens here, whose keys are
     * literal strings.
     */
    public static void openReactPage(Context context, String name) {
        Intent intent = new Intent(context, ReactActivity.class);
        intent.putExtra(ReactActivity.Extra_Name, name);
        context.startActivity(intent);
    }

    public static void openOrderDetail(Context context, Order order) {
        Intent intent = new Intent(context, ActivityOrderDetail.class);
        intent.putExtra("extra_order", order);
        context.startActivity(intent);
    }

}
