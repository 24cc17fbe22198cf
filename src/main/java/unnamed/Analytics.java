/*
 * Forwards sign-in, sign-out, session resume and pause, page start and end, and named events to
 * Umeng's MobclickAgent. EventNames holds the keys passed to onEvent. Page names come from the
 * simple class name, so start and end calls for one screen match by class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.brivezo.app.App;
import com.umeng.analytics.MobclickAgent;

/**
 * 对外提供埋点
 */
public final class Analytics {
    public static void onUserSignIn(int signInResult, int userId) {
        // Only the user id is reported, as a decimal string.
        MobclickAgent.onProfileSignIn(String.valueOf(userId));
    }

    public static void logout() {
        MobclickAgent.onProfileSignOff();
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onActivityPageStart(@NonNull Activity activity) {
        // Only the simple name is used, so two activities with the same simple name in different
        // packages are reported as one page.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
    }

    public static void onActivityPageEnd(@NonNull Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
    }

    public static void onFragmentPageStart(@NonNull Fragment fragment) {
        MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
    }

    public static void onFragmentPageEnd(@NonNull Fragment fragment) {
        MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
    }

    public static void onEvent(@NonNull Context context, @NonNull String eventName) {
        // Every event is tagged with the app's channel name, which is passed as the event label.
        MobclickAgent.onEvent(context, eventName, App.sChannelName);
    }

    /**
     * 需要统计的事件名称表。
     * */
    public interface EventNames {
        /**
         * 进入事件的统计键前缀
         */
        String ENTER_PREFIX = "enter_";

        /**
         * 离开事件的统计键前缀
         */
        String EXIT_PREFIX = "exit_";

        String SHARE_STUB_SUCCESS = "share_stub_success";

        String SHARE_STUB = "share_stub";

        String STUB_LEVEL = "stub_level";

        /**
         * 点击图片轮播图
         * */
        String CLICK_BANNER = "click_banner";

        /**
         * 分享轮播图
         * */
        String SHARE_BANNER = "share_banner";

        /**
         * 分享轮播图成功
         * */
        String SHARE_BANNER_SUCCESS = "share_banner_success";

        /**
         * 查看某个影片的评论
         * */
        String SHOW_MOVIE_COMMENT = "show_movie_comment";

        /**
         * 查看某个影片的详情
         * */
        String SHOW_MOVIE_DETAIL = "show_movie_detail";
    }
}
