/*
 * Binds the lv list view of ActivityCommentReply by id and clears it again on unbind.
 */
package com.brivezo.ui.comment.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.ptr.PRMListView;
import com.brivezo.ptr.R;


public class ActivityCommentReply_ViewBinding implements Unbinder {
  private ActivityCommentReply target;

  @UiThread
  public ActivityCommentReply_ViewBinding(ActivityCommentReply target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCommentReply_ViewBinding(ActivityCommentReply target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PRMListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommentReply target = this.target;
    // Target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
