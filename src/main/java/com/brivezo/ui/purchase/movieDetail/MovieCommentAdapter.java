/*
 * Feeds a ListView with one flat list built from a movie's comments: a header row showing the
 * movie intro, then each comment row followed by one row per reply. RowIndex maps each list
 * position to a row type plus comment and reply indexes. getCount, getItemViewType and every bind
 * or click lookup go through RowIndex, so it must be rebuilt whenever comments or replies change,
 * as addItems, clearItems and addReply do. getView inflates one of three layouts per type and
 * binds it, while click listeners read the row position from view tags and pass the model to a
 * CommentActionListener.
 */
package com.brivezo.ui.purchase.movieDetail;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.helper.CommentHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieComment;
import com.brivezo.model.movie.MovieReply;
import com.brivezo.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.FormatUtils;
import unnamed.ListUtils;
import unnamed.UserSession;

class MovieCommentAdapter extends BaseListAdapter<MovieComment> {

    private Movie movie;

    /**
     * Starts empty, so until addItems or clearItems runs getCount is 0 and not even the header row
     * is listed.
     */
    private RowIndex rowIndex = new RowIndex();
    private int replierColor;
    private int grayColor;

    private final static int TYPE_HEADER = 0;
    private final static int TYPE_COMMENT = 1;
    private final static int TYPE_REPLAY = 2;

    /**
     * These starting numbers are dp figures that the constructor replaces with the same amounts
     * converted to pixels.
     */
    private int middleReplyPadding = 4;
    private int lastReplyPadding = 15;

    private boolean replyEnabled = false;
    private int infoVisibility = View.VISIBLE;

    private CommentActionListener listener;

    MovieCommentAdapter(Context context, Movie movie) {
        super(context);
        this.movie = movie;
        replierColor = DensityUtils.getColor(context, R.color.app_yellow);
        grayColor = DensityUtils.getColor(context, R.color.app_gray_lighter);
        middleReplyPadding = DensityUtils.dp2px(context, 4);
        lastReplyPadding = DensityUtils.dp2px(context, 15);
        // Read only here, so the reply controls follow the value at the time the adapter is built.
        replyEnabled = UserSession.hasCinephileCard();
    }

    /**
     * A null movie triggers no refresh, and since the header bind skips a null movie, the old
     * intro stays on screen.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
        if (null != this.movie) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void addItems(List<MovieComment> models) {
        super.addItems(models);
        rowIndex.update();
    }

    @Override
    public void clearItems() {
        super.clearItems();
        rowIndex.update();
    }

    /**
     * pos must be a comment row or a reply row. The method returns the list position of the new
     * reply, which is appended after the comment's existing replies. From a comment row, pos+1 is
     * its first reply row, and from a reply row, pos minus childIndex gives the same row. Example:
     * a comment at row 1 has two replies at rows 2 and 3; tapping row 3 (childIndex 1) gives
     * 3-1=2, size is 2, so the new reply lands at row 4.
     */
    public int addReply(int pos, MovieReply model) {
        int type = getItemViewType(pos);
        RowIndex.Row row = rowIndex.getRow(pos);
        MovieComment movieComment = rowIndex.getComment(pos);
        if (!movieComment.hasReply()) {
            movieComment.setReply(new ArrayList<MovieReply>());
        }
        // Stays null when replying to the comment itself; otherwise it holds the tapped reply,
        // which is passed to fillMovieReply along with the new model.
        MovieReply reply = null;
        if (type == TYPE_REPLAY) {
            reply = rowIndex.getReply2(pos);
            pos -= row.childIndex;
        } else {
            pos += 1;
        }
        CommentHelper.fillMovieReply(model, reply);
        int size = movieComment.getReply().size();
        movieComment.getReply().add(size, model);
        // Rebuild before notifying, since getCount and the row lookups read only the index.
        rowIndex.update();
        notifyDataSetChanged();
        return size + pos;
    }

