package com.brivezo.ui.cinephileCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.flat.FlatButton;


public class CinephileCardAdapter$Holder_ViewBinding implements Unbinder {
  private CinephileCardAdapter.Holder target;

  @UiThread
  public CinephileCardAdapter$Holder_ViewBinding(CinephileCardAdapter.Holder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", FlatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CinephileCardAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvInfo = null;
    target.btnCommit = null;
  }
}
