package com.brivezo.ui.purchase.movieDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivezo.cinephile.R;
import com.brivezo.widget.RoundImageView;

import unnamed.ViewFinder;

/**
 * Binds the comment row holder. The comment layout is expected to hold all twelve ids listed here,
 * each of the type it is cast to.
 */
public class MovieCommentAdapter$Holder_ViewBinding implements Unbinder {
  private MovieCommentAdapter.Holder target;

  @UiThread
  public MovieCommentAdapter$Holder_ViewBinding(MovieCommentAdapter.Holder target, View source) {
    this.target = target;

    target.ivAvatar = ViewFinder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.ivSex = ViewFinder.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvNickname = ViewFinder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvFriend = ViewFinder.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.tvTime = ViewFinder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvComment = ViewFinder.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvSupportCount = ViewFinder.findRequiredViewAsType(source, R.id.tv_support_count, "field 'tvSupportCount'", TextView.class);
    target.ivSupport = ViewFinder.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.ivReply = ViewFinder.findRequiredViewAsType(source, R.id.iv_reply, "field 'ivReply'", ImageView.class);
    target.tvReply = ViewFinder.findRequiredViewAsType(source, R.id.tv_reply_txt, "field 'tvReply'", TextView.class);
    target.ivRecommend = ViewFinder.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
    // Bound as a plain View because the adapter only sets its background.
    target.layCommentInfo = ViewFinder.findRequiredView(source, R.id.lay_comment_info, "field 'layCommentInfo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieCommentAdapter.Holder target = this.target;
    // Calling unbind() twice throws rather than clearing fields again.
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
