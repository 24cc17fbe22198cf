/*
 * Runs the home tab: a paged RecyclerView of now-showing movies plus banner and user/card content
 * supplied by HomepagerRVAdapter, a title whose opacity follows scrolling, and an invite-code red
 * dot. onAttach creates the adapter, onCreateView binds the views and attaches it, and each
 * onResume restarts the banner, loads everything if the adapter is empty or only refreshes user
 * and card data otherwise, then checks the nickname and the red dot. Pull-refresh resets paging
 * and reloads movies, user data and, when absent, banners; load-more fetches the next page of
 * eight. The scroll listener lives only between onResume and onPause.
 */
package com.brivezo.ui.homepager;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.app.BaseFragment;
import com.brivezo.cinephile.R;
import com.brivezo.model.Banner;
import com.brivezo.model.card.CinephileCard;
import com.brivezo.model.invite.Code;
import com.brivezo.model.invite.ICode;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.user.User;
import com.brivezo.ptr.PRMRecyclerView;
import com.brivezo.ptr.view.TipHeader;
import com.brivezo.ui.account.settingAccount.ActivitySettingHead;
import com.brivezo.ui.inviteCode.ActivityICode;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BannerApi;
import unnamed.HttpResponse;
import unnamed.InviteApi;
import unnamed.ListUtils;
import unnamed.MovieApi;
import unnamed.PagingListener;
import unnamed.PreferenceUtils;
import unnamed.RefreshHelper;
import unnamed.SimpleCallback;
import unnamed.ThemeUtils;
import unnamed.UserApi;
import unnamed.UserSession;

public class FragmentTabHomepage extends BaseFragment implements PagingListener {

