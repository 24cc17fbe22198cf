/*
 * Renders each reply of a comment as one coloured text row and reports row taps so the activity
 * can open a reply popup for that reply. Rows reuse holders stored as view tags. bindReply builds
 * a span string from the reply's type and names, and stores the row position in the text view's
 * tag. The shared click listener reads that tag back to find the reply. addReply appends posted
 * replies and returns their index so the caller can scroll to them.
 */
package com.brivezo.ui.comment.detail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.helper.CommentHelper;
import com.brivezo.model.movie.MovieReply;

import unnamed.BaseListAdapter;
import unnamed.DensityUtils;

public class CommentDetailAdapter extends BaseListAdapter<MovieReply> {

    /**
     * The default 4 is replaced in the constructor by 4dp converted to pixels.
     */
    private int replyPaddingTop = 4;
    private int orangeColor;
    private int grayColor;
    private int blackColor;

    private OnReplyClickListener listener;

    public CommentDetailAdapter(Context context) {
        super(context);

        replyPaddingTop = DensityUtils.dp2px(context, 4.0F);

        // Colours are resolved once here instead of on every bind.
        orangeColor = DensityUtils.getColor(context, R.color.app_orange);
        grayColor = DensityUtils.getColor(context, R.color.text_gray);
        blackColor = DensityUtils.getColor(context, R.color.text_black_lighter);
    }

    public int addReply(int position, MovieReply newReply) {
        // New replies are always appended at the end; position only chooses the parent reply.
        int addPos = getCount();

        // Position 0 means no parent, so fillCommentReply gets null; any other position passes the
        // reply in that row.
        CommentHelper.fillCommentReply(newReply, position == 0 ? null : getItem(position));

        getData().add(addPos, newReply);

        notifyDataSetChanged();

        return addPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The holder is kept in the row view's tag so recycled rows skip inflation and view
        // lookup.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_comment_detail, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //第一条不需要paddingTop
        if (position == 0) {
            // Padding is set in both branches because recycled rows keep the padding from their
            // last position.
            holder.tvReplay.setPadding(0, 0, 0, 0);
        } else {
            holder.tvReplay.setPadding(0, replyPaddingTop, 0, 0);
        }

        bindReply(position, holder);

        return convertView;
    }

    private void bindReply(int position, Holder holder) {
        MovieReply reply = getItem(position);
        // Type 1 marks a reply aimed at another reply; other types are replies to the comment.
        boolean isReplyed = reply.getType() == 1;
        String replierNickName = reply.getReplierNickName();//评论人
        String beRepliedNickName = reply.getBeReplierNickName() + "：";//被评论人
        SpannableStringBuilder replyTextBuilder = new SpannableStringBuilder();
        String replyContent = "  " + reply.getContent();
        if (isReplyed) {
            // Example: A replying to B reads "A 回复 B：  text"; when replier and beReplier are
            // equal, only "B：  text" remains.
            if(!reply.getReplier().equals(reply.getBeReplier())) {
                //评论人与被评论人不同时才显示“评论人 回复”
                appendSpan(replierNickName, new ForegroundColorSpan(orangeColor), replyTextBuilder);
                appendSpan(" 回复 ", new ForegroundColorSpan(grayColor), replyTextBuilder);
            }
            appendSpan(beRepliedNickName, new ForegroundColorSpan(orangeColor), replyTextBuilder);
            appendSpan(replyContent, new ForegroundColorSpan(blackColor), replyTextBuilder);
        } else {
            // Replies to the comment read "A：  text".
            appendSpan(replierNickName + "：", new ForegroundColorSpan(orangeColor), replyTextBuilder);
            appendSpan(replyContent, new ForegroundColorSpan(blackColor), replyTextBuilder);
        }
        holder.tvReplay.setText(replyTextBuilder);
        // The tag carries the position for itemClickListener and is rewritten on every bind
        // because rows are recycled.
        holder.tvReplay.setTag(position);
        holder.tvReplay.setOnClickListener(itemClickListener);
    }

    private void appendSpan(String text, ForegroundColorSpan colorSpan,SpannableStringBuilder builder){
        // The span covers only the newly appended text; the inclusive flags stretch it over text
        // later inserted at its edges.
        int replyStartPos = builder.length();
        builder.append(text);
        builder.setSpan(colorSpan, replyStartPos, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击回复按钮的监听器
     */
    public interface OnReplyClickListener {
        void onReplyClick(MovieReply reply, int position);
    }

    /**
     * One listener is shared by every row; taps do nothing until the activity sets an
     * OnReplyClickListener.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Position stored by bindReply for the tapped row.
                int position = (int) v.getTag();
                MovieReply reply = getItem(position);
                listener.onReplyClick(reply, position);
            }
        }
    };

    static class Holder {
        @BindView(R.id.tv_replay)
        TextView tvReplay;

        Holder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
