/*
 * Turns CommentReply items into list rows, recycling views through a Holder kept in the row tag.
 * Each row shows the replier's nickname, the replied-to text and a relative time. It adds either
 * the reply text or a like message, depending on the remind type. A row click reads the row's
 * position back from a keyed tag and opens the comment detail for that reply.
 */
package com.brivezo.ui.comment.reply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.model.comment.CommentDetail;
import com.brivezo.model.comment.CommentReply;
import com.brivezo.model.movie.MovieReply;
import com.m7.imkfsdk.R;

import unnamed.ActivityLauncher;
import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.FormatUtils;

public class CommentReplyAdapter extends BaseListAdapter<CommentReply> implements View.OnClickListener {
	/**
	 * Divider indent in pixels, read once from the horizontal margin dimension.
	 */
	private int leftMargin = 0;

	public CommentReplyAdapter(Context context) {
		super(context);
		leftMargin = DensityUtils.getDimensionPixelSize(context, R.dimen.activity_horizontal_margin);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, com.brivezo.cinephile.R.layout.adapter_comment_reply, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
			// The adapter itself is the one listener for every row; the position it needs is
			// stored later in bindView.
			convertView.setOnClickListener(this);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 分割线
		final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.divider.getLayoutParams();
		// The last row's divider spans the full width and the others are indented by leftMargin.
		// Both branches set the margin because recycled rows keep their old params.
		if (position == getCount() - 1) {
			params.leftMargin = 0;
		} else {
			params.leftMargin = leftMargin;
		}

		bindView(position, convertView, holder);
		return convertView;
	}

	private void bindView(int position, View convertView, Holder holder) {
		final CommentReply item = getItem(position);
		int remindType = item.getReply().getRemindType();
		holder.tvNickName.setText(item.getReply().getReplierNickName());
		holder.tvComment.setText(item.getReply().getBeReplyContent());
		holder.tvTime.setText(FormatUtils.formatTimeAgo(item.getReceiveTimeLong()));

		// Remind types 0 and 1 are replies; any other value is shown as a like. The like branch
		// hides the reply line so a recycled row does not keep old reply text.
		if (remindType == 0 || remindType == 1) {
            holder.tvReplay.setVisibility(View.VISIBLE);
            holder.tvReplay.setText(item.getReply().getReplyContent());
            holder.tvAction.setText("回复了你的评论");
		} else {
            holder.tvAction.setText("赞了你的评论");
            holder.tvReplay.setVisibility(View.GONE);
		}

        // Set on every bind because a recycled view can move to another position; this keyed tag
        // is separate from the Holder tag.
        convertView.setTag(com.brivezo.cinephile.R.id.position, position);
	}

	@Override
	public void onClick(View v) {
		int position = (int) v.getTag(com.brivezo.cinephile.R.id.position);
        // Only the comment id and the reply id are filled in before the detail screen is launched.
        CommentDetail demo = new CommentDetail();
        CommentReply item = getItem(position);
        demo.setId(item.getReply().getCommentId());
        MovieReply movieReply = new MovieReply();
        movieReply.setId(item.getReply().getReplyId());
        demo.setMovieReply(movieReply);
        ActivityLauncher.openCommentDetail(mContext, demo);
	}

	static class Holder {
		@BindView(com.brivezo.cinephile.R.id.tv_nick_name)
		TextView tvNickName;
		@BindView(com.brivezo.cinephile.R.id.tv_action)
		TextView tvAction;
		@BindView(com.brivezo.cinephile.R.id.tv_comment)
		TextView tvComment;
		@BindView(com.brivezo.cinephile.R.id.tv_replay)
		TextView tvReplay;
		@BindView(com.brivezo.cinephile.R.id.tv_time)
		TextView tvTime;
		@BindView(com.brivezo.cinephile.R.id.divider)
		View divider;

		Holder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}

}
