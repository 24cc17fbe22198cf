/*
 * Shows one movie's details over its poster, with a comment list that slides in by animating the
 * ViewFlipper's height, and sends buy and ad taps to other screens. onCreate binds the views,
 * reads the movie, sets up the list, blur and ad text, then loads the first comment page. onResume
 * registers for events, redraws the movie and asks the presenter for the trailer, movie and
 * comment count; results come back through the view callbacks. The flipper's displayed child (0
 * detail, 1 comments) and the animating flag gate the tap and swipe handlers. Replies go through
 * ReplyPopup, and ReplyCallback inserts each one by list position.
 */
package com.brivezo.ui.purchase.movieDetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.comment.ParamReply;
import com.brivezo.model.helper.CommentHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieComment;
import com.brivezo.model.movie.MovieReply;
import com.brivezo.model.movie.MovieTrailer;
import com.brivezo.popup.ReplyPopup;
import com.brivezo.ptr.PRMListView;
import com.brivezo.ui.mvp.MVPBaseCommonTitleActivity;
import com.brivezo.widget.FixedBlurView;
import com.brivezo.widget.flat.FlatButton;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.ActivityLauncher;
import unnamed.AlertDialogHelper;
import unnamed.BlurAlgorithm;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.HttpResponse;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.AppLog;
import unnamed.MainPopupManager;
import unnamed.MovieDetailContract;
import unnamed.MovieDetailPresenterImpl;
import unnamed.NetworkUtils;
import unnamed.PagingListener;
import unnamed.ProgressUtils;
import unnamed.PtrListViewSetting;
import unnamed.SimpleCallback;
import unnamed.TimeUtils;
import unnamed.UserSession;

/**
 * 电影详情页
 */
