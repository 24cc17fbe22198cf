/*
 * Binds the comment list's header row. It finds the movie info text and the content layout under
 * the row view, stores them on a HeaderHolder, and unbind nulls both fields again. A second unbind
 * throws because target is cleared first.
 */
package com.brivezo.ui.purchase.movieDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class MovieCommentAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private MovieCommentAdapter.HeaderHolder target;

  @UiThread
  public MovieCommentAdapter$HeaderHolder_ViewBinding(MovieCommentAdapter.HeaderHolder target,
                                                      View source) {
    this.target = target;

    target.tvMovieInfo = Utils.findRequiredViewAsType(source, R.id.tv_movie_info, "field 'tvMovieInfo'", TextView.class);
    // This id is resolved from another package's R class, not the app's.
    target.layContent = Utils.findRequiredView(source, com.m7.imkfsdk.R.id.lay_content, "field 'layContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieCommentAdapter.HeaderHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvMovieInfo = null;
    target.layContent = null;
  }
}
