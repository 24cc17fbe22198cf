/*
 * Binds one comment row's views into a MovieCommentAdapter.Holder. The constructor finds each of
 * the twelve views by id under the row view and checks the type of every one except
 * layCommentInfo, and unbind nulls the same fields. Nothing here sets listeners, because the
 * adapter attaches them on every bind. Binding is one-shot per instance: unbind clears target
 * first, so a second call throws.
 */
package com.brivezo.ui.purchase.movieDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.RoundImageView;


public class MovieCommentAdapter$Holder_ViewBinding implements Unbinder {
  private MovieCommentAdapter.Holder target;

  @UiThread
  public MovieCommentAdapter$Holder_ViewBinding(MovieCommentAdapter.Holder target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view is of another class, so a layout
    // change shows up when the row is inflated rather than later at bind time.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvSupportCount = Utils.findRequiredViewAsType(source, R.id.tv_support_count, "field 'tvSupportCount'", TextView.class);
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.ivReply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'ivReply'", ImageView.class);
    // The field tvReply maps to the tv_reply_txt id, which is the id the adapter's click listener
    // switches on.
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply_txt, "field 'tvReply'", TextView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
    // The adapter only sets this view's background, so a plain View is enough.
    target.layCommentInfo = Utils.findRequiredView(source, R.id.lay_comment_info, "field 'layCommentInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieCommentAdapter.Holder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivAvatar = null;
    target.ivSex = null;
    target.tvNickname = null;
    target.tvFriend = null;
    target.tvTime = null;
    target.tvComment = null;
    target.tvSupportCount = null;
    target.ivSupport = null;
    target.ivReply = null;
    target.tvReply = null;
    target.ivRecommend = null;
    target.layCommentInfo = null;
  }
}
