/*
 * Looks up the six views of a reply row by id, assigns them to a CommentReplyAdapter.Holder, and
 * nulls them on unbind.
 */
package com.brivezo.ui.comment.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class CommentReplyAdapter$Holder_ViewBinding implements Unbinder {
  private CommentReplyAdapter.Holder target;

  @UiThread
  public CommentReplyAdapter$Holder_ViewBinding(CommentReplyAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or, for the text fields, the
    // view is not a TextView.
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvReplay = Utils.findRequiredViewAsType(source, R.id.tv_replay, "field 'tvReplay'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The divider is bound as a plain View because the adapter only uses its layout params.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReplyAdapter.Holder target = this.target;
    // A repeated unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNickName = null;
    target.tvAction = null;
    target.tvComment = null;
    target.tvReplay = null;
    target.tvTime = null;
    target.divider = null;
  }
}
