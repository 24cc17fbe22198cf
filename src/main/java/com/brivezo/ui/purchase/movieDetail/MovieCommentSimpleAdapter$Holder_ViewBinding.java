/*
 * Fills the view fields of a MovieCommentSimpleAdapter.Holder from one row view and clears them
 * again. The constructor looks up each of the nine views by id and stores it in the holder. unbind
 * drops the holder reference and nulls every field, so it can succeed only once per binding.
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


public class MovieCommentSimpleAdapter$Holder_ViewBinding implements Unbinder {
  private MovieCommentSimpleAdapter.Holder target;

  @UiThread
  public MovieCommentSimpleAdapter$Holder_ViewBinding(MovieCommentSimpleAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view is not of the
    // given class, so the row layout must contain all nine views with these types. The quoted
    // field name is used only in that error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvSupportCount = Utils.findRequiredViewAsType(source, R.id.tv_support_count, "field 'tvSupportCount'", TextView.class);
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieCommentSimpleAdapter.Holder target = this.target;
    // Clearing target before the fields makes a second unbind fail fast with IllegalStateException
    // rather than touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivSex = null;
    target.tvNickname = null;
    target.tvFriend = null;
    target.tvTime = null;
    target.tvComment = null;
    target.tvSupportCount = null;
    target.ivSupport = null;
    target.ivRecommend = null;
  }
}
