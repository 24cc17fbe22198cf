package com.brivezo.ui.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivezo.cinephile.R;

import unnamed.ViewFinder;

/**
 * Fills every ViewHolder field from source. Each lookup is required, so the layout must contain
 * all twelve ids.
 */
public class StubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StubListAdapter.ViewHolder target;

  @UiThread
  public StubListAdapter$ViewHolder_ViewBinding(StubListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivPoster = ViewFinder.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    target.viewChangePoster = ViewFinder.findRequiredView(source, R.id.view_change_poster, "field 'viewChangePoster'");
    target.tvPlanDay = ViewFinder.findRequiredViewAsType(source, R.id.tv_plan_day, "field 'tvPlanDay'", TextView.class);
    target.tvPlanMonth = ViewFinder.findRequiredViewAsType(source, R.id.tv_plan_month, "field 'tvPlanMonth'", TextView.class);
    target.tvPlanYear = ViewFinder.findRequiredViewAsType(source, R.id.tv_plan_year, "field 'tvPlanYear'", TextView.class);
    target.tvMovieName = ViewFinder.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    target.tvCinemaName = ViewFinder.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'tvCinemaName'", TextView.class);
    target.tvSeatInfo = ViewFinder.findRequiredViewAsType(source, R.id.tv_seat_info, "field 'tvSeatInfo'", TextView.class);
    target.tvContent = ViewFinder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // This id comes from the com.m7.imkfsdk R class, not the app's R.
    target.imageViewLogo = ViewFinder.findRequiredView(source, com.m7.imkfsdk.R.id.image_view_logo, "field 'imageViewLogo'");
    target.tvLogo = ViewFinder.findRequiredViewAsType(source, R.id.tv_logo, "field 'tvLogo'", TextView.class);
    target.tvUserName = ViewFinder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StubListAdapter.ViewHolder target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above holds from here on.
    this.target = null;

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
