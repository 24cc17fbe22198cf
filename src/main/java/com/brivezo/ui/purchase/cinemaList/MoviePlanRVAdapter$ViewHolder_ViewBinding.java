/*
 * Looks up the showtime item's time and type text views for a MoviePlanRVAdapter.ViewHolder and
 * nulls both fields on unbind, which throws if called a second time.
 */
package com.brivezo.ui.purchase.cinemaList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class MoviePlanRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoviePlanRVAdapter.ViewHolder target;

  @UiThread
  public MoviePlanRVAdapter$ViewHolder_ViewBinding(MoviePlanRVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails unless the item layout has this id as a TextView.
    target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tvPlanTime'", TextView.class);
    target.tvMovieType = Utils.findRequiredViewAsType(source, R.id.tv_movie_type, "field 'tvMovieType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviePlanRVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlanTime = null;
    target.tvMovieType = null;
  }
}
