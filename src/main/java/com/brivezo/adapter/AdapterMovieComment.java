/*
 * Shows a movie header followed by its comments. Position 0 is the header, bound from the movie
 * intro, and position n shows comment n-1, so getCount adds one to the item count. Two view types
 * keep header and comment rows from being recycled into each other. The header's down button
 * forwards taps to a DownClickListener set from outside. Comment rows show a friend badge, avatar,
 * sex icon, nickname, relative time and text.
 */
package com.brivezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieComment;
import com.brivezo.widget.CircleImageViews;

import unnamed.BaseListAdapter;
import unnamed.DateTimeFormatUtils;
import unnamed.ScreenUtils;

public class AdapterMovieComment extends BaseListAdapter<MovieComment> {

	private Movie movie;

	public AdapterMovieComment(Context ctx, Movie movie) {
		super(ctx);
		this.movie = movie;
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		// A null movie is stored but causes no refresh, and the header skips setting the intro
		// while movie is null, so it keeps whatever text it already had.
		if (null != this.movie)
			notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getCount() {
		// The extra row is the header, so an empty comment list still yields one row.
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(position);
		if (null == convertView) {
			if (viewType == 0) {
				convertView = View.inflate(mContext, R.layout.header_movie_detail, null);
				HeaderHolder holder = new HeaderHolder(convertView);
				// The header content is padded down by the status bar height once at inflation,
				// e.g. a 24px status bar gives 24px of top padding; recycled headers keep it.
				int statusHeight = ScreenUtils.getStatusBarHeight(mContext);
				holder.layContent.setPadding(0, statusHeight, 0, 0);
				convertView.setTag(holder);
			} else {
				convertView = View.inflate(mContext, R.layout.adapter_movie_comment,
						null);
				convertView.setTag(new Holder(convertView));
			}
		}

		if (viewType == 0) {
			HeaderHolder holder = (HeaderHolder) convertView.getTag();
			if (null != movie)
				holder.tvMovieInfo.setText(movie.getIntro());
			holder.ibtnDown.setOnClickListener(downClickListener);
		} else {
			Holder holder = (Holder) convertView.getTag();
			bindComment(position, holder);
		}

		return convertView;
	}

	private void bindComment(int position, Holder holder) {
		// Shifting by one skips the header, so position 1 maps to comment 0.
		MovieComment comment = getItem(position - 1);

		if (comment.getIsFriend() == 0) {// 朋友荐影
			// The badge shows only when getIsFriend returns 0 and is hidden for any other value,
			// which also resets recycled rows.
			holder.tvFriend.setVisibility(View.VISIBLE);
		} else {
			holder.tvFriend.setVisibility(View.GONE);
		}

		// 头像
		loadImage(holder.ivAvatar, comment.getUserIcon());
		// 头像性别
		holder.ivSex.setImageResource("0".equals(comment.getSex()) ? R.mipmap.center_woman
				: R.mipmap.center_man);
		// 昵称
		holder.tvNickname.setText(comment.getNickName());
		// 评论时间
		holder.tvTime.setText(formatTime(comment));
		// 评论
		holder.tvComment.setText(comment.getContent());
	}

	/**
	 * Elapsed time is floored at each unit, e.g. 150 minutes gives 2 hours, 20 days gives 2 weeks,
	 * 45 days gives 1 month, and 400 days gives month 13, which falls back to a formatted date.
	 */
	private String formatTime(MovieComment comment) {
		final long timeStamp = comment.getCreateTimeLong();

		// A negative timestamp yields an empty label instead of a relative time.
		if (timeStamp < 0) {
			return "";
		}

		final long nowTime = System.currentTimeMillis();
		final long elapsedTime = (nowTime - timeStamp) / 1000;
		final long minute = elapsedTime / 60;

		String ret = null;
		// minute <= 0 also covers timestamps in the future, whose elapsed time is negative.
		if (minute <= 0) {
			ret = "刚刚";
		} else if (minute < 60) {
			ret = minute + "分钟前";
		} else {
			final long hour = minute / 60;
			if (hour < 24) {
				ret = hour + "小时前";
			} else {
				final long day = hour / 24;
				if (day < 7) {
					ret = day + "天前";
				} else if (day >= 7 && day < 30) {
					ret = (day / 7) + "周前";
				} else {
					// Months count as 30 days, so 360 days gives 12 and already switches to the
					// full date.
					final long month = day / 30;
					if (month < 12) {
						ret = month + "月前";
					} else {
						ret = DateTimeFormatUtils.format(timeStamp, "MM月dd日 HH:mm");
					}
				}
			}
		}
		return ret;
	}

	private DownClickListener listener;
	public void setDownClickListener(DownClickListener listener) {
		this.listener = listener;
	}

	/**
	 * One listener is shared by every header bind; it reads the listener field at click time, so
	 * calling setDownClickListener after binding still takes effect.
	 */
	private OnClickListener downClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (null != listener)
				listener.onDownClick();
		}
	};

	public interface DownClickListener {
		void onDownClick();
	}

	public static class HeaderHolder {
		@BindView(com.brivezo.core.R.id.lay_content) public View layContent;
		@BindView(R.id.ibtn_down) public ImageButton ibtnDown;
		@BindView(R.id.tv_movie_info) public TextView tvMovieInfo;

		HeaderHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

	public static class Holder {
		@BindView(R.id.iv_avatar) public CircleImageViews ivAvatar;
		@BindView(R.id.iv_sex) public ImageView ivSex;
		@BindView(R.id.tv_nickname) public TextView tvNickname;
		@BindView(R.id.tv_time) public TextView tvTime;
		@BindView(R.id.tv_comment) public TextView tvComment;
		@BindView(R.id.tv_friend) public TextView tvFriend;

		Holder(View view){
			ButterKnife.bind(this, view);
		}
	}
}
