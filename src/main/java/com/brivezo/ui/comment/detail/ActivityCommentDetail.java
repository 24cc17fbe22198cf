/*
 * Shows one comment with its reply thread and lets the user like it, reply to it or to one of its
 * replies, and open its movie. The comment comes from the launching intent or, for URL launches,
 * from a shell built only from ids. onCreate binds the views, asks the presenter to refresh, and
 * shows whatever fields are already known. The presenter answers through updateComment, which
 * swaps in the fresh comment, fills the reply adapter or shows a deleted or empty tip, and scrolls
 * to a remembered reply. Replies are posted through ReplyPopup, and ReplyCallback appends each
 * result and scrolls to it.
 */
package com.brivezo.ui.comment.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.comment.CommentDetail;
import com.brivezo.model.comment.ParamReply;
import com.brivezo.model.helper.CommentHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieReply;
import com.brivezo.popup.ReplyPopup;
import com.brivezo.ptr.PRMListView;
import com.brivezo.ui.mvp.MVPBaseCommonTitleActivity;
import com.brivezo.widget.RoundImageView;
import com.brivezo.widget.flat.FlatButton;

import unnamed.ActivityLauncher;
import unnamed.SimpleCallback;
import unnamed.AlertDialogHelper;
import unnamed.CommentContract;
import unnamed.CommentPresenterImpl;
import unnamed.FormatUtils;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.PagingListener;
import unnamed.ProgressUtils;
import unnamed.PtrListViewSetting;
import unnamed.RefreshHelper;
import unnamed.HttpResponse;
import unnamed.UserSession;

/**
 * @Description 评论详情
 */
