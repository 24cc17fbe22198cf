/*
 * Shows the user's comment-reply reminders in a paged list driven by a presenter, whose results
 * come back through handleUnReadReply and handleReadReply. Loading starts with markReplyRead on
 * create. After that, the hasMore flag, which only handleUnReadReply sets, decides whether the
 * list footer and loadMore call markReplyRead or markReplyUnread. When a short page of unread
 * replies arrives, the page counter is reset and an inflated "see earlier reminders" footer moves
 * loading over to markReplyUnread. On pause the remembered first-row id, if any, is passed to
 * replyComment.
 */
package com.brivezo.ui.comment.reply;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.model.comment.CommentReply;
import com.brivezo.model.comment.CommentReplyResult;
import com.brivezo.ptr.PRMListView;
import com.brivezo.ptr.R;
import com.brivezo.ui.mvp.MVPBaseCommonTitleActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentReplyPresenter;
import unnamed.ListUtils;
import unnamed.NotificationHelper;
import unnamed.PagingListener;
import unnamed.PtrListViewSetting;
import unnamed.RefreshHelper;
import unnamed.ReplyContract;

public class ActivityCommentReply extends MVPBaseCommonTitleActivity<ReplyContract.ReplyView, CommentReplyPresenter> implements PagingListener, ReplyContract.ReplyView {

    @BindView(R.id.lv)
    PRMListView lv;
    CommentReplyAdapter adapter;

    /**
     * Stays null until addFooter inflates it, so the no-data tip handler checks for null before
     * hiding it.
     */
    private View footerView;

    /**
     * Id of the first adapter row. It is captured when unread paging ends, or on pause while
     * hasMore still holds. readLastReply skips the call while it is null or empty.
     */
    private String lastReplyId;

    // true while a full page of unread replies was returned
    private boolean hasMore = true;

    /**
     * Settings object of lv, taken once in initViews. Every callback here uses it, so initViews
     * must run before any presenter result arrives.
     */
    private PtrListViewSetting listSettings;
    /**
     * Handles clicks on the footer added by addFooter. It hides that footer and shows the spinner
     * only when the list has no rows yet. It then re-enables paging on the list settings, leaving
     * the hasMore field unchanged, and requests markReplyUnread with the current page number.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //查看更早的提醒
            view.setVisibility(View.GONE);
            if (adapter.isEmpty()) {
                lv.showLoadingProgress();
            }
            listSettings.setHasMore(true);
            mPresenter.markReplyUnread(lv.getPageNo());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivezo.cinephile.R.layout.activity_comment_reply);
        ButterKnife.bind(this);

        // Views and listeners are set up before the first request so the callbacks find
        // listSettings and the adapter ready.
        initViews();
        showLoadingView();
        mPresenter.markReplyRead(lv.getPageNo());
    }

    private void initViews() {
        adapter = new CommentReplyAdapter(this);
        listSettings = lv.getSetting();

        listSettings.setNoDataTipDrawable(ResourcesCompat.getDrawable(getResources(), com.brivezo.cinephile.R.mipmap.ptr_ic_no_msg_tip, getTheme()));
        listSettings.setNoDataLabel("暂无新提醒");
        listSettings.setNoDataContent("");
        listSettings.setFooterText("查看更早的提醒");
        // Automatic load-more is turned off here; the footer click listener set below issues the
        // next request instead.
        listSettings.setEnableLoadMore(false);

        lv.setAdapter(adapter);
        lv.setIOnRefreshListener(this);
        // Tapping the empty-list tip clears the footer text, swaps the label and requests
        // markReplyUnread. It also hides the inflated footer if one was added.
        listSettings.setNoDataTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listSettings.setFooterText("");
                listSettings.setNoDataLabel("暂无提醒");
                lv.showLoadingProgress();
                mPresenter.markReplyUnread(lv.getPageNo());
                if (footerView != null)
                    footerView.setVisibility(View.GONE);
            }
        });
        // The footer picks the request from hasMore, the same way loadMore does.
        listSettings.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lv.showLoadingProgress();
                if (hasMore) {
                    mPresenter.markReplyRead(lv.getPageNo());
                } else {
                    mPresenter.markReplyUnread(lv.getPageNo());
                }
            }
        });

    }

    /**
     * Inflates and adds a new footer on each call; footerView keeps only the latest one.
     */
    private void addFooter() {
        footerView = View.inflate(this, com.brivezo.cinephile.R.layout.footer_comment_reply, null);
        lv.addFooterView(footerView);
        footerView.setOnClickListener(mOnClickListener);
    }

    @Override
    public void showLoadingView() {
        lv.showLoadingProgress();
    }

    @Override
    public void hideLoadingView() {

    }

    @NonNull
    @Override
    protected CommentReplyPresenter initPresenter() {
        return new CommentReplyPresenter();
    }

    @Override
    public void handleUnReadReply(CommentReplyResult result) {
        // A null result or list counts as zero rows, so an empty response still updates the paging
        // state below.
        int sizeNum = result == null ? 0 : ListUtils.size(result.getReplyList());
        // A page of 10 or more counts as full: 10 rows gives hasMore true, 7 rows gives false.
        hasMore = sizeNum >= 10;
        if (sizeNum > 0) {
            listSettings.addPageNo();
            adapter.addItemsAndNotify(result.getReplyList());
        }
        listSettings.setHasMore(hasMore);
        RefreshHelper.updateRefreshState(lv, adapter);

        // When unread paging ends with rows on screen, the page counter restarts for the next kind
        // of request. The built-in footer is hidden in favour of the inflated one, and the first
        // row's id is kept for readLastReply.
        if (!hasMore && !adapter.isEmpty()) {
            listSettings.resetPageNo();
            listSettings.hideLoadMoreFooter();
            addFooter();
            lastReplyId = adapter.getItem(0).getId();
        }

    }

    private void readLastReply() {
        if(!TextUtils.isEmpty(lastReplyId)){
            mPresenter.replyComment(lastReplyId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears every shown notification each time the screen comes to the front.
        NotificationHelper.getInstance().cancelAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While unread pages are still pending, the first row's id is taken now; once they have
        // ended it was already set in handleUnReadReply.
        if (hasMore && !adapter.isEmpty()) {
            lastReplyId = adapter.getItem(0).getId();
        }
        readLastReply();
    }

    @Override
    public void handleReadReply(CommentReplyResult result) {
        int sizeNum = result == null ? 0 : ListUtils.size(result.getReplyList());
        // The page number advances whenever rows came back, even if every one of them turns out to
        // be a duplicate.
        if (sizeNum > 0) {
            listSettings.addPageNo();
            final List<CommentReply> list = new ArrayList<>();
            final List<CommentReply> data = adapter.getData();
            // Rows already in the adapter are dropped using CommentReply equality, so an
            // overlapping page adds only new rows. For example, with 3 of 10 already present, 7
            // are appended.
            for (CommentReply reply : result.getReplyList()) {
                if (!data.contains(reply)) {
                    list.add(reply);
                }
            }
            if (list.size() > 0) {
                adapter.addItemsAndNotify(list);
            }
        }
        // Unlike handleUnReadReply, this leaves the hasMore field unchanged and only updates the
        // list settings.
        listSettings.setHasMore(sizeNum >= 10);
        RefreshHelper.updateRefreshState(lv, adapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadMore() {
        // Same branching as the footer click: markReplyRead while hasMore holds, otherwise
        // markReplyUnread.
        if (hasMore) {
            mPresenter.markReplyRead(lv.getPageNo());
        } else {
            mPresenter.markReplyUnread(lv.getPageNo());
        }
    }
}
