/*
 * Shows, for one movie, the cinemas that screen it on a chosen date, with a row of date tabs, a
 * location bar and a district filter. onCreate reads the movie from the launching intent,
 * registers for location events, and either shows the stored address or starts locating. onResume
 * then calls refreshData, which first asks the presenter for the screening dates and, once tabs
 * exist, for the cinemas on the selected tab's date. The presenter answers through the view
 * callbacks: showPlanDateList builds the tabs, and selecting a tab loads cinemas. showCinemas and
 * showDistrictCinemas store the full list and the per-district map, and showCinemaPlans hands
 * showtimes to the adapter. The selected district, the full list and the map are shared state that
 * updateCinemaList reads whenever the filter or the location changes.
 */
package com.brivezo.ui.purchase.cinemaList;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.District;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ptr.PRListView;
import com.brivezo.ui.mvp.MVPBaseCommonTitleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.CinemaContract;
import unnamed.CinemaPresenterImpl;
import unnamed.DateFormatter;
import unnamed.TimeUtils;
import unnamed.DistrictFilterDialog;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.ListUtils;
import unnamed.LocationManager;
import unnamed.PagingListener;
import unnamed.RefreshHelper;

/**
 * 查看影片在附近哪里有排期
 */

public class ActivityCinemaByMovie extends MVPBaseCommonTitleActivity<CinemaContract.CinemaView, CinemaPresenterImpl>
        implements TabLayout.OnTabSelectedListener,
        PagingListener, CinemaContract.CinemaView, DistrictFilterDialog.DistrictFilterListener {

    @BindView(R.id.lay_tab)
    TabLayout layTab;
    @BindView(com.brivezo.ptr.R.id.lv)
    PRListView lv;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.lay_location)
    RelativeLayout layLocation;

    /**
     * Movie whose schedules are shown; its id goes into every presenter request, and showMovie
     * replaces it once full details load.
     */
    private Movie movie;

    /**
     * 按照行政区划分好的影院列表
     */
    private Map<District, List<Cinema>> districtCinemas;
    /**
     * 所有影院
     */
    private List<Cinema> allCinemas;
    /**
     * 当前选中的行政区
     */
    private District district;

    /**
     * Backs the list; whether it holds data decides if refreshData reloads cinemas or only ends
     * the refresh.
     */
    private CinemaListAdapter cinemaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema_by_movie);
        // The layout must be set before binding, because binding looks the annotated views up in
        // it.
        ButterKnife.bind(this);

        loadMovie();
        // Registration comes before locateGPS below, so a RefreshEvent sent in reply can reach
        // onReceivedLocationEvent; onDestroy undoes it.
        EventBusHelper.register(this);

        initViews();

        // 检查是否需要重新定位
        if (LocationManager.hasValidLocation() &&
                !TextUtils.isEmpty(LocationManager.getCity(this))) {
            // A stored location with a known city is reused without locating again; it is shown
            // without the prefix that onReceivedLocationEvent adds.
            tvLocation.setText(LocationManager.getAddress());
        } else {
            locateGPS(tvLocation);
        }
    }

    /**
     * Takes the movie from the parcelable extra, but a non-empty id extra wins: a new Movie with
     * only that id replaces it. refreshData later asks the presenter for the full movie whenever
     * the name is still empty.
     */
    private void loadMovie() {
        movie = getIntent().getParcelableExtra("extra_movie");
        String movieId = getIntent().getStringExtra("extra_movie_id");
        if (!TextUtils.isEmpty(movieId)) {
            movie = new Movie();
            movie.setMovieId(movieId);
        }
        // 设置标题
        if (!TextUtils.isEmpty(movie.getMovieName())) {
            setTitle(movie.getMovieName());
        }
    }

    private void initViews() {
        layTab.addOnTabSelectedListener(this);

        // A blank 30dp footer is added below the last cinema row.
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(30)));

        cinemaAdapter = new CinemaListAdapter(this);
        cinemaAdapter.setOnCinemaClickListener(cinemaClickListener);
        lv.addFooterView(footerView);
        // Label shown in the list's empty state when the movie has no cinemas.
        lv.getSetting().setNoDataLabel("该影片暂无排期：(");
        lv.getSetting().setNoDataContent("");
        lv.setAdapter(cinemaAdapter);
        lv.getSetting().setLoadingText(R.string.tip_loading_cinemas);
        // Pull-to-refresh calls back into onRefresh, which runs refreshData.
        lv.setIOnRefreshListener(this);
        // The scroll listener hides the location bar while scrolling and fades it back in when
        // scrolling stops.
        lv.setOnScrollListener(scrollListener);

        // The search and filter buttons are inflated into a menu view and pinned to the end of the
        // title bar; both go through toolbarClickListener.
        View menuView = View.inflate(this, R.layout.layout_cinema_list_menu, null);
        menuView.findViewById(R.id.btn_search).setOnClickListener(toolbarClickListener);
        menuView.findViewById(R.id.btn_filter).setOnClickListener(toolbarClickListener);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Gravity.END);
        mTitleBar.addView(menuView, lp);

        mTitleBar.setTitleMargin(dp2px(90));
    }

    private void onSearchClick() {
        // Searches over a copy of the cinemas currently shown, after any district filter, and does
        // nothing while the list is empty.
        if (!ListUtils.isEmpty(cinemaAdapter.getData())) {
            ActivityLauncher.openCinemaSearch(ActivityCinemaByMovie.this,
                    new ArrayList<>(cinemaAdapter.getData()));
        }
    }

    private void showFilterDialog() {
        // Reached only once districtCinemas is non-null. The presenter orders the district keys,
        // the dialog gets the current selection (null for the distance option), and it reports
        // back through onFilterByDistance or onFilterByDistrict.
        List<District> districts = mPresenter.sortDistricts(districtCinemas);
        DistrictFilterDialog dialog = new DistrictFilterDialog(this, districts, district);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen checks again what still needs
        // loading.
        refreshData();
    }

    /**
     * Picks one loading step from what is already shown. With no date tabs the dates load first,
     * and cinemas follow from tab selection. With tabs but an empty list, cinemas load for the
     * selected date. Otherwise nothing is fetched and only the pull-to-refresh indicator is
     * stopped. Example: on the first resume the tab count is 0, so only loadPlanDates runs.
     */
    private void refreshData() {
        if (layTab.getTabCount() == 0) {
            // 刷新放映日期
            mPresenter.loadPlanDates(movie.getMovieId());
        }  else if (ListUtils.isEmpty(cinemaAdapter.getData())) {
            // 加载影院列表
            mPresenter.loadCinemas(movie.getMovieId(), getSelectedDate());
        } else {
            lv.onRefreshComplete();
        }
        // 刷新影片信息
        if (TextUtils.isEmpty(movie.getMovieName())) {
            mPresenter.loadMovie(movie.getMovieId());
        }
    }

    /**
     * 获取用户选中的日期
     */
    private String getSelectedDate() {
        // The tag holds the raw yyyy-MM-dd string set in showPlanDateList, not the shown label.
        // With no tab selected the position is -1, getTabAt returns null and the result is an
        // empty string.
        TabLayout.Tab selectedTab = layTab.getTabAt(layTab.getSelectedTabPosition());
        return selectedTab == null ? "" : (String) selectedTab.getTag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @OnClick(R.id.lay_location)
    public void locateGPS(View v) {
        tvLocation.setText("正在定位，请稍候...");
        // 根据GPS定位
        LocationManager.getInstance(this).startLocate(ActivityCinemaByMovie.this);
    }

    /**
     * Runs on the main thread because it updates views. On a usable location it shows the prefixed
     * address, recomputes distances on the loaded cinemas, and redisplays them through the current
     * filter so the sort order can change. Otherwise it reports the failure in the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedLocationEvent(EventMessages.RefreshEvent e) {
        if (LocationManager.hasValidLocation() &&
                !TextUtils.isEmpty(LocationManager.getCity(this))) {
            String location = LocationManager.getAddress();
            tvLocation.setText(strings("当前位置：%s", location));

            if (!ListUtils.isEmpty(allCinemas)) {
                ModelHelper.calcCinemaDistance(this, allCinemas);
                updateCinemaList();
            }
        } else {
            tvLocation.setText("定位失败，请查看权限是否开启");
        }
    }

    //region Listeners
    private final View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_search:
                    onSearchClick();
                    break;
                case R.id.btn_filter:
                    // The filter is ignored until the presenter has delivered the district map.
                    if (districtCinemas != null) {
                        showFilterDialog();
                    }
                    break;
            }
        }
    };

    private CinemaListAdapter.OnCinemaClickListener cinemaClickListener =
            new CinemaListAdapter.OnCinemaClickListener() {
                @Override
                public void onCinemaClick(Cinema cinema) {
                    // Opens the schedule page for the tapped cinema with the selected raw date and
                    // the source marker "from_movie".
                    ActivityLauncher.openMoviePlanAtTime(ActivityCinemaByMovie.this,
                            movie, cinema, getSelectedDate(), "from_movie");
                }
            };

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reloads cinemas for the newly selected date. This also runs when showPlanDateList fills
        // the tabs.
        mPresenter.loadCinemas(movie.getMovieId(), getSelectedDate());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Left empty, so selecting a tab that is already selected, such as the firstTab.select() call
     * in showPlanDateList, does not reload anything.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void loadMore() {

    }

    /**
     * A null district means the whole list is shown, sorted by the presenter.
     */
    @Override
    public void onFilterByDistance() {
        district = null;
        updateCinemaList();
    }

    @Override
    public void onFilterByDistrict(District district) {
        this.district = district;
        updateCinemaList();
    }

    /**
     * Sorts through the presenter on every call, so new distances from onReceivedLocationEvent
     * change the order. A non-null district can only come from the filter dialog, which opens only
     * after districtCinemas is set.
     */
    private void updateCinemaList() {
        List<Cinema> showCinemas;
        if (district == null) {
            // 显示所有影院
            showCinemas = mPresenter.sortCinemas(allCinemas);
        } else {
            // 选择了特定行政区，则显示该行政区内的电影院
            showCinemas = mPresenter.sortCinemas(districtCinemas.get(district));
        }
        cinemaAdapter.setData(showCinemas);
        RefreshHelper.updateRefreshState(lv, cinemaAdapter);
    }
    //endregion

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scrolling hides the bar at once by setting alpha to 0; when scrolling stops, it
            // fades back in.
            if (scrollState == SCROLL_STATE_IDLE) { // 滚动停止时显示定位提示
                fadeLocationIn();
            } else { // 滚动时定位提示消失
                layLocation.setAlpha(0f);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    //——————————————————————————— 动画——————————————————————————
    private void fadeLocationIn() {
        // Animates alpha from 0 to 1 over 100 ms, always starting from 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layLocation, "alpha",
                0f, 1f).setDuration(100);
        animator.start();
    }

    //——————————————————————————— 数据展示——————————————————————————
    @NonNull
    @Override
    protected CinemaPresenterImpl initPresenter() {
        return new CinemaPresenterImpl();
    }

    @Override
    public void showMovie(Movie movie) {
        // Replaces the id-only movie with the loaded one, so the title and later requests use it.
        this.movie = movie;
        setTitle(movie.getMovieName());
    }

    @Override
    public void showCinemas(List<Cinema> cinemas) {
        // Keeps the full list for later filtering. Dropping the previous date's showtimes keeps
        // them from appearing next to the new list before showCinemaPlans delivers the new ones.
        allCinemas = cinemas;
        // 按照已有数据过滤影院
        cinemaAdapter.clearPlans();
        // The full list is shown when no district is chosen, when the map has not arrived, or when
        // the chosen district is missing from it. Unlike updateCinemaList, this path does not
        // sort.
        if (district == null || districtCinemas == null) { // 显示所有影院
            cinemaAdapter.setData(cinemas);
        } else {
            if (districtCinemas.containsKey(district)) {
                cinemaAdapter.setData(districtCinemas.get(district));
            } else {
                cinemaAdapter.setData(cinemas);
            }
        }
        RefreshHelper.updateRefreshState(lv, cinemaAdapter);
    }

    @Override
    public void showDistrictCinemas(Map<District, List<Cinema>> cinemas) {
        // Only stores the map; the filter dialog and updateCinemaList read it later, and nothing
        // is redrawn here.
        districtCinemas = cinemas;
    }

    @Override
    public void showCinemaPlans(String date, List<MoviePlan> plans) {
        // 只显示用户选中的date的放映计划
        if (date.equals(getSelectedDate())) {
            cinemaAdapter.setPlans(plans);
        }
    }

    @Override
    public void clearCinemaList() {
        cinemaAdapter.clearAndNotify();
    }

    /**
     * Rebuilds the tabs. Each tab shows the formatted date but is tagged with the raw string that
     * getSelectedDate and showCinemaPlans compare.
     */
    @Override
    public void showPlanDateList(List<String> dates) {
        layTab.removeAllTabs();

        // 添加Tab
        int size = ListUtils.size(dates);
        for (int i = 0; i < size; i++) {
            String dateStr = dates.get(i);
            // Dates must be in yyyy-MM-dd form for this parse.
            String showDate = DateFormatter.formatDate(TimeUtils.parseTime(dateStr, "yyyy-MM-dd"));
            layTab.addTab(layTab.newTab().setText(showDate).setTag(dateStr));
        }

        // 选中第一个tab为默认值
        if (!ListUtils.isEmpty(dates)) {
            layTab.setVisibility(View.VISIBLE);
            TabLayout.Tab firstTab = layTab.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
        } else {
            // With no dates the tab bar is hidden entirely.
            layTab.setVisibility(View.GONE);
        }

        // 若列表为空，则清除影院列表显示
        if (size == 0) {
            // Clears cinemas left over from an earlier load, because with no tab selected, nothing
            // else replaces them.
            showCinemas(new ArrayList<Cinema>());
        }
    }

    @Override
    public void showLoadingView() {
        lv.showLoadingProgress();
    }

    @Override
    public void hideLoadingView() {
        // Ends the list's refresh state, the same call refreshData uses when there is nothing to
        // load.
        lv.onRefreshComplete();
    }
}
