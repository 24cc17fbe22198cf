/*
 * Binds the poster ImageView and the watched-label TextView of a BuyableMovieAdapter.ViewHolder to
 * views found by id inside a row view, failing at construction if either id is absent or has the
 * wrong type. unbind nulls both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class BuyableMovieAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BuyableMovieAdapter.ViewHolder target;

  @UiThread
  public BuyableMovieAdapter$ViewHolder_ViewBinding(BuyableMovieAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivMoviePoster = Utils.findRequiredViewAsType(source, R.id.iv_movie_poster, "field 'ivMoviePoster'", ImageView.class);
    target.tvMovieSee = Utils.findRequiredViewAsType(source, R.id.tv_movie_see, "field 'tvMovieSee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyableMovieAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMoviePoster = null;
    target.tvMovieSee = null;
  }
}
