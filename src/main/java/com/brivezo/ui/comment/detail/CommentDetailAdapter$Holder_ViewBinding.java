/*
 * Fills a reply row holder's text view from the row's inflated layout, and clears it again on
 * unbind. Holder's constructor creates one of these for each inflated row. A second unbind throws
 * IllegalStateException.
 */
package com.brivezo.ui.comment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class CommentDetailAdapter$Holder_ViewBinding implements Unbinder {
  private CommentDetailAdapter.Holder target;

  @UiThread
  public CommentDetailAdapter$Holder_ViewBinding(CommentDetailAdapter.Holder target, View source) {
    this.target = target;

    // Throws if the row layout has no tv_replay view.
    target.tvReplay = Utils.findRequiredViewAsType(source, R.id.tv_replay, "field 'tvReplay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReplay = null;
  }
}