    @Override
    public int getViewTypeCount() {
        return rowIndex.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return rowIndex.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return rowIndex.getCount();
    }

    public void setInfoVisibility(int visibility) {
        if (infoVisibility != visibility) {
            infoVisibility = visibility;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        // A recycled view comes back only for the same type, because getViewTypeCount reports all
        // three types, so the tag casts below match the view.
        if (null == contentView) {
            if (itemType == TYPE_HEADER) {
                contentView = View.inflate(mContext, R.layout.header_movie_detail, null);
                HeaderHolder holder = new HeaderHolder(contentView);
                // The status bar padding is applied only at inflation, and recycled headers keep
                // the padding already set.
                int height = DeviceUtil.getStatusBarHeight(mContext);
                holder.layContent.setPadding(0, height, 0, 0);
                contentView.setTag(holder);

                // Set here as well because the bind below skips this step when movie is null.
                holder.tvMovieInfo.setVisibility(infoVisibility);
            } else if (itemType == TYPE_COMMENT) {
                contentView = View.inflate(mContext, R.layout.adapter_movie_comment, null);
                contentView.setTag(new Holder(contentView));
            } else {
                contentView = View.inflate(mContext, R.layout.adapter_movie_replay, null);
                contentView.setTag(new ReplayHolder(contentView));
            }
        }

        if (itemType == TYPE_HEADER) {
            HeaderHolder holder = (HeaderHolder) contentView.getTag();
            if (null != movie) {
                holder.tvMovieInfo.setVisibility(infoVisibility);
                holder.tvMovieInfo.setText(movie.getIntro());
            }
        } else if (itemType == TYPE_COMMENT) {
            Holder holder = (Holder) contentView.getTag();
            bindComment(position, holder);
        } else {
            ReplayHolder holder = (ReplayHolder) contentView.getTag();
            bindReplay(position, holder);
        }
        return contentView;
    }

    private void bindReplay(int position, ReplayHolder holder) {
        MovieReply model = rowIndex.getReply2(position);
        // Type 1 renders as replier, fixed separator, be-replier, colon, content, and drops the
        // replier and separator when both users are the same. Any other type renders as replier,
        // colon, content. Content always gets two leading spaces.
        boolean reply2 = model.getType() == 1;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String replierName = model.getReplierNickName();
        String beReplierName = model.getBeReplierNickName() + "：";
        String content = model.getContent();
        content = "  " + content;
        if (reply2) {
            if (!model.getReplier().equals(model.getBeReplier())) {
                appendSpan(replierName, new ForegroundColorSpan(replierColor), ssb);
                appendSpan(" 回复 ", new ForegroundColorSpan(grayColor), ssb);
            }
            appendSpan(beReplierName, new ForegroundColorSpan(replierColor), ssb);
            appendSpan(content, new ForegroundColorSpan(grayColor), ssb);
        } else {
            replierName += "：";
            appendSpan(replierName, new ForegroundColorSpan(replierColor), ssb);
            appendSpan(content, new ForegroundColorSpan(grayColor), ssb);
        }
        holder.tvReplay.setText(ssb);
        // The row position in the tag lets the shared replyClickListener find this reply again
        // through RowIndex.
        holder.tvReplay.setTag(position);
        holder.tvReplay.setOnClickListener(replyClickListener);
        int paddingLeft = holder.tvReplay.getPaddingLeft();
        int paddingTop = holder.tvReplay.getPaddingTop();
        int paddingRight = holder.tvReplay.getPaddingRight();
        // RowIndex.update writes isLast, so the last reply of a comment gets the bottom background
        // and the larger bottom padding, closing the block that the comment row opens.
        if(model.isLast()){
            holder.tvReplay.setBackgroundResource(R.drawable.bg_movie_comment_bottom);
            holder.tvReplay.setPadding(paddingLeft, paddingTop, paddingRight, lastReplyPadding);
        }else{
            holder.tvReplay.setBackgroundResource(R.drawable.bg_movie_comment_center);
            holder.tvReplay.setPadding(paddingLeft, paddingTop, paddingRight, middleReplyPadding);
        }
    }

    private void appendSpan(String text, ForegroundColorSpan span, SpannableStringBuilder ssb) {
        int start = ssb.length();
        ssb.append(text);
        // Each span covers exactly the text just appended, from the old length to the new one. For
        // example, appending a 3-character name to an empty builder spans 0 to 3.
        ssb.setSpan(span, start, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void bindComment(int position, Holder holder) {
        MovieComment comment = rowIndex.getComment(position);
        // When replies are present, the top background lets the reply rows below continue the same
        // block.
        if (comment.hasReply()) {
            holder.layCommentInfo.setBackgroundResource(R.drawable.bg_movie_comment_top);
        } else {
            holder.layCommentInfo.setBackgroundResource(R.drawable.bg_movie_comment);
        }
        if(1 == comment.getIsTop()){
            holder.ivRecommend.setVisibility(View.VISIBLE);
        }else{
            holder.ivRecommend.setVisibility(View.GONE);
        }
        if(0 == comment.getIsFriend()){
            holder.tvFriend.setVisibility(View.VISIBLE);
        }else{
            holder.tvFriend.setVisibility(View.GONE);
        }
        if (1 == comment.getIsUp()) {
            holder.ivSupport.setImageResource(R.mipmap.ic_supported);
        } else {
            holder.ivSupport.setImageResource(R.mipmap.ic_support);
        }
        // All four views share commentClickListener, which tells them apart by view id and
        // recovers the comment from the row position stored in the tag.
        holder.tvComment.setTag(position);
        holder.tvComment.setOnClickListener(commentClickListener);
        holder.ivSupport.setTag(position);
        holder.ivSupport.setOnClickListener(commentClickListener);
        holder.tvReply.setTag(position);
        holder.tvReply.setOnClickListener(commentClickListener);
        holder.ivReply.setTag(position);
        holder.ivReply.setOnClickListener(commentClickListener);

        if(!replyEnabled){
            holder.tvReply.setVisibility(View.GONE);
            holder.ivReply.setVisibility(View.GONE);
        }else{
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.ivReply.setVisibility(View.VISIBLE);
        }
        long upNum = comment.getUpNum();
        String support ;
        // Counts above 999 are capped: 1500 shows "999+", 42 shows "42", and 0 or a negative count
        // shows the fixed label.
        if (upNum > 0) {
            support = upNum > 999 ? "999+" : String.valueOf(upNum);
        } else {
            support = "赞";
        }
        holder.tvSupportCount.setText(support);

        loadImage(holder.ivAvatar, comment.getUserIcon());
        // Only the exact string "0" picks the woman icon; any other value, null included, picks
        // the man icon.
        holder.ivSex.setImageResource("0".equals(comment.getSex()) ? R.mipmap.ic_sex_woman : R.mipmap.ic_sex_man);
        holder.tvNickname.setText(comment.getNickName());
        holder.tvTime.setText(FormatUtils.formatTimeAgo(comment.getCreateTimeLong()));
        holder.tvComment.setText(comment.getContent());
    }

    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null) {
                // The tag is a flat row position, not a comment index, and it is passed on to
                // onReply so callers can hand it back to addReply.
                int position = (Integer) v.getTag();
                MovieComment comment = rowIndex.getComment(position);
                switch (v.getId()) {
                    case R.id.iv_reply:
                    // Tapping the comment text also starts a reply, but only when replying is
                    // enabled; support works either way.
                    case R.id.tv_comment:
                    case R.id.tv_reply_txt:
                        if(replyEnabled) {
                            listener.onReply(comment, position);
                        }
                        break;
                    case R.id.iv_support:
                        listener.onSupport(comment);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(listener != null && replyEnabled){
                int position = (Integer) view.getTag();
                MovieReply reply = rowIndex.getReply2(position);
                listener.onReplyClick(reply, position);
            }
        }
    };

    void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * The positions given to onReply and onReplyClick are list row positions and stay valid only
     * until the next index rebuild.
     */
    static interface CommentActionListener {
        void onSupport(MovieComment comment);
        void onReply(MovieComment data, int position);
        void onReplyClick(MovieReply reply, int position);
    }

    /**
     * Rows are keyed 0 to count-1 with no gaps, because each put uses the current size as its key.
     */
    class RowIndex {

        private SparseArray<Row> rows = new SparseArray<>();

        private RowIndex() {
        }

        /**
         * Example: two comments, the first with two replies and the second with none, give rows 0
         * header, 1 comment 0, 2 reply (0,0), 3 reply (0,1), 4 comment 1, so getCount is 5. Also
         * marks each comment's final reply as last, which bindReplay reads.
         */
        private void update() {
            rows.clear();
            rows.put(rows.size(), new Row(TYPE_HEADER, 0, 0));
            int groups = ListUtils.size(getData());
            for (int i = 0; i < groups; i++) {
                MovieComment comment = getData().get(i);
                rows.put(rows.size(), new Row(TYPE_COMMENT, i, 0));
                int size = ListUtils.size(comment.getReply());
                for (int j = 0; j < size; j++) {
                    MovieReply movieReply = comment.getReply().get(j);
                    movieReply.setLast(j == size - 1);
                    rows.put(rows.size(), new Row(TYPE_REPLAY, i, j));
                }
            }
        }

        public int getCount() {
            return rows.size();
        }

        public int getViewTypeCount() {
            // Must match the three TYPE constants, which are the values getItemViewType returns,
            // since the list requires types from 0 to count minus 1.
            return 3;
        }

        public int getItemViewType(int position) {
            // Positions outside 0 to getCount-1 are not in rows, so get returns null and reading
            // type from it throws.
            return rows.get(position).type;
        }

        public MovieComment getComment(int position) {
            Row row = rows.get(position);
            // For a reply row, groupIndex is its comment's index, so this also returns the parent
            // comment of a reply.
            return getData().get(row.groupIndex);
        }

        public MovieReply getReply2(int position) {
            Row row = rows.get(position);
            // Meant for reply rows; on a header or comment row childIndex is 0, so this returns
            // comment 0's or that comment's first reply, or fails if there is none.
            return getData().get(row.groupIndex).getReply().get(row.childIndex);
        }

        public Row getRow(int position) {
            return rows.get(position);
        }

        /**
         * groupIndex indexes getData(), and childIndex indexes that comment's reply list;
         * childIndex is 0 for header and comment rows.
         */
        class Row {
            private int type;
            private int groupIndex;
            private int childIndex;

            public Row(int type, int parentIndex, int childIndex) {
                this.type = type;
                this.groupIndex = parentIndex;
                this.childIndex = childIndex;
            }
        }
    }

    static class HeaderHolder {
        @BindView(R.id.tv_movie_info)
        TextView tvMovieInfo;
        @BindView(com.m7.imkfsdk.R.id.lay_content)
        View layContent;

        HeaderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ReplayHolder {
        @BindView(R.id.tv_replay)
        TextView tvReplay;

        ReplayHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class Holder {
        @BindView(R.id.iv_avatar)
        RoundImageView ivAvatar;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_friend)
        TextView tvFriend;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.tv_support_count)
        TextView tvSupportCount;
        @BindView(R.id.iv_support)
        ImageView ivSupport;
        @BindView(R.id.iv_reply)
        ImageView ivReply;
        @BindView(R.id.tv_reply_txt)
        TextView tvReply;
        @BindView(R.id.iv_recommend)
        ImageView ivRecommend;

        @BindView(R.id.lay_comment_info)
        View layCommentInfo;

        Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
