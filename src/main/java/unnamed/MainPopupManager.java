/*
 * Shows startup popups on the main screen: a one-time Bugly upgrade check and a dialog for a
 * pending order stub. The upgrade flags are static, so the check runs once per process however
 * many managers are created, until resetUpgradeState clears both flags. The stub dialog belongs to
 * each instance and is requested on every checkUpgrade call, whether or not the upgrade check ran.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brivezo.dialogs.OrderStubDialog;
import com.brivezo.model.movie.MovieHungry;
import com.tencent.bugly.beta.Beta;

/**
 * 显示弹出的窗口
 */
public class MainPopupManager {

    private OrderStubDialog orderStubDialog;
    private static boolean upgradeChecked = false;
    private static boolean upgradeDismissed;

    private Activity mActivity;

    public static boolean getUpgradeDismissed(){ return upgradeDismissed; }
    public static void setUpgradeDismissed(boolean dismiss){ upgradeDismissed = dismiss;}

    public MainPopupManager(@NonNull Activity activity) {
        mActivity = activity;
    }

    public void checkUpgrade() {
        if(!upgradeChecked) {
            upgradeChecked = true;
            Beta.checkUpgrade(false, false);
        }

        showOrderStubDialog();
    }

    public static void resetUpgradeState() {
        upgradeChecked = false;
        upgradeDismissed = false;
    }

    private void showOrderStubDialog() {
        StubApi.loadPendingStubs(mActivity, new SimpleCallback<MovieHungry>() {
            @Override
            public void onSuccess(MovieHungry result, @Nullable HttpResponse resp) {
                // A dialog is created only if the activity is not finishing, a movie came back,
                // and either no dialog is showing or the one showing is for a different order id,
                // so the same stub is not stacked twice.
                if (!ActivityUtils.isActivityFinishing(mActivity) && result != null && result.getMovie() != null
                        && (orderStubDialog == null || !orderStubDialog.isShowing()
                        || !result.getOrderId().equals(orderStubDialog.getMovieHungry().getOrderId()))) {
                    orderStubDialog = new OrderStubDialog(mActivity, result);
                    orderStubDialog.show();
                }
            }
        });
    }

}
