/*
 * Looks up the eight view fields of a MovieHolder by id under a given root view and sets them,
 * then clears the same fields on unbind. The constructor fetches each id as a required view, cast
 * to the field's type where a class is given. Unbind drops both the holder and its view
 * references, and can run only once per binding.
 */
package com.brivezo.ui.purchase.movieDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class ActivityMovieDetail$MovieHolder_ViewBinding implements Unbinder {
  private ActivityMovieDetail.MovieHolder target;

  @UiThread
  public ActivityMovieDetail$MovieHolder_ViewBinding(ActivityMovieDetail.MovieHolder target,
      View source) {
    this.target = target;

    // The quoted field name is only the text used in the error raised when the id is missing or
    // the view has another type.
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.layPercent = Utils.findRequiredViewAsType(source, R.id.lay_percent, "field 'layPercent'", LinearLayout.class);
    target.layMovieComment = Utils.findRequiredView(source, R.id.lay_movie_comment, "field 'layMovieComment'");
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tvPlanTime'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMovieDetail.MovieHolder target = this.target;
    // After the first unbind, target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPercent = null;
    target.layPercent = null;
    target.layMovieComment = null;
    target.tvMovieName = null;
    target.tvPlanTime = null;
    target.tvCommentCount = null;
    target.tvInfo = null;
    target.divider = null;
  }
}
