/*
 * Looks up the seven child views of an order row, stores them on a TicketOrderAdapter.ViewHolder,
 * and clears them on unbind. The ViewHolder constructor triggers this through ButterKnife.bind
 * once per inflated row, so each row's holder keeps its own references.
 */
package com.brivezo.ui.account.orderList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.flat.FlatButton;


public class TicketOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketOrderAdapter.ViewHolder target;

  @UiThread
  public TicketOrderAdapter$ViewHolder_ViewBinding(TicketOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and names the field in
    // the message; layout adapter_order must contain all seven ids.
    target.tvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'tvCinemaName'", TextView.class);
    target.layCinemaName = Utils.findRequiredViewAsType(source, R.id.lay_cinema_name, "field 'layCinemaName'", RelativeLayout.class);
    target.btnGrade = Utils.findRequiredViewAsType(source, R.id.btn_grade, "field 'btnGrade'", FlatButton.class);
    target.ivMoviePoster = Utils.findRequiredViewAsType(source, R.id.iv_movie_poster, "field 'ivMoviePoster'", ImageView.class);
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tvPlanTime'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketOrderAdapter.ViewHolder target = this.target;
    // A second unbind is rejected, not ignored, because target is set to null before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the holder drop its view references once unbound.
    target.tvCinemaName = null;
    target.layCinemaName = null;
    target.btnGrade = null;
    target.ivMoviePoster = null;
    target.tvMovieName = null;
    target.tvPlanTime = null;
    target.tvOrderMoney = null;
  }
}
