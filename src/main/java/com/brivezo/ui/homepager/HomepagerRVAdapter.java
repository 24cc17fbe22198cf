/*
 * Feeds the home screen's two-column staggered grid: position 0 is a full-width banner pager,
 * position 1 a full-width empty or loading block, position 2 a membership card shown only when
 * movies exist, and each later position a movie from the base list at index position − 3. Callers
 * push state through setBanners, setEmptyState and setBannerPaused, each storing a field and
 * rebinding every row, and bindItem then sizes and fills rows from those fields and the user
 * session. Row heights and grid margins are computed once in the constructor from the screen size,
 * and click listeners are shared fields reused by all rows.
 */
package com.brivezo.ui.homepager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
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

import com.brivezo.cinephile.R;
import com.brivezo.model.Banner;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ptr.view.TipHeader;
import com.brivezo.ui.banner.ActivityWebBanner;
import com.brivezo.ui.cinephileCard.ActivityCinephileCard;
import com.brivezo.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.animation.AnimatorListenerAdapter;
import unnamed.ActivityLauncher;
import unnamed.BannerClickListener;
import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.ImageLoader;
import unnamed.BitmapLoader;
import unnamed.ListUtils;
import unnamed.NetworkUtils;
import unnamed.NumberUtil;
import unnamed.OpenUrlHandler;
import unnamed.RecyclerBaseListAdapter;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import unnamed.UserSession;

class HomepagerRVAdapter extends RecyclerBaseListAdapter<Movie> {

    /**
     * Types follow fixed positions in getItemViewType; only TYPE_MOVIE rows take their data from
     * the base list.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_CARD = 2;
    private static final int TYPE_MOVIE = 3;

    /** Grid item间的间隔 */
    private final int gridMarginLarge;
    /**
     * 3dp inner margin; each column has one 8dp outer and one 3dp inner margin, 22dp across both
     * columns, which the movieHeight formula subtracts.
     */
    private final int gridMarginSmall;
    /** movieHeight=(屏宽-grid剩余间隔)/2*(475:338) */
    private final int movieHeight;
    /** bannerHeight=屏宽*(420:720)+gridMarginLarge+14dp */
    private final int bannerHeight;
    /** emptyHeight=屏高-bannerHeight */
    private final int emptyHeight;
    /**
     * Last list passed to setBanners; bindItem compares it by reference with the list a banner
     * holder last received.
     */
    private List<Banner> banners;
    /**
     * Set together with loading by setEmptyState; when false the empty row is bound with zero
     * height but still occupies position 1.
     */
    private boolean emptyVisible;
    private boolean loading;
    private TipHeader.RefreshClickListener refreshListener;
    /** 标记Banner是否暂停轮播 */
    private boolean bannerPaused;