public class ActivityCommentDetail extends MVPBaseCommonTitleActivity<CommentContract.CommentView, CommentPresenterImpl> implements PagingListener, CommentContract.CommentView {
    @BindView(R.id.btn_movie_comment)
    FlatButton  btnMovieComment;
    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.iv_sex)
    ImageView   ivSex;
    @BindView(R.id.tv_nick_name)
    TextView    tvNickName;
    @BindView(R.id.tv_comment)
    TextView    tvComment;
    @BindView(R.id.tv_time)
    TextView    tvTime;
    @BindView(R.id.iv_support)
    ImageView   ivSupport;
    @BindView(R.id.tv_support_count)
    TextView    tvSupportCount;
    @BindView(R.id.lay_comment)
    View        layComment;
    @BindView(R.id.iv_reply)
    ImageView   ivReply;
    @BindView(R.id.tv_reply)
    TextView    tvReply;

    /**
     * Pull-to-refresh list holding the comment header and the replies; its setting object drives
     * the no-data and no-network tips.
     */
    PRMListView          listView;
    private PtrListViewSetting listSetting;
    CommentDetailAdapter adapter;
    ReplyPopup           replyPopup;

    /**
     * Comment being shown, replaced on each successful refresh. While its movieReply is set, that
     * reply is the scroll target for the next refresh.
     */
    private CommentDetail comment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        comment = getIntent().getParcelableExtra("extra_comment");

        // Runs after the intent extra is read, so URL ids override the intent's comment.
        handleUrlOpenExtras();

        // Views must exist before onRefresh uses listView and before bindComment writes into the
        // header.
        initViews();

        onRefresh();

        // Shows the fields the current comment already holds while the refresh is still pending; a
        // URL shell carries only its id.
        bindComment();
    }

    private void initViews() {
        adapter = new CommentDetailAdapter(this);
        adapter.setOnReplyClickListener(replyListener);

        replyPopup = new ReplyPopup(this);
        listView = (PRMListView) ButterKnife.findById(this, com.brivezo.ptr.R.id.lv);
        listSetting = listView.getSetting();

        View headerView = View.inflate(this, R.layout.header_comment_detail, null);
        listView.addHeaderView(headerView);
        // ListView's view lookup also searches its registered header views, so binding must follow
        // addHeaderView or required header views such as ivSupport would not be found.
        ButterKnife.bind(this);

        listView.setAdapter(adapter);
        listView.setIOnRefreshListener(this);

        // Liking goes through the presenter; the icon and count are redrawn from the comment by
        // bindComment.
        ivSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toggleLike(comment);
            }
        });
        // Tapping the no-network tip retries the same refresh.
        listSetting.setNoNetTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // Users without a cinephile card cannot reply, so the reply controls are hidden; INVISIBLE
        // keeps their space in the layout. doClock checks the same condition because the comment
        // text stays clickable.
        if(!UserSession.hasCinephileCard()){
            ivReply.setVisibility(View.INVISIBLE);
            tvReply.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    /**
     * 处理URL启动的参数
     */
    public void handleUrlOpenExtras() {
        //URL跳转到此页面时，传入参数：评论ID、回复ID
        if (!TextUtils.isEmpty(extra1)) {
            //拼装一条浅的comment或reply用于请求数据
            comment = new CommentDetail();
            // Only the id is set, which is what refreshComment gets to fetch the full comment.
            comment.setId(extra1);

            // A reply id puts a reply on the shell, which updateComment later uses as the scroll
            // target.
            if (!TextUtils.isEmpty(extra2)) {
                MovieReply reply = new MovieReply();
                reply.setId(extra2);
                comment.setMovieReply(reply);
            }
        }
    }

    @OnClick({ R.id.tv_comment, R.id.iv_reply, R.id.tv_reply,R.id.btn_movie_comment })
    public void doClock(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
            case R.id.iv_reply:
            case R.id.tv_reply:
                // ReplyCallback(0) makes the adapter add the new reply without a parent reply,
                // that is, as an answer to the comment itself.
                if(UserSession.hasCinephileCard()) {
                    String commentHint = CommentHelper.getCommentHint(comment);
                    replyPopup.showForReply(mBaseRootContainer, new ParamReply(comment.getId(), commentHint), new ReplyCallback(0));
                }
                break;
            case R.id.btn_movie_comment:
                // The movie carries only the comment's movie id for the launch.
                Movie movie = new Movie();
                movie.setMovieId(comment.getMovieId());
                ActivityLauncher.openMovieDetailWithComments(this, movie, true);
                break;
        }
    }

    @NonNull
    @Override
    protected CommentPresenterImpl initPresenter() {
        return new CommentPresenterImpl();
    }

    @Override
    public void onRefresh() {
        // The progress is ended by onRefreshComplete in updateComment when the comment is not
        // treated as deleted.
        listView.showLoadingProgress();
        mPresenter.refreshComment(comment);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void updateComment(CommentDetail freshComment) {
        // Read before comment is replaced so the scroll target survives the swap.
        MovieReply lastShowReply = comment.getMovieReply();
        // On null the previous comment stays and is rebound, then the no-data tip is shown.
        if(freshComment != null) {
            comment = freshComment;
            comment.setMovieReply(lastShowReply);
        }
        bindComment();

        if (freshComment != null) {
            boolean hasBeenDeleted = false;
            // Status 1 hides the comment only from other users; its own author still sees it with
            // its replies.
            if(comment.getStatus() == 1){
                hasBeenDeleted = !UserSession.getUserId().equals(comment.getUserId());
            }
            if(hasBeenDeleted){
                //评论已被删除
                adapter.clearAndNotify();
                layComment.setVisibility(View.GONE);
                showCommentDeletedTip();
            }else{
                layComment.setVisibility(View.VISIBLE);
                adapter.setData(comment.getReply());

                listSetting.hideTip();
                listView.onRefreshComplete();

                // The target is looked up with indexOf, so it is matched by MovieReply's equals.
                // movieReply is then cleared so later refreshes do not scroll again.
                if(lastShowReply != null) {
                    //重新展示时，滚动到对应的回复位置
                    int pos = comment.getReply().indexOf(lastShowReply);
                    //恢复状态
                    comment.setMovieReply(null);
                    // Example: a target at index 2 selects list row 5, three rows past its index;
                    // a target at index 0 or not found (-1) causes no scroll.
                    if (pos > 0) {
                        listView.requestFocusFromTouch();
                        listView.setSelection(pos+3);
                    }
                }
            }
        } else {
            showNoDataTip();
        }
    }

    private void showCommentDeletedTip() {
        // Reuses the no-data tip with a deleted-comment label; the empty content and link clear
        // the default texts.
        listSetting.setNoDataTipDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.ptr_ic_no_msg_tip, getTheme()));
        listSetting.setNoDataLabel(R.string.msg_comment_del);
        listSetting.setNoDataContent("");
        listSetting.setNoDataLink("");

        //update no data tip to show on screen
        RefreshHelper.updateRefreshState(listView, adapter);
    }

    /**
     * 没有数据
     */
    private void showNoDataTip() {
        // Restores the default no-data texts, which showCommentDeletedTip may have replaced.
        listSetting.setNoDataTipDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.ptr_ic_no_data_tip, getTheme()));
        listSetting.setNoDataLabel(R.string.ptr_tip_no_data_label_default);
        listSetting.setNoDataContent(R.string.ptr_tip_no_data_content_default);
        listSetting.setNoDataLink("");

        //update no data tip to show on screen
        RefreshHelper.updateRefreshState(listView, adapter);
    }

    /**
     * 回复
     */
    private CommentDetailAdapter.OnReplyClickListener replyListener = new CommentDetailAdapter.OnReplyClickListener() {

        @Override
        public void onReplyClick(MovieReply reply, int position) {
            if(UserSession.hasCinephileCard()) {
                String hint = CommentHelper.getReplyHint(reply);
                // A reply to a reply carries the comment id, the reply's id and a hint. Passing
                // the row position lets the adapter link the new reply to the reply in that row.
                replyPopup.showForReply(mBaseRootContainer, new ParamReply(reply.getCommentId(), reply.getId(), hint), new ReplyCallback(position));
            }
        }
    };

    private void bindComment() {
        tvNickName.setText(comment.getNickName());
        tvComment.setText(comment.getContent());

        // Creation time is shown relative to now by FormatUtils.
        tvTime.setText(FormatUtils.formatTimeAgo(comment.getCreateTimeLong()));

        // support
        if (1 == comment.getIsUp()) {
            // IsUp equal to 1 selects the supported icon; any other value selects the gray one.
            ivSupport.setImageResource(R.mipmap.ic_supported);
        } else {
            ivSupport.setImageResource(R.mipmap.ic_support_gray);
        }
        long supportNum = comment.getUpNum();
        String supportCountText;
        // Counts above 999 are capped: 1500 shows "999+", 999 shows "999".
        if (supportNum > 999) {
            supportCountText = String.valueOf("999+");
        } else {
            supportCountText = String.valueOf(supportNum);
        }
        tvSupportCount.setText(supportCountText);

        // Sex 0 picks the woman icon; every other value picks the man icon.
        ivSex.setImageResource(comment.getSex() == 0 ? R.mipmap.ic_sex_woman : R.mipmap.ic_sex_man);
        //头像
        ImageLoader.getInstance().load(comment.getUserIcon(), ivAvatar);

        // Opening the movie needs a movie id, so the button is hidden when the comment has none.
        if (!TextUtils.isEmpty(comment.getMovieId())) {
            btnMovieComment.setVisibility(View.VISIBLE);
        } else {
            btnMovieComment.setVisibility(View.GONE);
        }
    }

    /**
     * 提交回复结果的回调
     */
    class ReplyCallback extends SimpleCallback<MovieReply> {
        /**
         * Adapter position of the reply being answered, or 0 for the comment itself.
         */
        private int position;

        public ReplyCallback(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(@Nullable MovieReply data, @Nullable HttpResponse meta) {
            super.onSuccess(data, meta);
            // The response may arrive while the screen is closing; the guard then skips touching
            // the popup, list and dialogs.
            if(!isFinishing()) {
                ProgressUtils.dismissProgress();
                replyPopup.dismiss();
                if(data != null) {
                    // addReply appends at the end and returns that index; the list scrolls to it
                    // with the same 3-row offset as updateComment.
                    int addPos = adapter.addReply(position, data);

                    listView.requestFocusFromTouch();
                    listView.setSelection(addPos + 3);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String msg, @Nullable HttpResponse meta) {
            super.onFailure(errorCode, msg, meta);
            if(!isFinishing()) {
                ProgressUtils.dismissProgress();

                // The popup stays open on failure; the dialog's button brings its keyboard back so
                // the text can be sent again.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        replyPopup.showSoftKeyboard();
                    }
                };

                // With no network a fixed message is shown; otherwise the message from the
                // response is shown.
                if(!NetworkUtils.isNetworkAvailable(getContext())){
                    //网络不可用
                    AlertDialogHelper.show(getContext(),R.string.text_comment_net_error,R.string.action_commit,listener);
                }else{
                    AlertDialogHelper.show(getContext(), "" + msg, R.string.action_commit, listener);
                }
            }
        }
    }

}
