/*
 * Opens the app's screens through intents. The exit dialog's confirm button calls exitApp, which
 * hands control to the loading screen with an exit flag. The home helpers return to the home
 * screen with a tab tag and can name an activity to forward to. The login helpers open the login
 * screen, with optional extras. Each method uses fixed flags and extra keys, so the receiving
 * screens must read the same keys.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brivezo.cinephile.R;
import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.ui.launcher.ActivityLoading;
import com.brivezo.ui.login.ActivityLogin;

/**
 * 用来触发Activity间的跳转。
 * */
public final class ActivityNavigator {
    /**
     * 显示确定退出弹窗
     * */
    public static void confirmExitApp(@NonNull final Activity activity) {
        // Only the confirm button gets a listener; cancel passes null, so it just closes the
        // dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitApp(activity);
            }
        };

        AlertDialogHelper.show(activity,
                R.string.msg_exit_app,
                com.m7.imkfsdk.R.string.confirm, listener,
                com.m7.imkfsdk.R.string.cancel, null);
    }

    /**
     * 退出应用
     * */
    public static void exitApp(@NonNull Activity activity) {
        MainPopupManager.resetUpgradeState();

        Intent intent = new Intent(activity, ActivityLoading.class);
        // With CLEAR_TOP, if the loading screen is already in the task, every activity above it is
        // finished and the loading screen receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_exit_app", true);
        activity.startActivity(intent);
        // The guard stops finish() from being called on an activity that is already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 进入Home页，等同于返回目标页。
     * */
    public static void openHomeTab(Activity from, @NonNull String tabTag) {
        Intent intent = new Intent(from, ActivityHome.class);
        // setFlags replaces all flags, so CLEAR_TOP is the only one set; an existing home screen
        // in the task comes back to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_show_tab", tabTag);
        from.startActivity(intent);
    }

    /**
     * 进入Home页，并进入指定的{@link Activity}页面，等同于进入指定页。
     * */
    public static <T> void openHomeWithActivity(@NonNull Activity from,
                                                @NonNull String tabTag,
                                                @NonNull Class<T> targetActivity,
                                                Bundle targetIntentExtras) {
        Intent intent = new Intent(from, ActivityHome.class);
        // A Class object is Serializable, so the target activity travels as an extra for the home
        // screen to forward to.
        intent.putExtra("extra_forward_activity", targetActivity);
        intent.putExtra("extra_show_tab", tabTag);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // putExtras runs after the two fixed keys, so a bundle holding "extra_show_tab" or
        // "extra_forward_activity" overrides them.
        if (null != targetIntentExtras) {
            intent.putExtras(targetIntentExtras);
        }

        from.startActivity(intent);
    }

    /**
     * 打开登录页
     * */
    public static void openLoginPage(@NonNull Context context) {
        openLoginPageWithExtras(context, null);
    }

    /**
     * 打开登录页并传递额外参数
     * */
    public static void openLoginPageWithExtras(@NonNull Context context, Bundle extras) {
        Intent intent = new Intent(context, ActivityLogin.class);
        // SINGLE_TOP reuses a login screen that is already on top instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (null != extras) {
            intent.putExtras(extras);
        }

        // Any exception from startActivity is swallowed, so callers get no signal when the login
        // screen fails to open.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