    /**
     * Banner点击事件监听器
     */
    private final BannerClickListener bannerClickListener = new BannerClickListener() {
        @Override
        public void onBannerClicked(int position) {
            // The network is checked first, so an offline tap only shows a toast and never reaches
            // the login check or the lookup.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtils.showShortRes(mContext, R.string.network_disabled_toast);
                return;
            }

            Banner banner = ListUtils.getItem(banners, position);
            // checkLogin is called before the null test, so it runs even when position matches no
            // banner.
            if (!UserSession.checkLogin(mContext) || banner == null) return;

            HashMap<String, String> params = new HashMap<>();
            params.put("url", banner.getTargetUrl());
            MobclickAgent.onEvent(mContext, "click_banner", params);

            // The target URL is first offered to OpenUrlHandler; only when that returns false is
            // the in-app web page opened with the banner's title.
            boolean result = OpenUrlHandler.openUrl(mContext, banner.getTargetUrl());
            if (!result) {
                String title = banner.getTitle();
                Intent intent = ActivityWebBanner.createStartIntent(mContext, title, banner.getTargetUrl(), true);
                mContext.startActivity(intent);
            }
        }
    };

    private View.OnClickListener movieClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on bindItem tagging itemView with its Movie before attaching this listener.
            Movie movie = (Movie) v.getTag();
            ActivityLauncher.openMovieDetail(mContext, movie);
        }
    };

    private View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityLauncher.openMadHome(mContext);
        }
    };

    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityLauncher.startActivity(mContext, ActivityCinephileCard.class);
        }
    };

    HomepagerRVAdapter(Context context) {
        super(context);

        gridMarginLarge = DensityUtils.dp2px(context, 8);
        gridMarginSmall = DensityUtils.dp2px(context, 3);
        int screenWidth = DeviceUtil.getScreenWidth(context);
        // Example on a 1080px-wide screen at 3px per dp: (1080 − 66) / 2 = 507, 507 * 475 =
        // 240825, / 338 = 712 after integer truncation, so poster areas are 712px tall.
        movieHeight = (screenWidth - DensityUtils.dp2px(context, 22)) / 2 * 475 / 338;
        // Same screen: 1080 * 420 / 720 = 630, plus 24px and 42px gives 696px.
        bannerHeight = screenWidth * 420 / 720 + gridMarginLarge + DensityUtils.dp2px(context, 14);
        // What is left of the screen below the banner, e.g. 1920 − 696 = 1224px, so banner and
        // empty block together fill one screen.
        emptyHeight = DeviceUtil.getScreenHeight(context) - bannerHeight;
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type; with no movies getItemCount stops at 2, so the card and
        // movie types are only asked for when movies exist.
        if (position == 0) {
            return TYPE_BANNER;
        } else if (position == 1) {
            return TYPE_EMPTY;
        } else if (position == 2) {
            return TYPE_CARD;
        } else {
            return TYPE_MOVIE;
        }
    }

    /**
     * Drops incoming movies that the base list already contains, judged by Movie equality; a null
     * list adds nothing, and repeats inside newList itself are all kept because only existing data
     * is checked.
     */
    @Override
    public void addItems(List<Movie> newList) {
        List<Movie> nonDuplicatedList = new ArrayList<>();
        if (newList != null) {
            List<Movie> data = getData();
            for (Movie movie : newList) {
                if (!data.contains(movie)) {
                    nonDuplicatedList.add(movie);
                }
            }
        }

        super.addItems(nonDuplicatedList);
    }

    @Override
    public int getItemCount() {
        int movieCount = super.getItemCount();
        // Banner and empty rows are always counted; the card row is added only when there is at
        // least one movie, e.g. 0 movies gives 2 positions and 5 movies gives 8.
        if (movieCount == 0) {
            return movieCount + 2;
        } else {
            return movieCount + 3;
        }
    }

    void setBanners(List<Banner> banners) {
        // Rebinding every row is how the new list reaches the banner pager through bindItem.
        this.banners = banners;
        notifyDataSetChanged();
    }

    boolean hasBanners() {
        return !ListUtils.isEmpty(banners);
    }

    @Override
    public boolean isEmpty() {
        // True when the base list has no movies, regardless of the fixed banner, empty and card
        // rows.
        return super.getItemCount() == 0;
    }

    void setEmptyState(boolean visible, boolean loading) {
        // Both flags are read by bindEmptyHolder on the full rebind that follows.
        this.emptyVisible = visible;
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Movie item, int position) {
        int type = getItemViewType(position);
        // For movie rows the item is re-read at position − 3, skipping the banner, empty and card
        // rows, so position 3 shows the first movie.
        if (type == TYPE_MOVIE) {

            // 每2列单独处理
            item = getItem(position - 3);
            MovieHolder holder_ = (MovieHolder) holder;

            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder_
                    .itemView.getLayoutParams();
            // Odd positions get small left and large right margins, even ones the reverse,
            // matching the card at position 2 which is created large-left and small-right; with
            // odd positions in the right column, screen edges get 8dp and the gap between columns
            // 6dp.
            if (position % 2 == 1) {
                lp.leftMargin = gridMarginSmall;
                lp.rightMargin = gridMarginLarge;
            } else {
                lp.leftMargin = gridMarginLarge;
                lp.rightMargin = gridMarginSmall;
            }

            // 将对应的数据绑到Item View上, 并且绑定事件的监听器
            holder_.itemView.setTag(item);
            bindMovie(holder_, item);
            // Attached after the tag is set, so movieClickListener can read the Movie back from
            // the clicked view.
            holder_.itemView.setOnClickListener(movieClickListener);
        } else if (type == TYPE_CARD) {
            final CardHolder holder_ = (CardHolder) holder;

            ImageLoader.getInstance().load(UserSession.getHeadImg(), holder_.ivAvatar);
            // animateCardHint sets the R.id.position tag on the avatar, so the hint plays at most
            // once per avatar view even though each state change rebinds this row.
            if (UserSession.shouldShowHomeAnimation(mContext) && holder_.ivAvatar.getTag(R.id.position) == null) {
                animateCardHint(holder_.ivAvatar);
            }
            int day = UserSession.getRemindCount2();

            // Negative counts are shown as 0, e.g. −3 displays "0".
            holder_.tvDay.setText(String.valueOf(day > 0 ? day : 0));
            holder_.tvCount.setText(String.valueOf(UserSession.getSaveMoney2()));
            holder_.itemView.setOnClickListener(cardClickListener);

            // Card holders see the lay and divider; others get the buy button, with lay and
            // divider INVISIBLE so the card keeps its size, and the buy listener is attached only
            // in that branch.
            if (UserSession.hasCinephileCard()) {
                holder_.layView.setVisibility(View.VISIBLE);
                holder_.btnBuy.setVisibility(View.GONE);
                holder_.viewDivider.setVisibility(View.VISIBLE);
            } else {
                holder_.layView.setVisibility(View.INVISIBLE);
                holder_.btnBuy.setVisibility(View.VISIBLE);
                holder_.viewDivider.setVisibility(View.INVISIBLE);
                holder_.btnBuy.setOnClickListener(buyClickListener);
            }
        } else if (type == TYPE_EMPTY) {
            EmptyHolder holder_ = (EmptyHolder) holder;
            bindEmptyHolder(holder_);
        } else if (type == TYPE_BANNER) {
            BannerHolder bannerHolder = (BannerHolder) holder;

            // With no banners the row shrinks to an 8dp strip instead of leaving the list, so
            // later positions keep their indices.
            if (!hasBanners()) {
                // 当没有Banner时展示空白
                bannerHolder.itemView.getLayoutParams().height = gridMarginLarge;
            } else {
                bannerHolder.itemView.getLayoutParams().height = bannerHeight;

                // The list is handed over only while the view has none or holds another list, so
                // later rebinds do not reset the pager to its first page.
                if (bannerHolder.shownBanners != banners || bannerHolder.banner.getAdapter() == null
                        || bannerHolder.banner.getAdapter().getCount() == 0) {
                    bannerHolder.shownBanners = banners;
                    bannerHolder.banner.setBanners(banners);
                    bannerHolder.banner.setOnBannerClickListener(bannerClickListener);
                }

                // When paused only the stop runs; otherwise stopping before starting makes each
                // rebind restart autoplay from a stopped state.
                if (bannerPaused) {
                    bannerHolder.banner.stopAutoPlay();
                } else {
                    bannerHolder.banner.stopAutoPlay();
                    bannerHolder.banner.startAutoPlay();
                }
            }
        }
    }

    /**
     * Banner和空白块在一起，需要加入高度控制
     *
     * @param holder Holder
     */
    private synchronized void bindEmptyHolder(EmptyHolder holder) {
        // Banner and empty rows together span one screen: emptyHeight under a banner, otherwise
        // the empty row matches the parent. Tip priority is loading, then no network, then no
        // data.
        if (emptyVisible) {
            // 有Banner时,高度设置为屏高减去Banner高度
            if (hasBanners()) {
                holder.itemView.getLayoutParams().height = emptyHeight;
            } else {
                holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.MATCH_PARENT;
            }

            if (loading) {
                holder.layEmpty.showLoadingProgress();
            } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
                holder.layEmpty.showNoNetworkTip();
            } else {
                holder.layEmpty.showNoDataTip();
            }
        } else {
            // Zero height hides the row while it still fills position 1, which the fixed
            // position-to-type mapping needs.
            holder.itemView.getLayoutParams().height = 0;
        }

        if (refreshListener != null) {
            holder.layEmpty.setOnRefreshClickListener(refreshListener);
        }
    }

    void setBannerPaused(boolean paused) {
        // The flag takes effect only on the rebind it triggers, where the banner row stops or
        // restarts autoplay.
        bannerPaused = paused;
        notifyDataSetChanged();
    }

    private void bindMovie(MovieHolder holder, Movie item) {
        loadImage(holder.ivMoviePoster, ModelHelper.getMovieVerticalPoster(item));

        // 设置推荐度指示器
        if (TextUtils.isEmpty(item.getValueRatio())) {
            holder.tvRecommendIndex.setVisibility(View.INVISIBLE);
            holder.viewRecommendIndex.setVisibility(View.INVISIBLE);
        } else {
            holder.tvRecommendIndex.setVisibility(View.VISIBLE);
            holder.viewRecommendIndex.setVisibility(View.VISIBLE);
            holder.tvRecommendIndex.setText("推荐度 " + item.getValueRatio() + "%");

            // A value of 60 or more picks the good image, 40 up to 60 the medium one, below 40 the
            // bad one; e.g. a ratio of "55" shows 55% with the medium image.
            double value = NumberUtil.parseDouble(item.getValueRatio());
            if (value >= 60) {
                holder.viewRecommendIndex.setBackgroundResource(R.mipmap.movie_recommend_index_good);
            } else if (value >= 40) {
                holder.viewRecommendIndex.setBackgroundResource(R.mipmap.movie_recommend_index_medium);
            } else {
                holder.viewRecommendIndex.setBackgroundResource(R.mipmap.movie_recommend_index_bad);
            }
        }


        holder.tvMovieName.setText(item.getMovieName());
        // A non-empty title is shown inside curly quotes; otherwise the line shows the publish
        // time formatted as year.month.day with a release suffix.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.tvMovieGrade.setText("“" + item.getTitle() + "”");
        } else {
            holder.tvMovieGrade.setText(TimeUtils.formatTime(
                    item.getPublishTimeLong(), "yyyy.MM.dd上映"));
        }

        // Only a saw value of exactly 1 shows the seen badge; every other value hides it with
        // GONE.
        if (item.getSaw() == 1) {
            holder.tvMovieSee.setVisibility(View.VISIBLE);
        } else {
            holder.tvMovieSee.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        StaggeredGridLayoutManager.LayoutParams lp;
        // Banner and empty rows span both columns; card and movie rows take one column each.
        if (viewType == TYPE_BANNER) {
            lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);

            View view = View.inflate(mContext, R.layout.adapter_type_home_banner, null);
            lp.setFullSpan(true);
            holder = new BannerHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            // The empty row starts at zero height until bindEmptyHolder sizes it.
            lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);

            View view = View.inflate(mContext, R.layout.adapter_type_home_empty, null);
            lp.setFullSpan(true);
            holder = new EmptyHolder(view);
        } else if (viewType == TYPE_CARD) {
            lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = gridMarginLarge;
            lp.rightMargin = gridMarginSmall;

            View view = View.inflate(mContext, R.layout.adapter_type_home_card, null);
            holder = new CardHolder(view);
        } else {
            lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            View view = View.inflate(mContext, R.layout.adapter_type_home_movie, null);
            MovieHolder holder_ = new MovieHolder(view);
            holder = holder_;
            // The poster area gets the fixed movieHeight, so movie cells share one height whatever
            // the image size.
            holder_.layMovie.getLayoutParams().height = movieHeight;
        }

        // Views were inflated without a parent, so these params supply each row's size, full-span
        // flag and margins.
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    void setRefreshClickListener(TipHeader.RefreshClickListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private void animateCardHint(final View view) {
        // Tagging before posting marks the view at once, so a rebind during the 500ms delay does
        // not queue a second animation.
        view.setTag(R.id.position, true);

        // 头像进行缩放动画提示
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator va1 = ObjectAnimator.ofFloat(view, "scaleY",
                        1.0f, 1.05f, 1.0f);
                ObjectAnimator va2 = ObjectAnimator.ofFloat(view, "scaleX",
                        1.0f, 1.05f, 1.0f);
                // A repeat count of 2 gives three pulses to 1.05 scale and back; with the set's
                // 1000ms duration applied to both animators, the hint lasts about three seconds
                // after the 500ms delay.
                va1.setRepeatCount(2);
                va2.setRepeatCount(2);
                AnimatorSet set = new AnimatorSet();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the session flag when the set ends keeps
                        // shouldShowHomeAnimation from starting the hint on later card binds.
                        UserSession.setNeedShowHomeAnimation(mContext, false);
                    }
                });
                set.play(va1).with(va2);
                set.setDuration(1000);
                set.start();
            }
        }, 500);
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        HomepagerBannerView banner;
        /**
         * List last handed to this holder's pager; bindItem compares it with the adapter's banners
         * by reference.
         */
        List<Banner> shownBanners;

        BannerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Loop mode is switched off once per holder, and the image loader turns each Banner
            // into a Uri parsed from its image path.
            banner.setLoopMode(false);
            banner.setImageLoader(new BitmapLoader.GlideImageLoader() {
                @Override
                public Uri toUri(Object o) {
                    return bannerUri((Banner) o);
                }

                public Uri bannerUri(Banner banner) {
                    return Uri.parse(banner.getImagePath());
                }
            });
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        RoundImageView ivAvatar;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.lay)
        View layView;
        @BindView(R.id.btn_buy)
        Button btnBuy;
        @BindView(R.id.view_divider)
        View viewDivider;

        CardHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_empty)
        EmptyLayout layEmpty;

        /**
         * Sets the loading text, no-data drawable and label once per holder and clears the content
         * and link; bindEmptyHolder only chooses which state to show.
         */
        EmptyHolder(View view) {
            super(view);

            ButterKnife.bind(this, itemView);

            // 空白文字
            layEmpty.setLoadingText("正在查询影片列表，请稍候...");

            Drawable drawable = ResourcesCompat.getDrawable(view.getResources(),
                    R.mipmap.ptr_ic_no_plan_tip, view.getContext().getTheme());
            layEmpty.setNoDataTipDrawable(drawable);
            layEmpty.setNoDataLabel("暂无排期");

            // 重置内容和链接区域
            layEmpty.setNoDataContent("");
            layEmpty.setNoDataLink("");
        }
    }

    static class MovieHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_movie_see)
        TextView tvMovieSee;
        @BindView(R.id.lay_movie)
        View layMovie;
        @BindView(R.id.iv_movie_poster)
        ImageView ivMoviePoster;
        @BindView(R.id.tv_recommend_index)
        TextView tvRecommendIndex;
        @BindView(R.id.view_recommend_index)
        View viewRecommendIndex;
        @BindView(R.id.tv_movie_name)
        TextView tvMovieName;
        @BindView(R.id.tv_movie_grade)
        TextView tvMovieGrade;

        MovieHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
