/*
 * Shows dialogs one at a time. enqueue adds a dialog and, if none is showing, shows the head of
 * the queue and hooks a dismiss listener. That listener clears currentDialog and calls
 * enqueue(null) to show the next one.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 依次显示排队的对话框，前一个关闭后再显示下一个
 */
public final class DialogQueue
{
    private Queue<Dialog> pendingDialogs = new LinkedList<Dialog>();
    private Dialog currentDialog;

    public void enqueue(@Nullable final Dialog dialog)
    {
        if (dialog != null)
        {
            pendingDialogs.offer(dialog);
        }
        if (currentDialog != null && currentDialog.isShowing())
        {
            return;
        }
        currentDialog = pendingDialogs.poll();
        if (currentDialog == null)
        {
            return;
        }
        currentDialog.show();

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                currentDialog = null;
                enqueue(null);
            }
        };

        // Setting the listener replaces any dismiss listener the dialog already had. Dialogs that
        // need their own can implement DismissListenerSetter and decide how to combine the two.
        if (currentDialog instanceof DismissListenerSetter)
        {
            ((DismissListenerSetter) currentDialog).setDismissListener(dismissListener);
        }
        else
        {
            currentDialog.setOnDismissListener(dismissListener);
        }
    }

    public interface DismissListenerSetter
    {
        void setDismissListener(DialogInterface.OnDismissListener listener);
    }
}
