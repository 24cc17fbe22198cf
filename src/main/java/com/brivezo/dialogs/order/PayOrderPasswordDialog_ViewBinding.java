/*
 * Binds the payment dialog's view fields and its two click handlers from a view tree, and clears
 * them again in unbind. The constructor looks up every view by id with the required-view helpers,
 * which throw if the layout lacks an id or the view has the wrong type. The close and
 * forget-password views are also kept in their own fields, so that unbind can detach their
 * listeners after the dialog's fields are nulled. Bindings can be cleared only once.
 */
package com.brivezo.dialogs.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View btnCloseView;
  private View btnForgetView;

  @UiThread
  public PayOrderPasswordDialog_ViewBinding(PayOrderPasswordDialog target) {
    // Binds against the window's decor view, so the dialog's content must already be set when this
    // constructor is used.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderPasswordDialog_ViewBinding(final PayOrderPasswordDialog target, View source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View first, so the same reference can be cast into the field
    // and also kept for removing its listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // Both clickable views forward to the same onClick, which tells them apart by id; the
    // debouncing listener filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layPayOrderInfo = Utils.findRequiredViewAsType(source, R.id.lay_pay_order_info, "field 'layPayOrderInfo'", PayOrderInfoLayout.class);
    target.viewInputPassword = Utils.findRequiredViewAsType(source, R.id.view_input_password, "field 'viewInputPassword'", PasswordGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "field 'btnForgetPassword' and method 'onClick'");
    target.btnForgetPassword = Utils.castView(view, R.id.btn_forget_password, "field 'btnForgetPassword'", Button.class);
    btnForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.viewKeyboard = Utils.findRequiredViewAsType(source, R.id.view_keyboard, "field 'viewKeyboard'", PasswordKeyboardView.class);
    target.layPasswordContent = Utils.findRequiredViewAsType(source, R.id.lay_password_content, "field 'layPasswordContent'", RelativeLayout.class);
    target.viewOrderAnimator = Utils.findRequiredViewAsType(source, R.id.view_order_animator, "field 'viewOrderAnimator'", OrderAnimatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderPasswordDialog target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the dialog no longer holds its views after unbinding.
    target.btnClose = null;
    target.tvTitle = null;
    target.layPayOrderInfo = null;
    target.viewInputPassword = null;
    target.btnForgetPassword = null;
    target.viewKeyboard = null;
    target.layPasswordContent = null;
    target.viewOrderAnimator = null;

    // Detaches the click listeners, which hold a reference to the dialog through target.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnForgetView.setOnClickListener(null);
    btnForgetView = null;
  }
}
