/*
 * Base dialog for paying an order: subclasses provide the start, success and result screens
 * through the abstract methods. This class holds the order extra and the listener and pins the
 * window to the bottom of the screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brivezo.cinephile.R;
import com.brivezo.model.extras.PayOrderExtra;
import com.brivezo.widget.order.OrderAnimatorView;
import com.brivezo.widget.order.OrderConfirmView;

public abstract class PayOrderDialog extends Dialog implements OrderAnimatorView.ReChooseSeatListener {

    public interface PayOrderListener {
        void onStartPayOrder(String payPassword);
        void onReChooseSeat();
        void onForgetPassword();
    }

    protected PayOrderListener listener;
    protected PayOrderExtra extra;

    protected PayOrderDialog(@NonNull Context context, @NonNull PayOrderExtra extra) {
        super(context, R.style.Dialog_Transparent_PayOrder);
        this.extra = extra;

        // Neither the back key nor an outside tap closes it, so it only closes through dismiss
        // calls such as the one in onReChooseSeat.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setListener(PayOrderListener listener) {
        this.listener = listener;
    }

    protected void applyWindowStyle(@StyleRes int animations) {
        Window window = getWindow();
        if (window != null) {
            // Full width, content height, pinned to the bottom, with the animation style chosen by
            // the subclass.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(animations);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onReChooseSeat() {
        // The dialog is dismissed before the listener runs, and it still closes when no listener
        // is set.
        dismiss();
        if (listener != null) {
            listener.onReChooseSeat();
        }
    }

    public PayOrderExtra getExtra() {
        return extra;
    }

    public abstract void showStartPayState();
    public abstract void showPaySucceedState();
    public abstract void showPayResult();
    @Nullable
    public abstract OrderConfirmView getOrderConfirmView();
}
