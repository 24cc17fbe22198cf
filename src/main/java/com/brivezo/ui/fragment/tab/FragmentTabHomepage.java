/*
 * Shows the home tab: a pull-to-refresh recycler of movies whose adapter also carries banners and
 * profile and card data, under a title that fades in as the list scrolls. The adapter is made in
 * onAttach and the view is inflated once and reused. Each resume either loads the first page or
 * only refreshes the profile, reattaches the scroll listener, restarts the banner and fetches the
 * user to decide whether to prompt for a nickname; pause undoes the listener and banner steps.
 */
package com.brivezo.ui.fragment.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.adapter.AdapterBanner;
import com.brivezo.adapter.AdapterRecyclerHome;
import com.brivezo.app.BaseFragment;
import com.brivezo.cinephile.R;
import com.brivezo.model.Banner;
import com.brivezo.model.card.CinephileCard;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.user.User;
import com.brivezo.ptr.PRMRecyclerView;
import com.brivezo.ptr.view.TipHeader;
import com.brivezo.ui.activity.ActivitySettingHead;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.AccountManager;
import unnamed.BannerApi;
import unnamed.CollectionUtils;
import unnamed.ListViewHelper;
import unnamed.MovieApi;
import unnamed.NetworkUtils;
import unnamed.Navigator;
import unnamed.PlanListListener;
import unnamed.Preferences;
import unnamed.ResponseInfo;
import unnamed.UserApi;

/**
 * Tab页面的“首页”的Fragment
 */
