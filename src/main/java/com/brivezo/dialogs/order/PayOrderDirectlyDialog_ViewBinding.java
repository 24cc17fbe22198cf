/*
 * Fills PayOrderDirectlyDialog's annotated view fields by looking up ids under a source view, and
 * routes clicks on btn_close and btn_commit to its onClick. Every lookup is required, so a missing
 * id or a view of the wrong type stops binding with an exception that names the field. unbind
 * clears the fields and detaches both listeners, and it may run only once.
 */
package com.brivezo.dialogs.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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
    // Without an explicit source, views are found under the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderDirectlyDialog_ViewBinding(final PayOrderDirectlyDialog target, View source) {
    this.target = target;

    View view;
    // btn_close is both a field and a click source, so its view is also kept in btnCloseView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // The debouncing wrapper ignores a click that arrives before the previous one has been
    // released, so quick repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layPayOrderInfo = Utils.findRequiredViewAsType(source, R.id.lay_pay_order_info, "field 'layPayOrderInfo'", PayOrderInfoLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", FlatButton.class);
    btnCommitView = view;
    // Commit clicks pass through the same debouncing wrapper, so a double tap does not call
    // submitPayment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewOrderAnimator = Utils.findRequiredViewAsType(source, R.id.view_order_animator, "field 'viewOrderAnimator'", OrderAnimatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderDirectlyDialog target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTitle = null;
    target.layPayOrderInfo = null;
    target.btnCommit = null;
    target.viewOrderAnimator = null;

    // Detaching the listeners removes the last references to the dialog held by this binding.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
