/*
 * Shows movie comments in a list, binding each MovieComment to a row with avatar, sex icon,
 * nickname, friend tag, relative time, text, like count and like icon. getView inflates a row only
 * once, keeps a Holder in the view's tag and hands off to bindHolder. bindHolder also writes the
 * row position into the like icon's tag, and the shared supportClickHandler reads it back for the
 * listener set through setOnSupportClickListener. The last row returned is remembered so
 * notifyDataSetChanged can rebind it.
 */
package com.brivezo.ui.purchase.movieDetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.movie.MovieComment;
import com.brivezo.widget.RoundImageView;

import unnamed.BaseListAdapter;
import unnamed.TimeUtils;

/**
 * 影片详情 Adapter
 *
 */
class MovieCommentSimpleAdapter extends BaseListAdapter<MovieComment> {

    /**
     * Callback for taps on a row's like icon; position is the adapter index of that row's item.
     */
    interface OnSupportClickListener {

        void onSupportClick(int position);
    }

    private OnSupportClickListener supportClickListener;
    // 最后绑定的 View
    private View cachedView;
    /**
     * One handler serves every row. It relies on bindHolder having stored an Integer position in
     * the icon's tag, and it does nothing while no listener is set.
     */
    private View.OnClickListener supportClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (supportClickListener != null) {
                supportClickListener.onSupportClick((int) v.getTag());
            }
        }
    };

    MovieCommentSimpleAdapter(Context context) {
        super(context);
    }

    /**
     * After the base notification, the last view handed out by getView is bound again with item 0,
     * provided getView has run at least once and the list is not empty.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Passing cachedView as convertView makes getView reuse it, so no new row is inflated and
        // cachedView stays the same view.
        if(cachedView != null && getCount() > 0) {
            getView(0, cachedView, null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its Holder in the tag, so inflation and view
        // lookup happen only for new rows.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_movie_comment_less, null);

            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }

        Holder holder = (Holder) convertView.getTag();
        bindHolder(position, holder);
        cachedView = convertView;
        return convertView;
    }

    private void bindHolder(int position, Holder holder){
        MovieComment data = getItem(position);

        if(data.getIsTop() == 1){
            holder.ivRecommend.setVisibility(View.VISIBLE);
        }else {
            holder.ivRecommend.setVisibility(View.GONE);
        }

        if(data.getIsFriend() == 0){
            holder.tvFriend.setVisibility(View.VISIBLE);
        }else {
            holder.tvFriend.setVisibility(View.GONE);
        }

        if(1==data.getIsUp()) {
            holder.ivSupport.setImageResource(R.mipmap.ic_supported);
        }else {
            holder.ivSupport.setImageResource(R.mipmap.ic_support);
        }

        // The position is written again on every bind because recycled rows move between
        // positions; a stale tag would report the wrong item on click.
        holder.ivSupport.setTag(position);
        holder.ivSupport.setOnClickListener(supportClickHandler);

        String value;
        // Counts above 999 are capped, so 1500 shows "999+". A count of 0 or less still gets its
        // text but is made INVISIBLE, which keeps its space in the row.
        if(data.getUpNum() > 999){
            value = String.valueOf("999+");
        }else {
            value = String.valueOf(data.getUpNum());
        }
        holder.tvSupportCount.setText(value);
        if(data.getUpNum() <= 0){
            holder.tvSupportCount.setVisibility(View.INVISIBLE);
        }else {
            holder.tvSupportCount.setVisibility(View.VISIBLE);
        }

        // 用户头像
        loadImage(holder.ivAvatar, data.getUserIcon());
        // Only the string "0" picks the woman icon; any other value, including null, picks the man
        // icon.
        holder.ivSex.setImageResource("0".equals(data.getSex()) ? R.mipmap.ic_sex_woman : R.mipmap.ic_sex_man);
        holder.tvNickname.setText(data.getNickName());
        holder.tvTime.setText(formatCommentTime(data));
        holder.tvComment.setText(data.getContent());
    }

    void setOnSupportClickListener(OnSupportClickListener l){
        this.supportClickListener = l;
    }

    /**
     * 解析时间
     */
    private String formatCommentTime(MovieComment movieComment) {
        long time = movieComment.getCreateTimeLong();
        String formatTime;

        // A negative time yields an empty label; otherwise the elapsed minutes are bucketed with
        // truncating integer division. For example, 90 minutes gives 1 hour, 10 days gives 1 week
        // (10 / 7) and 45 days gives 1 month (45 / 30). Twelve or more months, such as 400 days,
        // falls back to an absolute month-day-time string.
        if(time < 0){
            formatTime = "";
        }else {
            long intervalMinutes = (System.currentTimeMillis() - time) / 1000 / 60;

            // A creation time in the future gives negative minutes and so also shows the just-now
            // label.
            if (intervalMinutes <= 0) {
                formatTime = "刚刚";
            } else if (intervalMinutes < 60) {
                formatTime = String.format("%s分钟前", intervalMinutes);
            } else {
                long intervalHours = intervalMinutes / 60;
                if (intervalHours < 24) {
                    formatTime = String.format("%s小时前", intervalHours);
                } else {
                    long intervalDays = intervalHours / 24;
                    if (intervalDays < 7) {
                        formatTime = String.format("%s天前", intervalDays);
                    } else if (intervalDays >= 7 && intervalDays < 30) {
                        formatTime = String.format("%s周前", intervalDays / 7);
                    } else {
                        long intervalMonth = intervalDays / 30;
                        if (intervalMonth < 12) {
                            formatTime = String.format("%s月前", intervalMonth);
                        } else {
                            formatTime = TimeUtils.formatTime(time,"MM月dd日 HH:mm");
                        }
                    }
                }
            }
        }

        return formatTime;
    }

    /**
     * Holds one row's child views; ButterKnife.bind fills the annotated fields through the binding
     * class for this holder.
     */
    static class Holder{
        // 用户头像
        @BindView(R.id.iv_avatar)    RoundImageView ivAvatar;
        // 男女
        @BindView(R.id.iv_sex)       ImageView      ivSex;
        // 用户昵称
        @BindView(R.id.tv_nickname)  TextView       tvNickname;
        @BindView(R.id.tv_friend)    TextView       tvFriend;
        // 评论时间
        @BindView(R.id.tv_time)      TextView       tvTime;
        // 评论内容
        @BindView(R.id.tv_comment)   TextView       tvComment;
        // 赞数量
        @BindView(R.id.tv_support_count)   TextView       tvSupportCount;
        // 赞
        @BindView(R.id.iv_support)   ImageView      ivSupport;
        @BindView(R.id.iv_recommend)   ImageView      ivRecommend;

        Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
