/*
 * Binds and releases the views of one StubListAdapter.ViewHolder. The constructor looks up each
 * view under the given root by id and stores it in the holder's fields, and unbind sets those
 * fields back to null. The holder is kept only so unbind can reach it. unbind may run once per
 * binding: a second call finds the reference already cleared and throws.
 */
package com.brivezo.ui.ticketStub.stubList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class StubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StubListAdapter.ViewHolder holder;

  @UiThread
  public StubListAdapter$ViewHolder_ViewBinding(StubListAdapter.ViewHolder target, View source) {
    // Set to null in unbind, which marks this binding as used up.
    this.holder = target;

    // Each lookup is required, so a missing id makes the Utils call throw. The AsType form also
    // checks the view's class, and the quoted field name goes into the error text.
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    target.viewChangePoster = Utils.findRequiredView(source, R.id.view_change_poster, "field 'viewChangePoster'");
    target.tvPlanDay = Utils.findRequiredViewAsType(source, R.id.tv_plan_day, "field 'tvPlanDay'", TextView.class);
    target.tvPlanMonth = Utils.findRequiredViewAsType(source, R.id.tv_plan_month, "field 'tvPlanMonth'", TextView.class);
    target.tvPlanYear = Utils.findRequiredViewAsType(source, R.id.tv_plan_year, "field 'tvPlanYear'", TextView.class);
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    target.tvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'tvCinemaName'", TextView.class);
    target.tvSeatInfo = Utils.findRequiredViewAsType(source, R.id.tv_seat_info, "field 'tvSeatInfo'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // This id comes from another package's R class, so the inflated layout must contain a view
    // with that id.
    target.imageViewLogo = Utils.findRequiredView(source, com.m7.imkfsdk.R.id.image_view_logo, "field 'imageViewLogo'");
    target.tvLogo = Utils.findRequiredViewAsType(source, R.id.tv_logo, "field 'tvLogo'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StubListAdapter.ViewHolder target = holder;
    // A null holder means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    holder = null;

    target.ivPoster = null;
    target.viewChangePoster = null;
    target.tvPlanDay = null;
    target.tvPlanMonth = null;
    target.tvPlanYear = null;
    target.tvMovieName = null;
    target.tvCinemaName = null;
    target.tvSeatInfo = null;
    target.tvContent = null;
    target.imageViewLogo = null;
    target.tvLogo = null;
    target.tvUserName = null;
  }
}
