/*
 * Fills a CinemaChangeAdapter.ViewHolder with one row's cinema name, distance and address text
 * views, and clears them on unbind.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class CinemaChangeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CinemaChangeAdapter.ViewHolder target;

  @UiThread
  public CinemaChangeAdapter$ViewHolder_ViewBinding(CinemaChangeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is not a TextView.
    target.tvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'tvCinemaName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvCinemaAddress = Utils.findRequiredViewAsType(source, R.id.tv_cinema_address, "field 'tvCinemaAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CinemaChangeAdapter.ViewHolder target = this.target;
    // Nulling target before the fields makes a repeated unbind fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCinemaName = null;
    target.tvDistance = null;
    target.tvCinemaAddress = null;
  }
}
