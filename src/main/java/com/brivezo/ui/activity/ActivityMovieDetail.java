/*
 * Shows one movie's detail screen: a blurred poster, intro, release date, rating percent, a buy
 * button, a trailer play button, and a paged comment list on the second ViewFlipper page. The
 * movie comes from the intent, then onResume fills the views, fetches the trailer if it is missing
 * and reloads details from the server. updateMovie merges the fresh details while keeping any
 * trailer already loaded. An upward swipe on the content flips to comments and grows the flipper,
 * and the comment adapter's down click reverses this. Ad events reach the activity only between
 * onResume and onPause.
 */
package com.brivezo.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.adapter.AdapterMovieComment;
import com.brivezo.cinephile.R;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieComment;
import com.brivezo.model.movie.MovieTrailer;
import com.brivezo.ptr.PRMListView;
import com.brivezo.widget.TitleLayout;
import com.brivezo.widget.flat.FlatButton;

import eightbitlab.com.blurview.BlurView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.BlurTransformer;
import unnamed.CollectionUtils;
import unnamed.DateTimeFormatUtils;
import unnamed.AdManager;
import unnamed.MovieApi;
import unnamed.Navigator;
import unnamed.PageSetting;
import unnamed.PlanListListener;
import unnamed.PosterLoader;
import unnamed.ResponseInfo;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class ActivityMovieDetail extends ActivityBase implements View.OnClickListener, PlanListListener {

    /**
     * Shared with commentAdapter and replaced by updateMovie. Every API call reads its id from
     * here.
     */
    Movie movie;
    private MovieHolder movieHolder;

    PosterLoader posterLoader;
    @BindView(R.id.lay_title_bar)
    public TitleLayout layTitleBar;

    @BindView(R.id.lay_movie_content)
    public RelativeLayout layMovieContent;

    @BindView(com.brivezo.ptr.R.id.lv)
    public PRMListView lv;
    @BindView(R.id.view_flipper)
    public ViewFlipper viewFlipper;
    @BindView(R.id.iv_movie_poster)
    public ImageView ivMoviePoster;

    @BindView(R.id.lay_play)
    public View ivPlay;


    @BindView(R.id.btn_buy)
    public FlatButton btnBuy;

    @BindView(R.id.tv_ad_info)
    public TextView tvAdInfo;

    @BindView(R.id.blur_view)
    public BlurView blurView;

    @BindView(R.id.lay_buy_card)
    public LinearLayout layBuyCard;


    /**
     * Holds the raw number until initViews converts the dimension resource to pixels;
     * swipeThreshold below works the same way.
     */
    private int dp220 = 220;

    private int swipeThreshold = 4;

    private AdapterMovieComment commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        ButterKnife.bind(this);
        loadMovieFromIntent();
        initViews();
        // Created after initViews but before onResume, where setupMovieInfo first calls
        // loadPoster.
        this.posterLoader = new PosterLoader(this, this.ivMoviePoster);
        AdManager.attach(this);
        refreshAdInfo();
        setupBlurBackground();
        // Starts the first comment page query; movie must already be set by loadMovieFromIntent
        // because the query reads its id.
        onRefresh();
    }

    /**
     * VIP users never see the buy-card panel; everyone else sees it with the current ad text.
     */
    private void refreshAdInfo() {
        if(AccountManager.isVipUser()){
            layBuyCard.setVisibility(View.GONE);
        }else{
            tvAdInfo.setText(AdManager.getAdInfo());
            layBuyCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The blur source is the poster image view, and its own background serves as the window
     * background, at radius 16.
     */
    private void setupBlurBackground() {
        final View decorView = findViewById(R.id.iv_movie_poster);

        final Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(decorView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new BlurTransformer(this, true))
                .blurRadius(16f);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is tied to the resumed state so ad update events only refresh the panel
        // while the screen is in front.
        AppEventBus.register(this);
        setupMovieInfo();
        // The trailer is fetched only once per movie object, since updateMovie carries an existing
        // trailer across detail refreshes.
        if(movie.getTrailer()==null){
            loadTrailer();
        }
        refreshMovieDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventBus.unregister(this);
    }

    /**
     * A nonempty extra1 from the base class takes precedence over the parcelable movie, replacing
     * it with a Movie that carries only that id.
     */
    private void loadMovieFromIntent() {
        this.movie = getIntent().getParcelableExtra("extra_movie");
        createMovieFromId();
    }

    private void createMovieFromId() {
        if(!TextUtils.isEmpty(extra1)){
            movie = new Movie();
            movie.setMovieId(extra1);
        }
    }

    @OnClick({R.id.btn_buy, R.id.lay_buy_card})
    public void doClick(View v){
        switch (v.getId()){
            case R.id.btn_buy:
                Navigator.openMovieSchedule(mContext, movie);
                break;
            case R.id.lay_buy_card:
                Navigator.openBuyCard(mContext);
                break;
        }
    }

    /**
     * Delivered on the main thread because refreshAdInfo changes view text and visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedAdUpdateEvent(AppEvents.AdUpdateEvent event) {
        refreshAdInfo();
    }

    private void initViews() {
        this.swipeThreshold = dimen2px(R.dimen.dp4);
        this.dp220 = dimen2px(com.brivezo.core.R.dimen.dp220);
        this.commentAdapter = new AdapterMovieComment(mContext, movie);
        this.commentAdapter.setDownClickListener(this.commentAdapterListener);
        this.lv.setAdapter(commentAdapter);
        this.lv.setIOnRefreshListener(this);
        this.lv.getSetting().setColor(Color.WHITE);
        // The list starts hidden and with no further pages until queryComment reports a full page.
        this.lv.setVisibility(View.GONE);
        this.lv.getSetting().setHasMore(false);

        this.layTitleBar.setTitle("");
        this.layTitleBar.setBackViewColor(color(R.color.white));
        this.layTitleBar.setButtonBackground(R.drawable.selector_titlebar_button_background);
        this.layTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBackPressed();
            }
        });


        this.ivPlay.setOnClickListener(this);

        this.movieHolder = new MovieHolder(layMovieContent);

        this.layMovieContent.setOnTouchListener(this.swipeListener);
    }

    /**
     * Records Y on ACTION_DOWN and flips on the first MOVE or UP that is more than swipeThreshold
     * above it. With a threshold of 8px, a down at 500 and a move to 490 gives 10 > 8 and flips.
     * canSwipe then blocks further flips until the next down, and returning true keeps the whole
     * gesture on this view.
     */
    private View.OnTouchListener swipeListener = new View.OnTouchListener() {
        private float downY;
        boolean canSwipe = true;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    canSwipe = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    float currentY = event.getY();
                    if(downY - currentY > swipeThreshold
                            && canSwipe){
                        canSwipe = false;
                        showNextPage();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Flips to the comment page, then grows the flipper from dp220 to the poster height (e.g.
     * 220dp in pixels to 900px).
     */
    private void showNextPage() {
        this.viewFlipper.showNext();
        // The flipper no longer shows child 0, so this hides the play button.
        updatePlayButtonVisibility();
        this.layTitleBar.hideBackButton();
        this.commentAdapter.notifyDataSetChanged();
        animateHeight(dp220, ivMoviePoster.getHeight(), null);
    }

    /**
     * This is the reverse of showNextPage. The flipper shrinks back to dp220 first. The poster
     * page and back button return only after the animation ends.
     */
    private AdapterMovieComment.DownClickListener commentAdapterListener
            = new AdapterMovieComment.DownClickListener() {
        @Override
        public void onDownClick() {
            animateHeight(ivMoviePoster.getHeight(), dp220, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layTitleBar.showBackButton();
                    viewFlipper.showPrevious();
                    // Runs after showPrevious so child 0 is displayed again and the play button
                    // returns if a trailer is known.
                    updatePlayButtonVisibility();
                }
            });
        }
    };

    /**
     * Animates from fromHeight to toHeight over 300 ms, writing each frame's value into the
     * flipper's layout height and requesting layout. The optional listener lets the caller act
     * once the animation ends.
     */
    private void animateHeight(int fromHeight, int toHeight, Animator.AnimatorListener listener){
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                viewFlipper.getLayoutParams().height = currentValue;
                viewFlipper.requestLayout();
            }
        });
        if(listener!=null){
            animator.addListener(listener);
        }
        animator.setDuration(300);
        animator.start();
    }

    /**
     * A null movie is ignored. A trailer held by the old movie is copied onto the new one, so a
     * trailer from loadTrailer survives a later detail response, and the adapter is switched to
     * the new object.
     */
    public void updateMovie(Movie movie){
        if(movie!=null){
            MovieTrailer trailer = this.movie.getTrailer();
            this.movie = movie;
            if(trailer!=null){
                this.movie.setTrailer(trailer);
            }
            this.commentAdapter.setMovie(this.movie);
        }
    }

    /**
     * Resets the list to its first page before querying, unlike loadMore, which continues from the
     * current page number.
     */
    @Override
    public void onRefresh() {
        lv.resetPageNo();
        queryComment();
    }

    @Override
    public void loadMore() {
        queryComment();
    }

    public void queryComment(){
        MovieApi.queryComments(this, movie.getMovieId(), AccountManager.getUserId(), lv.getPageNo(), new ApiCallback<List<MovieComment>>() {
            @Override
            public void onSuccess(List<MovieComment> commentList, ResponseInfo info) {
                super.onSuccess(commentList, info);
                refreshList(commentList);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ResponseInfo info) {
                super.onFailure(errorCode, errorMsg, info);
                // Code -201 also shows the network-disabled toast, and every failure still runs
                // refreshList(null) so the list finishes its refresh state.
                if(errorCode==-201){
                    ToastUtils.show(ActivityMovieDetail.this.mContext, R.string.network_disabled_toast);
                }
                refreshList(null);
            }

            // Before appending, the adapter data is cleared when the setting's page number equals
            // its total page count. The page number advances only when items arrived. hasMore
            // needs at least 5 items, so 5 comments allow loading more and 3 stop it.
            private void refreshList(List<MovieComment> commentList){
                int size = CollectionUtils.size(commentList);
                PageSetting setting = lv.getSetting();
                if(setting.getPageNo() == setting.getTotalPage()){
                    commentAdapter.clearData();
                }
                commentAdapter.appendData(commentList);
                if(size>0) {
                    setting.addPageNo();
                }
                setting.setHasMore(size >= 5);
                setting.onRefreshComplete();
            }
        });
    }

    /**
     * Only success is handled: the merged movie is applied, and then every info view is redrawn.
     */
    private void refreshMovieDetail(){
        MovieApi.getMovieDetail(this, this.movie.getMovieId(), new ApiCallback<Movie>() {
            @Override
            public void onSuccess(Movie movie, ResponseInfo info) {
                updateMovie(movie);
                setupMovieInfo();
            }
        });
    }

    /**
     * Stores the trailer on the current movie object and refreshes the play button, which depends
     * on it.
     */
    private void loadTrailer() {
        MovieApi.queryTrailer(mContext, this.movie.getMovieId(), new ApiCallback<MovieTrailer>() {
            @Override
            public void onSuccess(MovieTrailer item, ResponseInfo info) {
                super.onSuccess(item, info);
                movie.setTrailer(item);
                updatePlayButtonVisibility();
            }
        });
    }

    /**
     * Visible only on the first flipper page with a trailer present. INVISIBLE rather than GONE
     * keeps the layout from shifting.
     */
    private void updatePlayButtonVisibility() {
        boolean isFirstPage = this.viewFlipper.getDisplayedChild() == 0;
        if(isFirstPage
                && movie.getTrailer()!=null) {
            ivPlay.setVisibility(View.VISIBLE);
        }else{
            ivPlay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Safe to call repeatedly: onResume and each detail refresh rewrite every field from the
     * current movie.
     */
    public void setupMovieInfo(){
        movieHolder.tvInfo.setText(movie.getIntro());

        updatePlayButtonVisibility();

        String portraitUrl = movie.getBigPosterPath();
        this.posterLoader.loadPoster(portraitUrl);

        // A positive buyable count labels the button for seat selection, and otherwise it points
        // to the schedule; both open the same screen in doClick.
        if(movie.getCanBuyCnt() > 0){
            btnBuy.setText("去选座");
        }else{
            btnBuy.setText("查看排期");
        }


        String percent = movie.getValueRatio();
        movieHolder.tvPlanTime.setText(DateTimeFormatUtils.format(movie.getPublishTimeLong(), "yyyy-MM-dd 上映"));
        movieHolder.tvMovieName.setText(movie.getMovieName());

        movieHolder.tvInfo.setText(movie.getIntro());

        if(StringUtils.isEmpty(movie.getIntro())){
            movieHolder.divider.setVisibility(View.INVISIBLE);
        }else {
            movieHolder.divider.setVisibility(View.VISIBLE);
        }

        // An empty ratio hides the whole percent block; otherwise "85" is shown as "85%".
        if(StringUtils.isEmpty(percent)){
            movieHolder.layPercent.setVisibility(View.GONE);
        }else {
            movieHolder.tvPercent.setText(percent + "%");
            movieHolder.layPercent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The play layout is the only view given this activity as its click listener. It opens the
     * trailer path only when a trailer has been loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_play:
                if(movie.getTrailer()!=null){
                    Navigator.openTrailer(mContext, movie.getTrailer().getTrailerPath());
                }
                break;
        }
    }


    /**
     * Binds the movie info views found under the root view passed in, which is layMovieContent.
     */
    public static class MovieHolder{
        @BindView(R.id.tv_movie_name)
        public TextView tvMovieName;
        @BindView(R.id.tv_plan_time)
        public TextView tvPlanTime;
        @BindView(R.id.lay_percent)
        public LinearLayout layPercent;
        @BindView(R.id.tv_percent)
        public TextView tvPercent;

        @BindView(R.id.tv_info)
        public TextView tvInfo;

        @BindView(R.id.divider)
        public View divider;


        MovieHolder(View rootView){
            ButterKnife.bind(this, rootView);
        }
    }
}
