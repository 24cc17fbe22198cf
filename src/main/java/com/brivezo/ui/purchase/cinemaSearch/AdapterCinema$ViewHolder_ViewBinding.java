package com.brivezo.ui.purchase.cinemaSearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class AdapterCinema$ViewHolder_ViewBinding implements Unbinder {
  private AdapterCinema.ViewHolder target;

  @UiThread
  public AdapterCinema$ViewHolder_ViewBinding(AdapterCinema.ViewHolder target, View source) {
    this.target = target;

    target.layRoot = Utils.findRequiredViewAsType(source, com.brivezo.core.R.id.lay_root, "field 'layRoot'", RelativeLayout.class);
    target.tvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'tvCinemaName'", TextView.class);
    target.ivFavorMark = Utils.findRequiredViewAsType(source, R.id.iv_favor_mark, "field 'ivFavorMark'", TextView.class);
    target.tvCinemaAddress = Utils.findRequiredViewAsType(source, R.id.tv_cinema_address, "field 'tvCinemaAddress'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterCinema.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layRoot = null;
    target.tvCinemaName = null;
    target.ivFavorMark = null;
    target.tvCinemaAddress = null;
    target.tvDistance = null;
  }
}
