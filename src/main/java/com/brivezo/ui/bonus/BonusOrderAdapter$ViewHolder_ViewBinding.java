/*
 * Fills the three TextView fields of a BonusOrderAdapter row holder from a row view and clears
 * them in unbind. unbind may run only once and throws IllegalStateException on a second call.
 */
package com.brivezo.ui.bonus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class BonusOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BonusOrderAdapter.ViewHolder target;

  @UiThread
  public BonusOrderAdapter$ViewHolder_ViewBinding(BonusOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each id is required, so a row layout without one of them makes the constructor throw.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BonusOrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvMoney = null;
    target.tvInfo = null;
  }
}
