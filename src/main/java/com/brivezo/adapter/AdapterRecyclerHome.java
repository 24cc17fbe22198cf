/*
 * Builds the home screen's two-column staggered grid from a list of movies. Position 0 is a
 * full-span banner, position 1 is a full-span empty/loading area, position 2 is a membership card,
 * and each later position shows the movie at data index position - 3. getItemCount adds these
 * extra rows to the movie count. onCreateViewHolder sizes each row type from pixel values computed
 * once in the constructor, and bindViewHolder fills the row. The banner adapter, banner pause
 * state and empty/loading state live in fields, and their setters call notifyDataSetChanged so the
 * next bind picks up the change.
 */
package com.brivezo.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.core.R;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ptr.view.TipHeader;
import com.brivezo.ui.activity.ActivityCinephileCard;
import com.brivezo.widget.CircleImageView;
import com.brivezo.widget.banner.HomepageBannerLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.BaseRecyclerAdapter;
import unnamed.DateTimeFormatUtils;
import unnamed.ImageSize;
import unnamed.Navigator;
import unnamed.NetworkUtils2;
import unnamed.NumberUtils;
import unnamed.ScreenUtils;
import unnamed.SimpleAnimatorListener;
import unnamed.rh;

public class AdapterRecyclerHome extends BaseRecyclerAdapter<Movie> {
    /**
     * View type ids are assigned by position alone in getItemViewType, so movie rows always start
     * at position 3.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_EMPTY  = 1;
    private static final int TYPE_CARD   = 2;
    private static final int TYPE_MOVIE  = 3;

    private AdapterBanner bannerAdapter;

    /**
     * Pixel sizes; these defaults are replaced in the constructor by values from dimension
     * resources and the screen size.
     */
    private int posterHeight = 320;
    private int itemWidth    = 320;
    private int smallSpacing  = 8;
    private int mediumSpacing = 14;
    private int tinySpacing   = 3;

    /**
     * bannerHeight is the banner row's height; emptyHeight is the screen height minus it and is
     * used for the empty row when a banner exists.
     */
    private int bannerHeight = 8;
    private int emptyHeight  = 0;

    /**
     * Display state read during binding; it changes only through setBannerPaused and
     * setEmptyState, and both then rebind everything.
     */
    private boolean bannerPaused    = false;
    private boolean showEmptyState  = false;
    private boolean loadingState  = false;

    private TipHeader.OnRefreshListener refreshListener;
    /**
     * Decode size requested for movie posters, capped at 360 px wide.
     */
    private ImageSize    posterSize;

    public AdapterRecyclerHome(Context context) {
        super(context);
        mediumSpacing = dimen2px(R.dimen.dp14);
        smallSpacing = dimen2px(R.dimen.dp8);
        tinySpacing = dimen2px(R.dimen.dp3);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Two columns share the screen width less dp22 of spacing; for example, a 1080 px screen
        // where dp22 is 66 px gives itemWidth 507 and posterHeight 507*475/338 = 712 after integer
        // division.
        itemWidth = (screenWidth - dimen2px(R.dimen.dp22)) / 2;
        posterHeight = itemWidth * 475 / 338;

        // The poster decode size keeps the same 338:475 ratio but caps the width at 360; with
        // itemWidth 507 it becomes 360 x 505.
        final int backgroundWidth = itemWidth >= 360 ? 360 : itemWidth;
        final int backgroundHeight = backgroundWidth * 475 / 338;
        posterSize = new ImageSize(backgroundWidth, backgroundHeight);
        // The banner height follows a 720:420 ratio of the screen width plus both spacings; for
        // example, a 1080 px screen gives 630 plus smallSpacing and mediumSpacing.
        bannerHeight = screenWidth * 420 / 720 + smallSpacing + mediumSpacing;

        int totalHeight = ScreenUtils.getScreenHeight(context);
        emptyHeight = totalHeight - bannerHeight;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 maps to the card type even when getItemCount leaves it out because there are
        // no movies.
        int type = TYPE_EMPTY;
        if (position == 0) {
            type = TYPE_BANNER;
        } else if (position == 1) {
            type = TYPE_EMPTY;
        } else if (position == 2) {
            type = TYPE_CARD;
        } else {
            type = TYPE_MOVIE;
        }
        return type;
    }

    @Override
    public void addMovies(List<Movie> movies) {
        List<Movie> newList = new ArrayList<>();
        List<Movie> oldList = getData();
        for (Movie movie : movies) {
            if (!oldList.contains(movie)) {
                newList.add(movie);
            }
        }
        super.addMovies(newList);
    }

