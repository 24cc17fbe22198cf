/*
 * Fills ChargeDialog's annotated view fields by looking up ids under a source view, and routes
 * clicks on btn_pay and btn_close to its doClick. Each lookup is required, so a missing id or a
 * view of the wrong type stops binding with an exception that names the field. unbind clears the
 * fields and detaches both click listeners, and it may run only once per binding.
 */
package com.brivezo.dialogs.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.PaymentLayout;
import com.brivezo.widget.flat.FlatButton;


public class ChargeDialog_ViewBinding implements Unbinder {
  private ChargeDialog target;

  private View btnPayView;
  private View btnCloseView;

  /**
   * Without an explicit source, views are found under the dialog window's decor view, so the
   * content view must already be set.
   */
  @UiThread
  public ChargeDialog_ViewBinding(ChargeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeDialog_ViewBinding(final ChargeDialog target, View source) {
    this.target = target;

    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
    View view;
    // btn_pay is both stored in btnPay and wired to doClick, so its view is also kept in
    // btnPayView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'doClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", FlatButton.class);
    btnPayView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released, so quick repeated taps on pay reach doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.chkRed = Utils.findRequiredViewAsType(source, R.id.chk_red, "field 'chkRed'", CheckBox.class);
    target.layPayment = Utils.findRequiredViewAsType(source, R.id.lay_payment, "field 'layPayment'", PaymentLayout.class);
    target.layTime = Utils.findRequiredViewAsType(source, R.id.lay_time, "field 'layTime'", LinearLayout.class);
    target.ivChargeStatus = Utils.findRequiredViewAsType(source, R.id.iv_charge_status, "field 'ivChargeStatus'", ImageView.class);
    target.tvChargeInfo = Utils.findRequiredViewAsType(source, R.id.tv_charge_info, "field 'tvChargeInfo'", TextView.class);
    target.layRedPacket = Utils.findRequiredViewAsType(source, R.id.lay_redpacket, "field 'layRedPacket'", RelativeLayout.class);
    target.tvRedMoney = Utils.findRequiredViewAsType(source, R.id.tv_red_money, "field 'tvRedMoney'", TextView.class);
    // btn_close has no field on the dialog; only its view is kept, so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'doClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeDialog target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
    target.btnPay = null;
    target.tvOrderMoney = null;
    target.tvInfo = null;
    target.tvPrice = null;
    target.chkRed = null;
    target.layPayment = null;
    target.layTime = null;
    target.ivChargeStatus = null;
    target.tvChargeInfo = null;
    target.layRedPacket = null;
    target.tvRedMoney = null;

    // Detaching the listeners drops their references to the dialog along with the cleared fields.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
