/*
 * Binds the single text view of a reply row into MovieCommentAdapter.ReplayHolder and nulls it
 * again on unbind. The required lookup throws if the layout lacks tv_replay or it is not a
 * TextView, and a second unbind throws because target is cleared first.
 */
package com.brivezo.ui.purchase.movieDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class MovieCommentAdapter$ReplayHolder_ViewBinding implements Unbinder {
  private MovieCommentAdapter.ReplayHolder target;

  @UiThread
  public MovieCommentAdapter$ReplayHolder_ViewBinding(MovieCommentAdapter.ReplayHolder target,
                                                      View source) {
    this.target = target;

    target.tvReplay = Utils.findRequiredViewAsType(source, R.id.tv_replay, "field 'tvReplay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieCommentAdapter.ReplayHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvReplay = null;
  }
}