    /**
     * 在原列表的基础上加上banner、空布局、影卡三个item，列表为空时不加影卡
     */
    @Override
    public int getItemCount() {
        // With no movies only the banner and empty rows remain, giving 2; with n movies the count
        // is n + 3, so 10 movies give 13 rows.
        int count = super.getItemCount();
        if (count == 0) {
            count = count + 2;
        } else {
            count = count + 3;
        }
        return count;
    }

    /**
     * A full rebind lets the banner row attach the new adapter and switch its height from
     * smallSpacing to bannerHeight.
     */
    public void setBannerAdapter(AdapterBanner adapter) {
        bannerAdapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * A banner counts only when an adapter is set and it is not empty; this chooses the empty
     * row's height.
     */
    private boolean hasBanner() {
        return  bannerAdapter != null && !bannerAdapter.isEmpty();
    }

    @Override
    public boolean isEmpty() {
        // Looks at the movie data only and ignores the banner and empty rows that are always
        // present.
        return super.getItemCount() == 0;
    }

    /**
     * loadingState takes precedence over the network and no-data tips in bindEmptyHolder, and none
     * of them show unless showEmptyState is true.
     */
    public void setEmptyState(boolean showEmptyState, boolean loadingState){
        this.showEmptyState = showEmptyState;
        this.loadingState = loadingState;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Movie model, int position) {
       int type = getItemViewType(position);
        if (type == TYPE_MOVIE) {
            // The model argument is replaced by getItem(position - 3), because positions 0 to 2
            // are the extra rows.
            model = getItem(position - 3);
            // 设置照片的Margin余量
            MovieHolder holder = (MovieHolder) viewHolder;

            final StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Margins alternate with position parity so paired cells mirror each other; for
            // example, position 3 gets tinySpacing on the left and smallSpacing on the right, and
            // position 4 gets the reverse.
            if (position % 2 == 1) {
                layoutParams.leftMargin = tinySpacing;
                layoutParams.rightMargin = smallSpacing;
            } else {
                layoutParams.leftMargin = smallSpacing;
                layoutParams.rightMargin = tinySpacing;
            }
            // movieClickListener opens the Movie stored in this tag.
            holder.itemView.setTag(model);

            bindMovie(holder, model);

            holder.itemView.setOnClickListener(movieClickListener);
        } else if (type == TYPE_CARD) {
            CardHolder holder = (CardHolder) viewHolder;

            rh.kn().a(AccountManager.getAvatarUrl(), holder.ivAvatar);

            // The avatar animation runs only while the account flag allows it and
            // playScaleAnimation has not yet marked this view, so rebinding the same holder does
            // not restart it.
            if (AccountManager.shouldPlayCardAnimation(mContext)
                    && holder.ivAvatar.getTag(com.brivezo.cinephile.R.id.position) == null) {
                playScaleAnimation(holder.ivAvatar);
            }

            int leftDays = AccountManager.getCardDays();
            // A negative number of remaining days is shown as 0.
            leftDays = leftDays > 0 ? leftDays : 0;
            holder.tvDay.setText(String.valueOf(leftDays));
            holder.tvCount.setText(String.valueOf(AccountManager.getCardCount()));

            holder.itemView.setOnClickListener(cardClickListener);

            // Visibility is set in both branches so a recycled card row never keeps the other
            // state; INVISIBLE keeps the space of the hidden views.
            if (AccountManager.hasCinephileCard()) {
                holder.layView.setVisibility(View.VISIBLE);
                holder.btnBuy.setVisibility(View.GONE);
                holder.viewDivider.setVisibility(View.VISIBLE);
            } else {
                holder.layView.setVisibility(View.INVISIBLE);
                holder.btnBuy.setVisibility(View.VISIBLE);
                holder.viewDivider.setVisibility(View.INVISIBLE);

                holder.btnBuy.setOnClickListener(buyClickListener);
            }
        } else if (type == TYPE_EMPTY) {
            EmptyHolder holder = (EmptyHolder) viewHolder;
            bindEmptyHolder(holder);
        } else if (type == TYPE_BANNER) {
            BannerHolder holder = (BannerHolder) viewHolder;
            // Without a banner adapter the row shrinks to a smallSpacing-high spacer.
            if(bannerAdapter == null){
                holder.itemView.getLayoutParams().height = smallSpacing;
            }else{
                holder.itemView.getLayoutParams().height = bannerHeight;
            }
            if(bannerAdapter != null){
				// The adapter is attached on first bind and when it changes. Later binds only refresh it.
				if (holder.layBanner.getAdapter() == bannerAdapter) {
                    holder.layBanner.getAdapter().notifyDataSetChanged();
                } else {
                    holder.layBanner.setAdapter(bannerAdapter);
                }

                // The pause state is applied again on every bind, which is how setBannerPaused
                // reaches the banner through its notifyDataSetChanged.
                if (bannerPaused) {
                    holder.layBanner.pause();
                } else {
                    holder.layBanner.resume();
                }
            }
        }
    }

    /**
     * The row is shown only in the empty state. It then fills the rest of the screen below the
     * banner (emptyHeight) when a banner exists, and otherwise matches the parent. When it is
     * hidden its height is 0, so the row exists but takes no space. The method is synchronized on
     * the adapter instance.
     */
    private synchronized void bindEmptyHolder(EmptyHolder holder) {
        if (showEmptyState) {
            int height = hasBanner() ? emptyHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.getLayoutParams().height = height;
            if (this.loadingState) {
                holder.layEmpty.showLoadingProgress();
            } else if (!NetworkUtils2.isNetworkConnected(mContext)) {
                holder.layEmpty.showNoNetworkTip();
            } else {
                holder.layEmpty.showNoDataTip();
            }
        } else {
            holder.itemView.getLayoutParams().height = 0;
        }
        if (refreshListener != null) {
            holder.layEmpty.setOnRefreshClickListener(refreshListener);
        }
    }

    /**
     * Rebinds every row so the banner row calls pause or resume with the new value.
     */
    public void setBannerPaused(boolean paused) {
        bannerPaused = paused;
        notifyDataSetChanged();
    }

    /**
     * The listeners are created once per adapter and shared by all rows. The movie listener reads
     * its Movie from the clicked view's tag, and the other two need nothing from the view.
     */
    private View.OnClickListener movieClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Movie item = (Movie) view.getTag();
            Navigator.toMovieDetail(mContext, item);
        }
    };

    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Navigator.toBuyCard(mContext);
        }
    };

    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Navigator.openActivity(mContext, ActivityCinephileCard.class);
        }
    };

    /**
     * 绑定影片信息至view
     */
    private void bindMovie(MovieHolder holder, Movie movie) {
        // The poster is requested at posterSize rather than the displayed size, which keeps the
        // decoded width at no more than 360.
        loadImage(holder.ivMoviePoster, ModelHelper.getMovieVerticalPoster(movie),
                posterSize.width, posterSize.height);
        if (TextUtils.isEmpty(movie.getValueRatio())) {
            holder.tvRecommendIndex.setVisibility(View.INVISIBLE);
            holder.viewRecommendIndex.setVisibility(View.INVISIBLE);
        } else {
            holder.tvRecommendIndex.setVisibility(View.VISIBLE);
            holder.viewRecommendIndex.setVisibility(View.VISIBLE);
            String recommendIndex = "推荐度 " + movie.getValueRatio() + "%";
            holder.tvRecommendIndex.setText(recommendIndex);
            // Thresholds: 60 and above uses the good background, 40 up to 60 the medium one, and
            // below 40 the bad one; for example, a ratio of 55 gives the medium background.
            double index = NumberUtils.parseDouble(movie.getValueRatio());
            if (index >= 60) {
                holder.viewRecommendIndex.setBackgroundResource(com.brivezo.cinephile.R.mipmap.movie_recommend_index_good);
            } else if (index >= 40) {
                holder.viewRecommendIndex.setBackgroundResource(com.brivezo.cinephile.R.mipmap.movie_recommend_index_medium);
            } else {
                holder.viewRecommendIndex.setBackgroundResource(com.brivezo.cinephile.R.mipmap.movie_recommend_index_bad);
            }
        }
        holder.tvMovieName.setText(movie.getMovieName());
        // A non-empty title is shown inside curly quotes; otherwise the publish time is shown as
        // yyyy.MM.dd followed by 上映.
        if (!TextUtils.isEmpty(movie.getTitle())) {
            holder.tvMovieGrade.setText("\u201c"
                    + movie.getTitle() + "\u201d");
        } else {
            holder.tvMovieGrade.setText(DateTimeFormatUtils.
                    format(movie.getPublishTimeLong(), "yyyy.MM.dd上映"));
        }

        // The seen marker shows only when getSaw returns exactly 1.
        if (movie.getSaw() == 1) {
            holder.tvMovieSee.setVisibility(View.VISIBLE);
        } else {
            holder.tvMovieSee.setVisibility(View.GONE);
        }

    }


    @SuppressWarnings("ResourceType")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type gets StaggeredGridLayoutManager params set explicitly, because View.inflate
        // with a null parent leaves the root view without layout params.
        StaggeredGridLayoutManager.LayoutParams layoutParams = null;
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_BANNER) {
            // Banner
            layoutParams = new StaggeredGridLayoutManager.LayoutParams
                    (StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, bannerHeight);
            view = View.inflate(mContext, com.brivezo.cinephile.R.layout.adapter_type_home_banner, null);
            // The banner and empty rows span both columns, while card and movie rows take one
            // column each; the empty row starts at height 0 until bindEmptyHolder sizes it.
            layoutParams.setFullSpan(true);
            holder = new BannerHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            // Empty
            layoutParams = new StaggeredGridLayoutManager.LayoutParams
                    (StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, 0);
            view = View.inflate(mContext, com.brivezo.cinephile.R.layout.adapter_type_home_empty, null);
            layoutParams.setFullSpan(true);
            holder = new EmptyHolder(view);
        } else if (viewType == TYPE_CARD) {
            // Card
            layoutParams = new StaggeredGridLayoutManager.LayoutParams
                    (StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = smallSpacing;
            layoutParams.rightMargin = tinySpacing;
            view = View.inflate(mContext, com.brivezo.cinephile.R.layout.adapter_type_home_card, null);

            holder = new CardHolder(view);
        } else {
            // Movie
            layoutParams = new StaggeredGridLayoutManager.LayoutParams
                    (StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            view = View.inflate(mContext, com.brivezo.cinephile.R.layout.adapter_type_home_movie, null);

            // The poster container is fixed to posterHeight so every movie cell keeps the 338:475
            // ratio before its image loads.
            holder = new MovieHolder(view);
            ((MovieHolder) holder).layMovie.getLayoutParams().height = posterHeight;
        }

        holder.itemView.setLayoutParams(layoutParams);

        return holder;
    }

    /**
     * The listener is attached only when an empty row is bound, so a row that is already on screen
     * gets it at its next rebind.
     */
    public void setRefreshListener(TipHeader.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 对view播放缩放动画，结束后记录不再播放
     */
    public void playScaleAnimation(final View view) {
        // The view is marked before the 500 ms delay, so a rebind during the delay does not
        // schedule a second animation; nothing in this adapter clears the mark.
        view.setTag(com.brivezo.cinephile.R.id.position, true);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",
                        new float[]{ 1.0f, 1.05f, 1.0f });
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                        new float[]{ 1.0f, 1.05f, 1.0f });
                scaleYAnimator.setRepeatCount(2); // Y轴缩放重复两次
                scaleXAnimator.setRepeatCount(2); // X轴缩放重复两次

                // Both axes scale from 1.0 to 1.05 and back together, with 1000 ms per cycle and
                // three cycles in total, and the account flag is turned off when the set ends.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AccountManager.setShouldPlayCardAnimation(mContext, false);
                    }
                });
                animatorSet.play(scaleYAnimator).with(scaleXAnimator);
                animatorSet.setDuration(1000);
                animatorSet.start();
            }
        }, 500);

    }


    /**
     * Views of one movie cell, bound by ButterKnife; layMovie is the container whose height
     * onCreateViewHolder sets to posterHeight.
     */
    public static class MovieHolder extends RecyclerView.ViewHolder {

        @BindView(com.brivezo.cinephile.R.id.iv_movie_poster) public ImageView ivMoviePoster;
        @BindView(com.brivezo.cinephile.R.id.tv_movie_name) public TextView tvMovieName;
        @BindView(com.brivezo.cinephile.R.id.tv_movie_grade) public TextView tvMovieGrade;
        @BindView(com.brivezo.cinephile.R.id.tv_movie_see) public TextView tvMovieSee;
        @BindView(com.brivezo.cinephile.R.id.lay_movie) public View layMovie;
        @BindView(com.brivezo.cinephile.R.id.tv_recommend_index) public TextView tvRecommendIndex;
        @BindView(com.brivezo.cinephile.R.id.view_recommend_index) public View viewRecommendIndex;

        MovieHolder(View views) {
            super(views);

            ButterKnife.bind(this, views);
        }
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {

        @BindView(com.brivezo.cinephile.R.id.lay_empty) public EmptyLayout layEmpty;

        EmptyHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // The loading text is set once when the holder is created, and showLoadingProgress
            // later displays it.
            layEmpty.setLoadingText("正在查询影片列表，请稍候...");
        }
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {

        @BindView(com.brivezo.cinephile.R.id.lay_banner)   public HomepageBannerLayout layBanner;

        BannerHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the membership card row; bindViewHolder switches between the card details and the
     * buy button depending on whether the account has a card.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {

        @BindView(com.brivezo.cinephile.R.id.iv_avatar) public CircleImageView ivAvatar;
        @BindView(com.brivezo.cinephile.R.id.tv_day) public TextView tvDay;
        @BindView(com.brivezo.cinephile.R.id.tv_count) public TextView tvCount;
        @BindView(com.brivezo.cinephile.R.id.lay) public View layView;
        @BindView(com.brivezo.cinephile.R.id.btn_buy) public Button btnBuy;
        @BindView(com.brivezo.cinephile.R.id.view_divider) public View viewDivider;

        CardHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

        }
    }
}