    private View contentView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_red_info)
    ImageView ivRedInfo;
    @BindView(R.id.rv)
    PRMRecyclerView lv;

    /**
     * Created in onAttach, before onCreateView, so initViews can attach it and onResume can query
     * it.
     */
    private HomepagerRVAdapter adapter;

    /**
     * Both defaults are replaced with pixel values in initViews.
     */
    private float titleBarHeight = 47f;

    private int spacingPx = 8;

    /**
     * Per instance, so the nickname prompt opens at most once for each fragment object.
     */
    private boolean nicknamePrompted;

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

        adapter = new HomepagerRVAdapter(context);
        // The tip header's refresh button runs the same path as a pull.
        adapter.setRefreshClickListener(new TipHeader.RefreshClickListener() {
            @Override
            public void onRefreshClick() {
                onRefresh();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_tab_homepage, container,
                    false);

            ButterKnife.bind(this, contentView);

            initViews();
        }

        return contentView;
    }

    @OnClick({R.id.iv_red_info})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_red_info:
                ActivityLauncher.startActivity( getContext() , ActivityICode.class );
                break;
        }
    }

    private void updateRedDot() {
        InviteApi.queryInviteCode(getContext(), new SimpleCallback<ICode>() {
            @Override
            public void onSuccess(ICode iCode, HttpResponse response) {
                if (iCode != null && iCode.getInviteCode() != null) {

                    Code code = iCode.getInviteCode();
                    // Remaining uses are times minus useTimes: 5 and 2 leave 3 and show the dot; 3
                    // and 3 leave 0 and hide it. A missing code leaves the dot as it was.
                    if (code.getTimes() - code.getUseTimes() > 0) {
                        ivRedInfo.setVisibility(View.VISIBLE);
                    } else {
                        ivRedInfo.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    private void initViews() {
        // 8 dp converted to pixels, and the theme's action bar height, used by updateTitleAlpha.
        spacingPx = dp2px(8f);
        titleBarHeight = ThemeUtils.getActionBarSize(getContext());

        lv.setAdapter(adapter);
        lv.getSetting().setLoadingText("正在查询影片列表，请稍候...");
        lv.setIOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause so repeated resumes never stack listeners.
        lv.addOnScrollListener(scrollListener);

        adapter.setBannerPaused(false);
        adapter.notifyDataSetChanged();

        // An empty adapter triggers a full refresh; otherwise only user and card data are
        // reloaded.
        if (adapter.isEmpty()) {
            onRefresh();
        } else {
            refreshUserViews();
        }

        checkNickname();

        updateRedDot();
    }

    @Override
    public void onPause() {
        super.onPause();

        adapter.setBannerPaused(true);
        lv.removeOnScrollListener(scrollListener);
    }

    private void loadBanners() {
        BannerApi.queryBanners(getContext(), 1, new SimpleCallback<List<Banner>>() {

            @Override
            public void onSuccess(List<Banner> banners, HttpResponse response) {
                int count = ListUtils.size(banners);

                if (count > 0) {
                    List<Banner> showBanners = new ArrayList<Banner>();

                    // At most five banners are kept: seven returned gives the first five; none
                    // leaves the adapter's banners untouched.
                    for (int i = 0; i < count && i < 5; i++) {
                        Banner banner = banners.get(i);
                        showBanners.add(banner);
                    }

                    adapter.setBanners(showBanners);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Paging restarts before loadMovies reads the page number.
        lv.resetPageNo();

        loadMovies();
        refreshUserViews();

        // Banners load once; later refreshes skip them while the adapter has any.
        if (!adapter.hasBanners()) {
            loadBanners();
        }
    }

    @Override
    public void loadMore() {
        loadMovies();
    }

    private void refreshUserViews() {
        // 更新用户信息
        UserSession.refreshUser(getContext(), new SimpleCallback<User>() {
            @Override
            public void onSuccess(User user, HttpResponse response) {
                adapter.notifyDataSetChanged();
            }
        });

        // 更新疯狂卡信息
        UserSession.refreshCinephileCard(getContext(), new SimpleCallback<CinephileCard>() {
            @Override
            public void onSuccess(CinephileCard cinephileCard,
                                  HttpResponse response) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadMovies() {
        // Before the request, an empty list gets true as the second flag; updateMovies later
        // passes false.
        if (adapter.isEmpty()) {
            adapter.setEmptyState(true, true);
        }

        // The page size 8 is passed again to RefreshHelper.loadMoreData and must match there.
        MovieApi.loadNowShowingMovies(getContext(), lv.getPageNo(), 8, new SimpleCallback<List<Movie>>() {
            @Override
            public void onSuccess(List<Movie> movies, HttpResponse response) {
                updateMovies(movies);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage,
                                  HttpResponse response) {
                // A failure is handled as an empty page via null.
                updateMovies(null);
            }

            private void updateMovies(List<Movie> movies) {
                // When the list already has items and the returned page starts with the movie at
                // position 0, the page counter is reset before the merge.
                if (!adapter.isEmpty() && !ListUtils.isEmpty(movies)) {
                    Movie firstMovie = movies.get(0);

                    if (firstMovie.equals(adapter.getItem(0))) {
                        lv.resetPageNo();
                    }
                }

                RefreshHelper.loadMoreData(lv, adapter, movies, 8);

                if (adapter.isEmpty()) {
                    adapter.setEmptyState(true, false);
                } else {
                    adapter.setEmptyState(false, false);
                }

                // With nothing to show, paging stops and the load-more footer is hidden.
                if (adapter.isEmpty()) {
                    lv.getSetting().setHasMore(false);
                    lv.getSetting().hideLoadMoreFooter();
                }
            }
        });
    }

    private void updateTitleAlpha() {

        // Marks that no anchor view was found; the alpha is then left unchanged.
        int top = -1073741824;
        float threshold = titleBarHeight;

        // With banners, fading spans the banner height minus the title bar and spacing: height
        // 400, bar 140, spacing 24 gives 236, so top -118 yields alpha 0.5 and -300 yields 1.
        // Without banners the threshold stays the bar height.
        if (adapter.hasBanners()) {
            View content = lv.findViewById(R.id.lay_banner_content);

            if (content != null) {
                top = content.getTop();
                threshold = content.getHeight() - titleBarHeight - spacingPx;
            }
        } else {
            View content = lv.findViewById(R.id.lay_card_content);

            if (content != null) {
                top = content.getTop() - spacingPx;
            }
        }

        // A positive top, anchor still below the list's top edge, leaves the alpha as it is.
        if (top <= 0 && top != -1073741824) {
            float alpha = 0;

            top = Math.abs(top);

            if (top <= threshold) {
                alpha = top / threshold;
            } else {
                alpha = 1f;
            }

            // Skipped when unchanged so scrolling does not re-set the same value.
            if (tvTitle.getAlpha() != alpha) {
                tvTitle.setAlpha(alpha);
            }
        }
    }

    private void checkNickname() {
        // Runs on every resume; the user is stored in the session before the prompt check.
        UserApi.loadUserDetail(getContext(), UserSession.getUserId(), null, false, new SimpleCallback<User>() {
            @Override
            public void onSuccess(User user, HttpResponse response) {
                super.onSuccess(user, response);
                if (user != null){
                    UserSession.setUser(user);
                    // This runs on every resume. A card holder without a detail profile is sent once
                    // to the head-setting screen with the start button text stored first.
                    if (!user.isHasCrazyUserDetail() && UserSession.hasCinephileCard() && !nicknamePrompted && isAdded()){
                        nicknamePrompted = true;
                        PreferenceUtils.putString(getContext(),"nick_name_button_text",getString(R.string.text_nickname_start));
                        ActivityLauncher.startActivity(getContext(),ActivitySettingHead.class);
                    }
                }
            }
        });
    }

}