public class ActivityMovieDetail extends MVPBaseCommonTitleActivity<MovieDetailContract.MovieDetailView,
        MovieDetailPresenterImpl> implements View.OnClickListener, PagingListener, MovieDetailContract.MovieDetailView {

    /**
     * When this extra is true, the comment panel opens once the poster has a height, and the
     * charge dialog is skipped.
     */
    public static final String EXTRA_SHOW_COMMENT = "extra_show_comment";
    ReplyPopup replyPopup;
    @BindView(R.id.lay_play)
    View ivPlay;
    @BindView(R.id.lay_movie_content)
    RelativeLayout layMovieContent;
    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.iv_movie_poster)
    ImageView ivMoviePoster;
    @BindView(R.id.lay_comment_info)
    LinearLayout layCommentInfo;
    @BindView(com.brivezo.ptr.R.id.lv)
    PRMListView lv;
    @BindView(R.id.blur_view)
    FixedBlurView blurView;
    @BindView(R.id.btn_buy)
    FlatButton btnBuy;
    @BindView(R.id.movie_detail_container)
    RelativeLayout movieDetailContainer;
    @BindView(R.id.tv_ad_info)
    TextView tvAdInfo;
    @BindView(R.id.tv_buy_txt)
    TextView tvBuyTxt;
    private MovieHolder movieHolder;
    private MovieCommentAdapter movieCommentAdapter;
    private MovieCommentSimpleAdapter movieCommentSimpleAdapter;

    /**
     * Flipper height in pixels while the detail child is shown (240dp); the comment child is shown
     * at the poster's full height.
     */
    private int commentPanelHeight;
    /**
     * Minimum vertical travel in pixels before a drag in either touch listener counts as a swipe.
     */
    private int touchSlop;
    /**
     * Offset from the list top used when scrolling to a new reply; initViews replaces 200 with
     * dp2px(200).
     */
    private int commentListTopOffset = 200;
    private boolean showCommentOnStart = false;

    /**
     * Read by the display methods and by the presenter through getMovie; updateMovie replaces it
     * as a whole.
     */
    Movie movie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addRootContentView(View.inflate(this, R.layout.activity_movie_detail, null), 0);

        // Must run before initViews, which uses the bound fields.
        ButterKnife.bind(this);
        // Runs before initViews because MovieCommentAdapter is built with the movie.
        handleIntentExtras();
        initViews();
        AdManager.loadAd(this);
        updateCardInfo();
        setupBlurView();
        onRefresh();

        // The charge dialog needs all three: a remind count of zero, no recorded dismissal, and
        // not opening to comments; showChargeDialog then sets the dismissal flag.
        if (UserSession.getRemindCount2() == 0 && !MainPopupManager.getUpgradeDismissed()
                && !showCommentOnStart) {
            showChargeDialog();
        }
    }

    /**
     * 获取参数
     */
    public void handleIntentExtras() {
        Intent intent = getIntent();
        movie = intent.getParcelableExtra("extra_movie");
        // A non-empty extra1 replaces the parcelled movie with one that carries only an id, until
        // the presenter's load calls updateMovie.
        handleUrlOpenExtras();
        showCommentOnStart = intent.getBooleanExtra(EXTRA_SHOW_COMMENT, false);
    }

    public void handleUrlOpenExtras() {
        if (!TextUtils.isEmpty(extra1)) {
            movie = new Movie();
            movie.setMovieId(extra1);
        }
    }


    public void updateCardInfo() {
        // Ad text and buy-card link show only to users without a card when the ad summary is
        // non-empty; otherwise both are hidden.
        if (!UserSession.hasCinephileCard() && !TextUtils.isEmpty(AdManager.getAdSummaryOpt3())) {
            tvAdInfo.setText(AdManager.getAdSummaryOpt3());
            setBuyCardVisible(View.VISIBLE);
        } else {
            setBuyCardVisible(View.GONE);
        }
    }

    @Override
    @NonNull
    protected MovieDetailPresenterImpl initPresenter() {
        return new MovieDetailPresenterImpl();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregister in onPause, so ad click events are handled only while resumed.
        EventBusHelper.register(this);
        // Draws from the current movie first; the presenter's later results redraw it.
        setupMovieInfo();
        // The trailer is requested only when the movie has none yet.
        if (movie.getTrailer() == null) {
            mPresenter.loadTrailer();
        }
        mPresenter.loadMovie();
        mPresenter.loadCommentCount();

        // The analytics page is named after the child now shown, and onPause ends the same name.
        if (viewFlipper.getDisplayedChild() == 1) {
            MobclickAgent.onPageStart("show_movie_comment");
        } else {
            MobclickAgent.onPageStart("show_movie_detail");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBusHelper.unregister(this);
        if (viewFlipper.getDisplayedChild() == 1) {
            MobclickAgent.onPageEnd("show_movie_comment");
        } else {
            MobclickAgent.onPageEnd("show_movie_detail");
        }
    }

    /**
     * Button 点击事件
     *
     * @param view View
     */
    @OnClick({R.id.btn_buy, R.id.tv_buy_txt, R.id.tv_ad_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                // With a cinema from the rule, go straight to its plan for this movie; otherwise
                // pick a cinema by movie.
                Cinema cinemaRule = UserSession.getCinemaFromRule();
                if (cinemaRule != null) {
                    ActivityLauncher.openMoviePlan(ActivityMovieDetail.this,
                            movie, cinemaRule, "from_movie");
                } else {
                    ActivityLauncher.openCinemaByMovie(ActivityMovieDetail.this, movie);
                }
                break;
            case R.id.tv_buy_txt:
            case R.id.tv_ad_info:
                ActivityLauncher.openMadHome(ActivityMovieDetail.this);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedAdUpdateEvent(EventMessages.ClickEvent event) {
        updateCardInfo();
    }

    private void initViews() {
        replyPopup = new ReplyPopup(this);
        setTitle("");
        mTitleBar.setBackgroundResource(R.color.transparent);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        commentPanelHeight = dp2px(240);
        // Both heights are converted from dp here so they match the screen density.
        commentListTopOffset = dp2px(200);

        movieCommentSimpleAdapter = new MovieCommentSimpleAdapter(ActivityMovieDetail.this);

        movieCommentAdapter = new MovieCommentAdapter(ActivityMovieDetail.this, movie);
        movieCommentAdapter.setListener(commentActionListener);
        movieCommentSimpleAdapter.setOnSupportClickListener(simpleCommentActionListener);
        // The list uses the full adapter; the simple adapter feeds only the preview row in
        // layCommentInfo.
        lv.setAdapter(movieCommentAdapter);
        lv.setOnTouchListener(commentTouchListener);
        lv.setIOnRefreshListener(ActivityMovieDetail.this);
        // Pull-to-refresh is off, and the list starts with no more pages until handleComment sees
        // a full page.
        lv.getSetting().setRefreshEnabled(false);
        lv.getSetting().setHeaderTextColor(Color.WHITE);
        lv.getSetting().setHasMore(false);
        lv.getSetting().hideLoadMoreFooter();

        ivPlay.setOnClickListener(ActivityMovieDetail.this);
        movieHolder = new MovieHolder(layMovieContent);
        layMovieContent.setOnTouchListener(detailTouchListener);

        movieHolder.layMovieComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the adapter info before opening matches the swipe path; a downward swipe
                // in the list shows it again.
                movieCommentAdapter.setInfoVisibility(View.GONE);
                // Skipped while a panel animation runs, so two height animations never overlap.
                if (!animating) {
                    showCommentPanel();
                }
            }
        });

        // Opening to comments must wait for a poster height, because showCommentPanel animates to
        // ivMoviePoster.getHeight(); the listener removes itself at the first non-zero height and
        // opens after 100 ms.
        if (showCommentOnStart) {
            ivMoviePoster.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // 布局高度是否已经全部建立
                    int curHeight = v.getHeight();
                    if (curHeight > 0) {// 是
                        v.removeOnLayoutChangeListener(this);
                        ivMoviePoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                movieCommentAdapter.setInfoVisibility(View.GONE);
                                if (!animating) {
                                    showCommentPanel();
                                }
                            }
                        }, 100);
                    }
                }

            });
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to the initial page makes handleComment clear the list before adding.
        lv.resetPageNo();
        mPresenter.loadComments(lv.getPageNo());
    }


    @Override
    public void loadMore() {
        // Uses the current page number, which handleComment advances after each non-empty page.
        mPresenter.loadComments(lv.getPageNo());
    }


    @Override
    public void onClick(View v) {
        // Ignored when no trailer is loaded.
        if (movie.getTrailer() != null) {
            ActivityLauncher.openVideoPlayer(this, movie.getTrailer().getTrailerPath());
        }
    }


    public void setBuyCardVisible(int visibility) {
        tvAdInfo.setVisibility(visibility);
        tvBuyTxt.setVisibility(visibility);
    }

    private boolean animating = false;


    @Override
    public Movie getMovie() {
        return movie;
    }

    @Override
    public void updateComment() {
        movieCommentAdapter.notifyDataSetChanged();
        movieCommentSimpleAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePlayButton() {
        // Play shows only on the detail child with a non-empty trailer path; INVISIBLE keeps its
        // space in the layout.
        boolean visible = viewFlipper.getDisplayedChild() == 0;
        MovieTrailer trailer = movie.getTrailer();
        String url = trailer == null ? "" : trailer.getTrailerPath();
        if (visible && !TextUtils.isEmpty(url)) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateMovie(Movie movie) {
        this.movie = movie;
        movieCommentAdapter.setMovie(movie);

    }

    @Override
    public void handleComment(List<MovieComment> comment) {
        int size = ListUtils.size(comment);
        PtrListViewSetting setting = lv.getSetting();
        // On the first page the old items are cleared, so a refresh replaces the list instead of
        // appending.
        if (setting.getPageNo() == setting.getInitialPageNo()) {// 是第一页时，清空列表
            movieCommentAdapter.clearItems();
        }
        movieCommentAdapter.addItemsAndNotify(comment);

        // The preview adapter gets the full adapter's data, so the preview always shows the first
        // listed comment.
        movieCommentSimpleAdapter.setData(movieCommentAdapter.getData());

        updateCommentPreview();

        // Example: a page of 10 advances pageNo and keeps hasMore true; 7 advances but sets
        // hasMore false; 0 on the first page also hides the footer.
        if (size > 0) {// 如果当前页数据大于0，则pageNo+1
            setting.addPageNo();
        }

        boolean hasMore = size >= 10;
        setting.setHasMore(hasMore);
        setting.onRefreshComplete();
        if (size == 0 && setting.getPageNo() == setting.getInitialPageNo()) {
            setting.hideLoadMoreFooter();
        }

    }

    private void updateCommentPreview() {
        // layCommentInfo holds one fixed child; the first preview is added as a second child, and
        // later calls rebind that child in place; with no comments the layout is left as is.
        int count = movieCommentSimpleAdapter.getCount();
        int childCount = layCommentInfo.getChildCount();
        if (count > 0) {
            if (childCount == 1) {
                layCommentInfo.addView(movieCommentSimpleAdapter.getView(0, null, layCommentInfo),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                movieCommentSimpleAdapter.getView(0, layCommentInfo.getChildAt(1), layCommentInfo);
            }
        }
    }


    @Override
    public void setupBlurView() {
        Drawable windowBackground = getWindow().getDecorView().getBackground();
        // Blurs the root container with radius 16, using the window background as the backdrop.
        blurView.setupWith(mBaseRootContainer).windowBackground(windowBackground).blurAlgorithm(new BlurAlgorithm(this)).blurRadius(16f);
    }

    @Override
    public void setupMovieInfo() {
        updatePlayButton();

        String bigPosterPath = movie.getBigPosterPath();
        ImageLoader.getInstance().load(bigPosterPath, ivMoviePoster);

        // A positive buyable count sends the button to seat choice; otherwise it reads as a
        // schedule view.
        if (movie.getCanBuyCnt() > 0) {
            btnBuy.setText("去选座");
        } else {
            btnBuy.setText("查看排期");
        }

        /* 排期时间 */
        movieHolder.tvPlanTime.setText(TimeUtils.formatTime(movie.getPublishTimeLong(), "yyyy-MM-dd 上映"));
        movieHolder.tvMovieName.setText(movie.getMovieName());
        movieHolder.tvInfo.setText(movie.getIntro());
        // An empty intro hides the text (GONE) but keeps the divider's space (INVISIBLE).
        if (TextUtils.isEmpty(movie.getIntro())) {
            movieHolder.divider.setVisibility(View.INVISIBLE);
            movieHolder.tvInfo.setVisibility(View.GONE);
        } else {
            movieHolder.divider.setVisibility(View.VISIBLE);
            movieHolder.tvInfo.setVisibility(View.VISIBLE);
        }

        updateValueRatio();
    }

    private void updateValueRatio() {
        String ratio = movie.getValueRatio();
        // A non-empty ratio only sets the text; updateCommentCount decides whether the layout
        // shows.
        if (TextUtils.isEmpty(ratio)) {
            movieHolder.layPercent.setVisibility(View.INVISIBLE);
        } else {
            movieHolder.tvPercent.setText(ratio + "%");
        }
    }

    @Override
    public void updateCommentCount(int commentCount) {
        String comment = String.valueOf(commentCount) + "人评论";

        // The percent shows only with 10 or more comments and a non-empty ratio. Example: 12
        // comments with ratio "85" shows "85%"; 9 comments hide it.
        if (commentCount < 10) {
            movieHolder.layPercent.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(movie.getValueRatio())) {
                movieHolder.layPercent.setVisibility(View.VISIBLE);
            }
        }
        // Counts above 9999 are capped in the text, e.g. 12000 shows as "9999+人评论".
        if (commentCount > 9999) {
            comment = "9999+" + "人评论";
        }
        movieHolder.tvCommentCount.setText(comment);
        // At zero comments the entry is gone, which also removes the tap that opens the panel.
        if (commentCount > 0) {
            movieHolder.layMovieComment.setVisibility(View.VISIBLE);
        } else {
            movieHolder.layMovieComment.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChargeDialog() {
        AlertDialogHelper.show(this, "请充值",
                "剩余观影次数不足，所有场次均无法选座下单，建议立即充值",
                "立即充值",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityLauncher.openCinephileCard(ActivityMovieDetail.this, true);
                    }
                },
                "知道了", null);
        // Set as soon as the dialog shows, so the check in onCreate skips it on later opens.
        MainPopupManager.setUpgradeDismissed(true);
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    /**
     * Grows the flipper from commentPanelHeight to the poster height, then switches child;
     * showPrevious from child 0 wraps to the last child, the one the touch handlers check as 1.
     */
    private void showCommentPanel() {
        animating = true;
        blurView.setTargetHeight(ivMoviePoster.getHeight());
        updateViewFlipper(commentPanelHeight, ivMoviePoster.getHeight(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setBackViewVisible(false);
                viewFlipper.showPrevious();
                updatePlayButton();
                animating = false;
                // The blur height is set again after the switch, in case the poster height changed
                // during the animation.
                blurView.setTargetHeight(ivMoviePoster.getHeight());
                AppLog.error("height", viewFlipper.getHeight() + "");
            }
        });
        // Analytics switch pages when the animation starts, not when it ends.
        MobclickAgent.onPageStart("show_movie_comment");
        MobclickAgent.onPageEnd("show_movie_detail");

    }


    /**
     * Reverse of showCommentPanel: shrinks to commentPanelHeight, then showNext returns to the
     * detail child and the back view reappears.
     */
    private void showDetailPanel() {
        animating = true;
        blurView.setTargetHeight(commentPanelHeight);
        updateViewFlipper(ivMoviePoster.getHeight(), commentPanelHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                viewFlipper.showNext();
                updatePlayButton();
                setBackViewVisible(true);
                movieCommentAdapter.notifyDataSetChanged();
                blurView.setTargetHeight(commentPanelHeight);
                AppLog.error("height", viewFlipper.getHeight() + "");
            }
        });
        MobclickAgent.onPageStart("show_movie_detail");
        MobclickAgent.onPageEnd("show_movie_comment");
    }

    /**
     * Drives the flipper's layout height from startValue to endValue over 300 ms, writing it into
     * the layout params and requesting layout on each frame; the listener is optional, and callers
     * use it to switch child at the end.
     */
    public void updateViewFlipper(int startValue, int endValue, Animator.AnimatorListener animatorListener) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewFlipper.getLayoutParams().height = (Integer) (animation.getAnimatedValue());
                viewFlipper.requestLayout();
                AppLog.error("height", viewFlipper.getHeight() + "");
            }
        });
        if (animatorListener != null) {
            valueAnimator.addListener(animatorListener);
        }
        valueAnimator.setDuration(300);
        valueAnimator.start();

    }

    /**
     * Likes go to the presenter. A reply to a comment uses the comment id, and a reply to a reply
     * passes its comment id plus its own id; each keeps the row position for ReplyCallback.
     */
    private MovieCommentAdapter.CommentActionListener commentActionListener = new MovieCommentAdapter.CommentActionListener() {
        @Override
        public void onSupport(MovieComment comment) {
            mPresenter.toggleLike(comment);
        }

        @Override
        public void onReply(MovieComment comment, int position) {
            replyPopup.showForReply(mBaseRootContainer,
                    new ParamReply(comment.getId(), CommentHelper.getCommentHint(comment)),
                    new ReplyCallback(position));
        }

        @Override
        public void onReplyClick(MovieReply reply, int position) {
            replyPopup.showForReply(mBaseRootContainer,
                    new ParamReply(reply.getCommentId(), reply.getId(), CommentHelper.getMovieReplyHint(reply)),
                    new ReplyCallback(position));
        }
    };

    private MovieCommentSimpleAdapter.OnSupportClickListener simpleCommentActionListener = new MovieCommentSimpleAdapter.OnSupportClickListener() {
        @Override
        public void onSupportClick(int position) {
            // The position indexes the simple adapter, which shares the full adapter's data.
            mPresenter.toggleLike(movieCommentSimpleAdapter.getItem(position));
        }
    };

    /**
     * Checks on MOVE as well as UP, so the panel opens mid-drag; the animating flag stops repeats.
     * Returning true keeps the whole gesture here. Example: touchSlop 24, down at 800, move to 770
     * gives 30 > 24, so it opens.
     */
    private View.OnTouchListener detailTouchListener = new View.OnTouchListener() {

        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    float upY = event.getY();
                    boolean detailDisplayed = viewFlipper.getDisplayedChild() == 0;
                    boolean slideUp = downY - upY > touchSlop;
                    if (slideUp && detailDisplayed && !animating) {
                        showCommentPanel();
                    }
                    break;

            }
            return true;
        }
    };


    /**
     * Returns false so the list still scrolls. A pull down at the top shows the adapter info while
     * moving; on release, a downward travel beyond touchSlop, a list ready to pull down, the
     * comment child shown and no animation together switch back to details.
     */
    private View.OnTouchListener commentTouchListener = new View.OnTouchListener() {
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getY() - downY > touchSlop && lv.getSetting().isReadyForPullDown()) {
                        movieCommentAdapter.setInfoVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    boolean commentDisplayed = viewFlipper.getDisplayedChild() == 1;

                    boolean slideDown = event.getY() - downY > touchSlop;
                    if (slideDown) {
                        movieCommentAdapter.setInfoVisibility(View.VISIBLE);
                    }
                    boolean ready = lv.getSetting().isReadyForPullDown();
                    if (slideDown && ready && commentDisplayed && !animating) {
                        showDetailPanel();
                    }
                    break;

            }
            return false;
        }
    };

    /**
     * Bound to layMovieContent; ButterKnife fills these fields through the matching _ViewBinding
     * class.
     */
    static class MovieHolder {

        @BindView(R.id.tv_percent)
        TextView tvPercent;
        @BindView(R.id.lay_percent)
        LinearLayout layPercent;
        @BindView(R.id.lay_movie_comment)
        View layMovieComment;
        @BindView(R.id.tv_movie_name)
        TextView tvMovieName;
        @BindView(R.id.tv_plan_time)
        TextView tvPlanTime;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.divider)
        View divider;

        MovieHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Holds the adapter position of the comment being replied to, so the result can be inserted at
     * that row.
     */
    class ReplyCallback extends SimpleCallback<MovieReply> {
        private int position;

        public ReplyCallback(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess(@Nullable MovieReply data, @Nullable HttpResponse response) {
            super.onSuccess(data, response);

            // Nothing touches views once the activity is finishing.
            if (!ActivityMovieDetail.this.isFinishing()) {
                ProgressUtils.dismissProgress();
                replyPopup.dismiss();// 关闭dialog

                if (null != data) {
                    // addReply returns a row position; the list scrolls to three rows past it,
                    // commentListTopOffset pixels from the top.
                    final int topPos = movieCommentAdapter.addReply(position, data);
                    lv.requestFocusFromTouch();
                    lv.setSelectionFromTop(topPos + 3, commentListTopOffset);
                }

            }
        }

        @Override
        public void onFailure(int errorCode, String message, @Nullable HttpResponse response) {
            super.onFailure(errorCode, message, response);

            if (!ActivityMovieDetail.this.isFinishing()) {
                ProgressUtils.dismissProgress();

                DialogInterface.OnClickListener reply = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        replyPopup.showSoftKeyboard();// 打开键盘
                    }
                };
                // The dialog shows a fixed network message when offline, else the server's
                // message; its commit action reopens the keyboard in the still-open popup to
                // retry.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    AlertDialogHelper.show(getContext(), R.string.text_comment_net_error, R.string.action_commit, reply);
                } else {
                    AlertDialogHelper.show(getContext(), message + "", R.string.action_commit, reply);
                }
            }
        }
    }
}
