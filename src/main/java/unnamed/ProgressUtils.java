package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading dialogs: one shared dialog (showProgress/dismissProgress), or a caller-held one
 * (showProgressDialog).
 */
public final class ProgressUtils {

    private static Dialog sProgress;

    public static void showProgress(Context context) {
        dismissProgress();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sProgress = showProgressDialog(context);
    }

    public static void dismissProgress() {
        if (sProgress != null) {
            if (sProgress.isShowing()) {
                try {
                    sProgress.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window is already gone
                }
            }
            sProgress = null;
        }
    }

    /**
     * Creates and shows a loading dialog; the caller dismisses it.
     */
    public static Dialog showProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
