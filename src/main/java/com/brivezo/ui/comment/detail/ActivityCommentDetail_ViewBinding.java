/*
 * Connects ActivityCommentDetail's annotated fields to views found under a root view and sends
 * clicks on four of them to doClock. The constructor looks up each required view by id and casts
 * it to the field's type. For each clickable view it keeps a reference and sets a debouncing
 * listener. unbind reverses all of this. Binding must happen on the UI thread, and unbind may run
 * only once.
 */
package com.brivezo.ui.comment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.RoundImageView;
import com.brivezo.widget.flat.FlatButton;


public class ActivityCommentDetail_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which marks the bindings as cleared.
   */
  private ActivityCommentDetail target;

  /**
   * The click views are kept separately so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View btnMovieCommentView;

  private View tvCommentView;

  private View ivReplyView;

  private View tvReplyView;

  @UiThread
  public ActivityCommentDetail_ViewBinding(ActivityCommentDetail target) {
    // Uses the window's decor view as the root, so the lookup covers the whole content, including
    // the list header.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCommentDetail_ViewBinding(final ActivityCommentDetail target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception thrown when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_movie_comment, "field 'btnMovieComment' and method 'doClock'");
    target.btnMovieComment = Utils.castView(view, R.id.btn_movie_comment, "field 'btnMovieComment'", FlatButton.class);
    btnMovieCommentView = view;
    // DebouncingOnClickListener ignores quick repeat clicks, so a double tap does not open two
    // popups or two launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClock(v);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'doClock'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClock(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // ivSupport is only bound here; its click handler is set in initViews.
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.tvSupportCount = Utils.findRequiredViewAsType(source, R.id.tv_support_count, "field 'tvSupportCount'", TextView.class);
    target.layComment = Utils.findRequiredView(source, R.id.lay_comment, "field 'layComment'");
    view = Utils.findRequiredView(source, R.id.iv_reply, "field 'ivReply' and method 'doClock'");
    target.ivReply = Utils.castView(view, R.id.iv_reply, "field 'ivReply'", ImageView.class);
    ivReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'doClock'");
    target.tvReply = Utils.castView(view, R.id.tv_reply, "field 'tvReply'", TextView.class);
    tvReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClock(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommentDetail target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMovieComment = null;
    target.ivAvatar = null;
    target.ivSex = null;
    target.tvNickName = null;
    target.tvComment = null;
    target.tvTime = null;
    target.ivSupport = null;
    target.tvSupportCount = null;
    target.layComment = null;
    target.ivReply = null;
    target.tvReply = null;

    // Clearing the listeners stops the views from keeping references to the activity.
    btnMovieCommentView.setOnClickListener(null);
    btnMovieCommentView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    ivReplyView.setOnClickListener(null);
    ivReplyView = null;
    tvReplyView.setOnClickListener(null);
    tvReplyView = null;
  }
}
