package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs with one or two buttons (on Dialogs.Builder). A null listener just closes the
 * dialog.
 */
public final class AlertDialogHelper {

    public static Dialog show(Context context, String title, String message,
                              String positive, DialogInterface.OnClickListener positiveListener,
                              String negative, DialogInterface.OnClickListener negativeListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        Dialogs.Builder builder = new Dialogs.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positive, positiveListener);
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        return builder.show();
    }

    public static Dialog show(Context context, String message,
                              String positive, DialogInterface.OnClickListener positiveListener,
                              String negative, DialogInterface.OnClickListener negativeListener) {
        return show(context, null, message, positive, positiveListener, negative, negativeListener);
    }

    public static Dialog show(Context context, String message,
                              String positive, DialogInterface.OnClickListener positiveListener) {
        return show(context, null, message, positive, positiveListener, null, null);
    }

    public static Dialog show(Context context, String message,
                              int positive, DialogInterface.OnClickListener positiveListener) {
        return show(context, message, context.getString(positive), positiveListener);
    }

    public static Dialog show(Context context, int message,
                              int positive, DialogInterface.OnClickListener positiveListener) {
        return show(context, context.getString(message), context.getString(positive), positiveListener);
    }

    public static Dialog show(Context context, int message,
                              int positive, DialogInterface.OnClickListener positiveListener,
                              int negative, DialogInterface.OnClickListener negativeListener) {
        return show(context, null, context.getString(message), context.getString(positive), positiveListener,
                context.getString(negative), negativeListener);
    }
}
