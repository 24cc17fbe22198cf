/*
 * Binds the direct-pay dialog's close button, order summary, commit button and order animator into
 * its fields, and sends close and commit clicks to the dialog's onClick. The two clickable views
 * are also kept privately so unbind can detach their listeners after clearing the dialog's fields.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.brivezo.ui.purchase.chooseSeat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.order.OrderAnimatorView;
import com.brivezo.widget.order.PayOrderInfoLayout;


public class PayOrderDirectlyDialog_ViewBinding implements Unbinder {
  private PayOrderDirectlyDialog target;

  private View btnCloseView;

  private View btnCommitView;

  @UiThread
  public PayOrderDirectlyDialog_ViewBinding(PayOrderDirectlyDialog target) {
    // Searches from the dialog window's decor view, so the dialog's content view must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderDirectlyDialog_ViewBinding(final PayOrderDirectlyDialog target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first because the same view is stored in a typed field and also needs
    // a click listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // Debouncing drops a second tap that comes before clicks are re-enabled, so close cannot fire
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layPayOrderInfo = Utils.findRequiredViewAsType(source, R.id.lay_pay_order_info, "field 'layPayOrderInfo'", PayOrderInfoLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", FlatButton.class);
    btnCommitView = view;
    // A rapid double tap on commit runs onClick once, so submitPayment is not started twice by the
    // same gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewOrderAnimator = Utils.findRequiredViewAsType(source, R.id.view_order_animator, "field 'viewOrderAnimator'", OrderAnimatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderDirectlyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.layPayOrderInfo = null;
    target.btnCommit = null;
    target.viewOrderAnimator = null;

    // Uses the saved views because the dialog's own fields were cleared just above.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
