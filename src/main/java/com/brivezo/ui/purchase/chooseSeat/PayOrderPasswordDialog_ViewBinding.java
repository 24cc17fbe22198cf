/*
 * Binds the password dialog's close button, order summary, password grid, keyboard, entry layout
 * and order animator into its fields, and sends close and forget-password clicks to the dialog's
 * onClick. The two clickable views are kept privately so unbind can detach their listeners after
 * the dialog's fields are cleared. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.brivezo.ui.purchase.chooseSeat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.order.OrderAnimatorView;
import com.brivezo.widget.order.PayOrderInfoLayout;
import com.brivezo.widget.secret.PasswordGridView;
import com.brivezo.widget.secret.PasswordKeyboardView;


public class PayOrderPasswordDialog_ViewBinding implements Unbinder {
  private PayOrderPasswordDialog target;

  private View btnCloseView;

  private View btnForgetPasswordView;

  @UiThread
  public PayOrderPasswordDialog_ViewBinding(PayOrderPasswordDialog target) {
    // Searches from the dialog window's decor view, so the dialog's content view must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderPasswordDialog_ViewBinding(final PayOrderPasswordDialog target, View source) {
    this.target = target;

    View view;
    // Close needs both a typed field and a click listener, so it is found as a View and then cast.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // Debouncing drops a second tap that arrives before clicks are re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layPayOrderInfo = Utils.findRequiredViewAsType(source, R.id.lay_pay_order_info, "field 'layPayOrderInfo'", PayOrderInfoLayout.class);
    target.viewInputPassword = Utils.findRequiredViewAsType(source, R.id.view_input_password, "field 'viewInputPassword'", PasswordGridView.class);
    target.viewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'viewKeyboard'", PasswordKeyboardView.class);
    target.layPasswordContent = Utils.findRequiredViewAsType(source, R.id.lay_password_content, "field 'layPasswordContent'", RelativeLayout.class);
    target.viewOrderAnimator = Utils.findRequiredViewAsType(source, R.id.view_order_animator, "field 'viewOrderAnimator'", OrderAnimatorView.class);
    // Forget password has no field on the dialog; only its click is bound, so this private
    // reference is the only handle to it.
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "method 'onClick'");
    btnForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderPasswordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.layPayOrderInfo = null;
    target.viewInputPassword = null;
    target.viewKeyboard = null;
    target.layPasswordContent = null;
    target.viewOrderAnimator = null;

    // Listeners are removed through the saved views because the dialog's fields are already null
    // and forget password never had a field.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnForgetPasswordView.setOnClickListener(null);
    btnForgetPasswordView = null;
  }
}