public class FragmentTabHomepage extends BaseFragment implements PlanListListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv)
    public PRMRecyclerView listView;

    /**
     * Created in onAttach, so it exists before onCreateView binds it to the list.
     */
    private AdapterRecyclerHome homeAdapter;
    private AdapterBanner bannerAdapter;

    private View contentView;
    /**
     * These raw defaults are replaced by pixel values in initViews and are only used before that
     * runs.
     */
    private float titleBarHeight = 47;
    private int dp8 = 8;
    /**
     * Keeps the nickname prompt to once per fragment instance, however often the fragment resumes.
     */
    private boolean nickNamePrompted;

    /**
     * Added on resume and removed on pause, so the title alpha only follows scrolling while the
     * tab is visible.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateTitleAlpha();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeAdapter = new AdapterRecyclerHome(context);
        // Tapping the list's tip runs a full refresh.
        homeAdapter.setRefreshListener(new TipHeader.OnTipClickListener() {
            @Override
            public void onTipClick() {
                onRefresh();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so binding and initViews run only once and later calls
        // return the same view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_tab_homepage, container, false);
            ButterKnife.bind(this, contentView);
            initViews();
        }
        return contentView;
    }

    private void initViews() {
        dp8 = dimen2px(com.brivezo.core.R.dimen.dp8);
        titleBarHeight = dimen2px(R.dimen.title_bar_height);

        listView.setAdapter(homeAdapter);
        listView.getSetting().setHint("正在查询影片列表，请稍候...");
        listView.setIOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.addOnScrollListener(scrollListener);
        homeAdapter.setBannerPaused(false);

        // Redraws cached data before deciding what to load.
        homeAdapter.notifyDataSetChanged();
        // 加载影片或刷新资料
        if (homeAdapter.isEmpty()) {
            onRefresh();
        } else {
            refreshProfile();
        }

        // Runs on every resume and makes its own user request each time.
        promptNickNameIfNeeded();

    }

    @Override
    public void onPause() {
        super.onPause();
        homeAdapter.setBannerPaused(true);
        listView.removeOnScrollListener(scrollListener);
    }

    private void loadBanners() {
        // Only success is handled, so after a failure bannerAdapter stays null or empty and the
        // next refresh asks again.
        BannerApi.fetchBanners(mContext, 1,
                new ApiCallback<List<Banner>>() {
                    @Override
                    public void onSuccess(@NonNull List<Banner> banners, ResponseInfo info) {
                        super.onSuccess(banners, info);

                        int size = CollectionUtils.size(banners);
                        if (size > 0) {
                            // 最多显示5个banner
                            List<Banner> list = new ArrayList<>();
                            // Keeps at most five: seven banners become the first five, three stay
                            // three; an empty reply keeps the previous banners.
                            for (int i = 0; i < size && i < 5; i++) {
                                list.add(banners.get(i));
                            }
                            bannerAdapter = new AdapterBanner(mContext, list);
                            homeAdapter.setBannerAdapter(bannerAdapter);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Page is reset before loadMovies so the refresh asks for the first page.
        listView.resetPageNo();

        loadMovies();

        refreshProfile();

        // Banners are fetched only while none are held.
        if (bannerAdapter == null || bannerAdapter.isEmpty()) {
            loadBanners();
        }
    }

    @Override
    public void loadMore() {
        // Unlike onRefresh, the page number is not reset, so the next page in the list's count is
        // requested.
        loadMovies();
    }

    private void refreshProfile() {
        // The user and card refreshes are independent; each success repaints the whole adapter and
        // failures change nothing.
        AccountManager.refreshUser(mContext, new ApiCallback<User>() {
            @Override
            public void onSuccess(@NonNull User user, ResponseInfo info) {
                super.onSuccess(user, info);
                homeAdapter.notifyDataSetChanged();
            }
        });
        AccountManager.refreshCard(mContext, new ApiCallback<CinephileCard>() {
            @Override
            public void onSuccess(CinephileCard card, ResponseInfo info) {
                homeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadMovies() {
        // Sets the adapter's empty state with the second flag on while the first load is in
        // flight; handleMovies later turns that flag off.
        if (homeAdapter.isEmpty()) {
            homeAdapter.setEmptyState(true, true);
        }

        // The page size 8 must match the 8 given to bindList.
        MovieApi.fetchMovies(mContext, listView.getPageNo(), 8,
                new ApiCallback<List<Movie>>() {
                    @Override
                    public void onSuccess(@NonNull List<Movie> movies, ResponseInfo info) {
                        handleMovies(movies);
                    }

                    @Override
                    public void onFailure(int code, String message, ResponseInfo info) {
                        // Passing null sends failures down the same path, so empty state, empty
                        // view and network toast still update.
                        handleMovies(null);
                    }

                    private void handleMovies(List<Movie> movies) {
                        // If the list has items and the reply's first movie equals the current
                        // first item, the page number is reset; this depends on Movie.equals.
                        if (!homeAdapter.isEmpty() && !CollectionUtils.isEmpty(movies)
                                && movies.get(0).equals(homeAdapter.getItem(0))) {
                            // 返回的第一部影片与原列表第一项相同时重置页码
                            listView.resetPageNo();
                        }

                        ListViewHelper.bindList(listView, homeAdapter, movies, 8);
                        if (homeAdapter.isEmpty()) {
                            homeAdapter.setEmptyState(true, false);
                        } else {
                            homeAdapter.setEmptyState(false, false);
                        }

                        if (homeAdapter.isEmpty()) {
                            listView.getSetting().showEmpty();
                        }

                        // Checked after every reply, success included, so an offline device always
                        // gets the toast.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            toast(R.string.network_disabled);
                        }
                    }
                });
    }

    private void updateTitleAlpha() {
        int top;
        // Without banners the card block is the anchor, shifted up by dp8; otherwise the banner
        // block is used. A missing view gives the MIN_VALUE/2 marker.
        if (bannerAdapter == null || bannerAdapter.isEmpty()) {
            View view = listView.findViewById(R.id.lay_card_content);
            if (view != null) {
                top = view.getTop() - dp8;
            } else {
                top = Integer.MIN_VALUE / 2;
            }
        } else {
            View view = listView.findViewById(R.id.lay_banner_content);
            if (view != null) {
                top = view.getTop();
            } else {
                top = Integer.MIN_VALUE / 2;
            }
        }

        // When the anchor is still below the top or missing, the alpha keeps its last value.
        if (top > 0 || top == Integer.MIN_VALUE / 2) {
            // 视图不存在或未滚过顶部时不调整标题透明度
            return;
        }

        // The scrolled distance is mapped onto the title bar height: with a 141 px bar, a top of
        // -70 gives about 0.5, and -200 or beyond gives 1.
        top = Math.abs(top);
        float alpha;
        if (top <= titleBarHeight) {
            alpha = ((float) top) / titleBarHeight;
        } else {
            alpha = 1;
        }

        // Skips setAlpha when the value is unchanged, which happens on most scroll events once
        // fully opaque.
        if (tvTitle.getAlpha() != alpha) {
            tvTitle.setAlpha(alpha);
        }
    }
    /**
     * Stores the fetched user in AccountManager, then opens the head-setting screen once when the
     * user has no detail data but does have a card, first storing the start label under the key
     * the avatar tap also writes.
     */
    private void promptNickNameIfNeeded(){
        UserApi.fetchUser(mContext, AccountManager.getUserId(),null, false, new ApiCallback<User>() {
            @Override
            public void onSuccess(User user, ResponseInfo info) {
                super.onSuccess(user, info);

                if(user!=null) {
                    AccountManager.setUser(user);
                    if(!user.isHasCrazyUserDetail()&&AccountManager.hasCinephileCard()&&!nickNamePrompted){
                        nickNamePrompted = true;
                        Preferences.putString(mContext, "nick_name_button_text", mContext.getString(R.string.text_nickname_start));
                        Navigator.startActivity(mContext, ActivitySettingHead.class);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, ResponseInfo info) {
                super.onFailure(code, message, info);
            }
        });
    }
}
