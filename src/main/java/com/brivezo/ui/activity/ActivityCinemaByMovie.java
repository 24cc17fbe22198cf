/*
 * Shows the cinemas screening one movie on a date picked from a horizontal strip, and lets the
 * user filter them by district, search them or locate again. Dates load first; cinemas for the
 * first date are fetched next, merged with favourite cinemas, sorted and grouped by district. The
 * first three cinemas shown then get their buyable showtimes requested. A second request, sent
 * without dates, fills allCinemas, which only feeds the search screen. Date and district changes
 * both end in refreshCinemaList, where selectedDistrict and cinemasByDistrict decide which list is
 * shown. A location broadcast receiver is registered while locating and released in onPause.
 */
package com.brivezo.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.brivezo.adapter.AdapterCinemaByMovie;
import com.brivezo.cinephile.R;
import com.brivezo.lib.map.BdLocationReceiver;
import com.brivezo.model.District;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.cinema.CinemaResult;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ptr.PRListView;
import com.brivezo.ptr.rv.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.CinemaApi;
import unnamed.CollectionUtils;
import unnamed.DateTimeFormatUtils;
import unnamed.DatePlanAdapter;
import unnamed.DistrictFilterDialog;
import unnamed.ApiCallback;
import unnamed.ListViewHelper;
import unnamed.LocationHelper;
import unnamed.MovieApi;
import unnamed.MoviePlanApi;
import unnamed.NetworkUtils;
import unnamed.NumberUtils;
import unnamed.Navigator;
import unnamed.PlanListListener;
import unnamed.ResponseInfo;
import unnamed.StringUtils;

public class ActivityCinemaByMovie extends ActivityBase
		implements DistrictFilterDialog.DistrictFilterListener, PlanListListener {

	@BindView(R.id.lay_location)    public RelativeLayout layLocation;
	@BindView(R.id.tv_location)     public TextView tvLocation;
	@BindView(R.id.tv_title)        public TextView tvTitle;
    @BindView(R.id.lay_title_bar)   public RelativeLayout layTitleBar;
    @BindView(R.id.hrv_date)        public HorizontalRecyclerView hrvDate;
	@BindView(com.brivezo.ptr.R.id.lv) public PRListView lv;

	private BdLocationReceiver locationReceiver;
	/**
	 * Called for each located broadcast; it only refreshes the address bar and, if cinemas are
	 * already loaded, the list.
	 */
	private BdLocationReceiver.OnLocatedListener locationListener = new BdLocationReceiver.OnLocatedListener() {
		@Override
		public void onLocated(BDLocation bdLocation, boolean needGeocode) {
			ActivityCinemaByMovie.this.showLocationResult();
		}
	};

	private DatePlanAdapter dateAdapter;
	private AdapterCinemaByMovie cinemaByMovieAdapter;

	private Movie movie;
	private ArrayList<Cinema> allCinemas = new ArrayList<>(); // 供搜索使用

	/**
	 * Null when the current date has no cinemas or its request failed; the filter button does
	 * nothing while it is null.
	 */
	private Map<District, List<Cinema>> cinemasByDistrict;
    private ArrayList<Cinema> filteredCinemas;  // 经过过滤后的所有影院
	private District selectedDistrict;// 注意，如果此值为NULL，则表示按照 "距离" 排序

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinemabymovie);
        ButterKnife.bind(this);

		int edgeSize = dimen2px(com.brivezo.core.R.dimen.dp32);
		setEdgeSize(edgeSize);

		// Must run before anything that reads movie, since loadDates, loadCinemas and the refresh
		// methods all read it.
		readMovieFromIntent();

		// Both adapters are built before initViews, which attaches them to the date strip and the
		// list.
		if (dateAdapter == null) {
			dateAdapter = new DatePlanAdapter(this);
			dateAdapter.setListener(dateClickListener);
		}

		if (cinemaByMovieAdapter == null) {
			cinemaByMovieAdapter = new AdapterCinemaByMovie(this);
			cinemaByMovieAdapter.setClickListener(cinemaClickListener);
		}

		initViews();

		// 如果地址已经定位到，则直接显示，否则则需要重新进行定位
		if (LocationHelper.isLocated()
				&& !StringUtils.isEmpty(LocationHelper.getCity(this))) {
			tvLocation.setText(LocationHelper.getAddress());
		} else {
			// Locating is posted with a 50 ms delay on the text view's queue, so it starts after
			// onCreate has returned.
			tvLocation.postDelayed(new Runnable() {
				@Override
				public void run() {
					ActivityCinemaByMovie.this.onLocate();
				}
			}, 50);
		}

		// 在列表最底部添加一个空白View
		View v = new View(this);
		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				dimen2px(com.brivezo.core.R.dimen.dp30)));
		lv.addFooterView(v);
	}

	@Override
	protected void onResume() {
		super.onResume();

        // Runs on every resume, including the first one after onCreate, so the initial data load
        // starts here rather than in onCreate.
        refreshOnResume();
	}

	private void readMovieFromIntent() {
		Intent intent = getIntent();
		movie = intent.getParcelableExtra("extra_movie");
        initMovieTitle();
	}

	private void initMovieTitle() {
		// When extra1 is set, movie is replaced by a bare Movie holding only that id; its name is
		// then empty, so the refresh methods call loadMovieDetail to fill the title.
		if (!TextUtils.isEmpty(extra1)) {
			movie = new Movie();
			movie.setMovieId(extra1);
		}

		// With no name the title stays unset until updateMovie receives the detail.
		if (!StringUtils.isEmpty(movie.getMovieName())) {
			tvTitle.setText(movie.getMovieName());
		}
	}

	private void initViews() {
        hrvDate.setAdapter(dateAdapter);
		lv.setAdapter(cinemaByMovieAdapter);
		// This activity is the pull-to-refresh listener; onRefresh sends it to refreshAll.
		lv.setIOnRefreshListener(this);
		lv.setOnScrollListener(scrollListener);
		lv.getSetting().setLoadingTip(R.string.tip_loading_cinemas);
	}

	private void loadDates() {
		lv.showLoadingProgress();
		// A failed request takes the same path as an empty date list.
		CinemaApi.getShowDates(mContext, movie.getMovieId(), new ApiCallback<List<String>>() {
			@Override
			public void onSuccess(@NonNull List<String> dates, ResponseInfo info) {
				applyDates(dates);
			}

			@Override
			public void onFailure(int error, String message, ResponseInfo response) {
				applyDates(null);
			}

			private void applyDates(List<String> dates) {
				dateAdapter.setData(dates);

				// With dates, the strip is shown and cinemas for index 0 are loaded; with none,
				// the strip is hidden and showCinemas(null) sets the district map to null.
				if (!CollectionUtils.isEmpty(dates)) {
                    hrvDate.setVisibility(View.VISIBLE);
					loadCinemas(0);
				} else {
                    hrvDate.setVisibility(View.GONE);
					showCinemas(null);
				}
			}
		});
	}
	
	/**
	 * Requests plans for the comma-joined cinema ids over one day: endDate is startDate parsed as
	 * yyyy-MM-dd, plus 86,400,000 ms (24 hours), formatted back, which gives the following day.
	 */
	private void loadPlans(String cinemaIds) {
		String startDate = dateAdapter.getSelectedDate();
		String endDate = DateTimeFormatUtils.format(
				DateTimeFormatUtils.parseMillis(startDate, "yyyy-MM-dd")
						+ 86400000L,
				"yyyy-MM-dd");

		MoviePlanApi.getPlans(mContext, movie.getMovieId(), cinemaIds, startDate, endDate,
				new ApiCallback<List<MoviePlan>>() {
					@Override
					public void onSuccess(@NonNull List<MoviePlan> plans, ResponseInfo responseInfo) {
						super.onSuccess(plans, responseInfo);
						if (startDate.equals(dateAdapter.getSelectedDate())) { // 确认是当前展示的场次
							// Sorted by start time in ascending order before filtering, so
							// groupPlansByCinema receives plans in time order.
							Collections.sort(plans, new Comparator<MoviePlan>() {
								@Override
								public int compare(MoviePlan lhs, MoviePlan rhs) {
									return Double.compare(lhs.getPlanTimeLong(),
											rhs.getPlanTimeLong());
								}
							});
							cinemaByMovieAdapter.groupPlansByCinema(filterBuyablePlans(plans));
						}
					}
				});
	}

    /**
     * 过滤出当前可以购票的场次
     */
	private List<MoviePlan> filterBuyablePlans(List<MoviePlan> plans) {
		int size = CollectionUtils.size(plans);
		List<MoviePlan> buyablePlans = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			MoviePlan p = plans.get(i);

			// Only plans marked usable reach the time check.
			if (p.isCanUse()) {
				Cinema cinema = p.getCinema();
				// The close time defaults to 60 minutes when a plan has no cinema; otherwise the
				// cinema's closeTicketTime string is parsed, so "30" passes 30 to isPlanBuyable.
				int closeTicketMinutes = 60;
				if (cinema != null) {
					closeTicketMinutes = NumberUtils.parseInt(cinema.getCloseTicketTime());
				}
				if (ModelHelper.isPlanBuyable(p.getPlanTimeLong(), closeTicketMinutes)) {
					buyablePlans.add(p);
				}
			}
		}
		return buyablePlans;
	}
	
	private void loadCinemas(int datePosition) {
		lv.showLoadingProgress();
		// The list is cleared and a spinner shown before the request, so the previous date's
		// cinemas disappear while loading.
		cinemaByMovieAdapter.clearCinemas();

		// The same date is sent as start and end, asking for a single day's cinemas.
		String date = dateAdapter.getItem(datePosition);
		CinemaApi.getCinemas(mContext, movie.getMovieId(), date, date, new ApiCallback<CinemaResult>() {
			@Override
			public void onSuccess(@NonNull CinemaResult cinemaResult, ResponseInfo info) {
				showCinemas(cinemaResult);
			}

			@Override
			public void onFailure(int error, String message, ResponseInfo response) {
				showCinemas(null);
			}
		});
	}

	/**
	 * 强制刷新所有影院和场次，此方法会在下拉刷新时调用
	 */
	private void refreshAll() {
		// Dates are only fetched when none are held; otherwise cinemas for the selected date are
		// always reloaded, unlike refreshOnResume.
		if (dateAdapter.isEmpty()) {
			loadDates();
		} else { // 直接使用已经拿到的数据
			loadCinemas(dateAdapter.getSelectedPosition());
		}

		// allCinemas is fetched only while it is empty; once it is filled, the refresh spinner is
		// closed here.
		if (CollectionUtils.isEmpty(allCinemas)) {
			loadAllCinemas();
		} else {
			lv.onRefreshComplete();
		}

		if (StringUtils.isEmpty(movie.getMovieName())) {
			loadMovieDetail();
		}
	}

	/**
	 * onResume时进行刷新操作，和refreshAll的区别为不会重复拉取已经有数据的请求
	 */
	private void refreshOnResume() {
		if (dateAdapter.isEmpty()) {
			loadDates();
		} else {
			// Cinemas are reloaded only if the list is empty, so returning from another screen
			// keeps the shown list and its plans.
			if (cinemaByMovieAdapter.isEmpty()) {
				loadCinemas(dateAdapter.getSelectedPosition());
			}
		}

		if (CollectionUtils.isEmpty(allCinemas)) {
			loadAllCinemas();
		} else {
			lv.onRefreshComplete();
		}

		if (StringUtils.isEmpty(movie.getMovieName())) {
			loadMovieDetail();
		}
	}
	
	@Override
	public void onRefresh() {
		refreshAll();
	}

	/**
	 * The list has no paging, so load-more does nothing.
	 */
	@Override
	public void loadMore() {
	}

	public void onLocate() {
		tvLocation.setText("正在定位，请稍候...");
		// The receiver is registered before locating starts, so the located broadcast reaches
		// locationListener.
		registerLocationReceiver();
		LocationHelper helper = LocationHelper.getInstance(mContext);
		helper.startLocating(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// While paused no located broadcast is received; tapping the location bar calls onLocate,
		// which registers again.
		unregisterLocationReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void registerLocationReceiver() {
		// The null check prevents a second registration; unregisterLocationReceiver sets the field
		// back to null so the next onLocate registers afresh.
		if (locationReceiver == null) {
			locationReceiver = new BdLocationReceiver(locationListener);
			registerReceiver(locationReceiver, new IntentFilter(" com.brivezo.lib.map.action.LOCATED"));
		}
	}

	private void unregisterLocationReceiver() {
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
			locationReceiver = null;
		}
	}

	private void showLocationResult() {
		// Success needs both a located flag and a non-empty city; anything else shows the
		// permission hint.
		if (LocationHelper.isLocated()
				&& !StringUtils.isEmpty(LocationHelper.getCity(this))) {
			tvLocation.setText("当前位置：" + LocationHelper.getAddress());
			// 如果已经加载过影院列表，则显示出来
			if (!CollectionUtils.isEmpty(filteredCinemas)) {
				refreshCinemaList();
			}
		} else {
			tvLocation.setText("定位失败，请查看权限是否开启");
		}
	}

	@OnClick({R.id.btn_back, R.id.iv_cinema_filter, R.id.iv_search_cinema, R.id.lay_location})
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				performBackPressed();
				break;
			case R.id.lay_location: // 重新定位
				onLocate();
				break;
			case R.id.iv_cinema_filter:
				if (cinemasByDistrict != null) { // 必须要有数据时才能过滤
					onFilterCinema();
				}
				break;
			case R.id.iv_search_cinema:
				onCinemaSearch();
				break;
		}
	}

	/**
	 * 更新Movie对象
	 */
	private void updateMovie(Movie movie) {
		// A null movie is ignored, keeping the current one and its title.
		if (movie != null) {
			this.movie = movie;
			tvTitle.setText(movie.getMovieName());
		}
	}

	private void loadMovieDetail() {
		MovieApi.getMovieDetail(mContext, movie.getMovieId(), new ApiCallback<Movie>() {
			@Override
			public void onSuccess(@NonNull Movie movie, ResponseInfo info) {
				updateMovie(movie);
			}
		});
	}

	private void loadAllCinemas() { // 加载该电影的所有影院
		// Unlike loadCinemas, no dates are passed; the result only fills allCinemas for search and
		// is never shown in this list.
		CinemaApi.getCinemas(mContext, movie.getMovieId(), null, null, new ApiCallback<CinemaResult>() {
			@Override
			public void onSuccess(@NonNull CinemaResult cinemaResult, ResponseInfo info) {
				if (!CollectionUtils.isEmpty(cinemaResult.getCinemas())) {
					allCinemas.clear();
					List<Cinema> cinemas = cinemaResult.getCinemas();
					// Favourites are combined from the same result, distances are computed for
					// both lists, and the lists are merged without duplicates, then put in natural
					// order.
					List<Cinema> favorCinemas = ModelHelper.combinFavorCinemas(cinemaResult);
					ModelHelper.calcCinemaDistance(mContext, cinemas);
					ModelHelper.calcCinemaDistance(mContext, favorCinemas);

					allCinemas = mergeCinemas(cinemas, favorCinemas);
					Collections.sort(allCinemas);
				}
			}
		});
	}

    private void showCinemas(CinemaResult cinemaResult) {
		// A null or empty result sets the map to null, so refreshCinemaList shows filteredCinemas
		// and the filter button stays inactive.
		if (cinemaResult == null || CollectionUtils.isEmpty(cinemaResult.getCinemas())) {
			cinemasByDistrict = null;
		} else {
			List<Cinema> cinemas = cinemaResult.getCinemas();
			List<Cinema> favorCinemas = ModelHelper.combinFavorCinemas(cinemaResult);
			// The result's lists are copied into new ArrayLists before distances are computed and
			// they are merged.
			cinemas = new ArrayList(cinemas);
			favorCinemas = new ArrayList(favorCinemas);
			ModelHelper.calcCinemaDistance(mContext, cinemas);
			ModelHelper.calcCinemaDistance(mContext, favorCinemas);

			filteredCinemas = mergeCinemas(cinemas, favorCinemas);
			// 先按默认顺序排序
			Collections.sort(filteredCinemas);
			// Collections.sort is stable, so this second sort puts cinemas where the user has
			// bought tickets first, then nearer first, and ties keep the natural order. For
			// example, bought-from cinemas at 800 m and 300 m come out as 300, 800, and a
			// never-used cinema at 100 m follows both.
			Collections.sort(filteredCinemas, new Comparator<Cinema>() {

				@Override
				public int compare(Cinema lhs, Cinema rhs) {
					double preferCountLhs = lhs.getUserBuyTicketCount() > 0 ? 0 : 1;
					double preferCountRhs = rhs.getUserBuyTicketCount() <= 0 ? 1 : 0;
					int result = Double.compare(preferCountLhs, preferCountRhs);
					if (result == 0) {
						return Double.compare(lhs.getDistanceMetres(), rhs.getDistanceMetres());
					}
					return result;
				}
			});
			// The district map is built from the sorted list; it feeds both the filter dialog and
			// the district view.
			cinemasByDistrict = ModelHelper.groupCinemaByDistrict(filteredCinemas);
		}
		refreshCinemaList();

		// The no-network toast comes after the list refresh, so an empty list and the toast appear
		// together.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			toast(R.string.network_disabled);
		}
	}

    private void refreshCinemaList() {
        // Plans of the previous list are cleared before new data is set, so stale showtimes are
        // never attached to the new cinemas.
        cinemaByMovieAdapter.clearPlans();

        // The district view is used only when a district is selected and the map exists; otherwise
        // the full sorted list is shown.
        if (selectedDistrict == null || cinemasByDistrict == null) {
            cinemaByMovieAdapter.setData(filteredCinemas);
        } else {
            cinemaByMovieAdapter.setData(cinemasByDistrict.get(selectedDistrict));
		}

        ListViewHelper.updateState(lv, cinemaByMovieAdapter);

		// 仅查询列表前3个影院的排期数据
        if (!cinemaByMovieAdapter.isEmpty()) {
			// Plans are requested for the cinemas shown, so the selected district's list is used
			// when there is one. With five cinemas, positions 0 to 2 are joined as "id0,id1,id2",
			// with no trailing comma.
			List<Cinema> shownCinemas = (selectedDistrict == null || cinemasByDistrict == null)
					? filteredCinemas : cinemasByDistrict.get(selectedDistrict);
			int size = CollectionUtils.size(shownCinemas);
			if (size >= 3) {
				size = 3;
			}
			StringBuilder cinemaIds = new StringBuilder();
			for (int i = 0; i < size; i++) {
				Cinema cinema = shownCinemas.get(i);
				cinemaIds.append(cinema.getCinemaId());
				if (i < size - 1) {
					cinemaIds.append(",");
				}
			}

			loadPlans(cinemaIds.toString());
		}
    }

	/**
	 * Appends favourites missing from cinemas: cinemas [A, B] and favours [B, C] give [A, B, C].
	 * If either argument is null, the result is an empty list.
	 */
	private ArrayList<Cinema> mergeCinemas(List<Cinema> cinemas, List<Cinema> favors) {
		ArrayList<Cinema> merged = new ArrayList<>();
		if (cinemas == null || favors == null) {
			return merged;
		}

		if (!CollectionUtils.isEmpty(cinemas)) {
			merged = new ArrayList<>(cinemas);
		}

		int size = CollectionUtils.size(favors);
		for (int i = 0; i < size; i++) {
			Cinema favor = favors.get(i);
			// contains relies on Cinema.equals to recognise a favourite already in the list.
			if (!merged.contains(favor)) {
				merged.add(favor);
			}
		}

		return merged;
	}

	// 显示排期列表
	private AdapterCinemaByMovie.CinemaPlanClickListener cinemaClickListener = new AdapterCinemaByMovie.CinemaPlanClickListener() {
		@Override
		public void onCinemaSelected(Cinema cinema) {
			// Opens the plan screen for the tapped cinema, passing the currently selected date
			// string.
			Navigator.toCinemaPlan(mContext, movie, cinema, dateAdapter.getSelectedDate(), "from_movie");
		}
	};

	private DatePlanAdapter.DateStripListener dateClickListener = new DatePlanAdapter.DateStripListener() {
		@Override
		public void onClickPlanDate(int position) {
			// The selection is stored before loadCinemas, so loadPlans and its stale-date check
			// read the newly picked date.
			dateAdapter.setSelectedPosition(position);
			hrvDate.scrollToPosition(position);
			loadCinemas(position);
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The location bar is hidden as soon as scrolling starts and fades back in once the
			// list is idle.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				fadeInLocation();
			} else {
				layLocation.setAlpha(0.0f);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			 int totalItemCount) {
		}
	};

	/** 地址栏渐入 */
	private void fadeInLocation() {
		// Animates alpha from 0 to 1 over 100 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(layLocation, "alpha", 0.0f, 1.0f);
		animator.setDuration(100);
		animator.start();
	}

	// //////////////影院过滤相关方法///////////////////////

    /**
     * 影院列表过滤排序
     */
	public void onFilterCinema() {
		List<District> allDistricts = new ArrayList<District>();
		if (cinemasByDistrict != null) {
			for (District d : cinemasByDistrict.keySet()) {
				// Each district key gets its cinema count, and districts are then sorted by count
				// in descending order, so a district with 5 cinemas comes before one with 2.
				d.setCinemaCount(CollectionUtils.size(cinemasByDistrict.get(d)));
				allDistricts.add(d);
			}
			Collections.sort(allDistricts, new Comparator<District>() {
				@Override
				public int compare(District lhs, District rhs) {
					return Double.compare(rhs.getCinemaCount(), lhs.getCinemaCount());
				}
			});
		}

		// The dialog receives the current selection, where null means distance order, and reports
		// back through the two methods below.
		DistrictFilterDialog dialog = new DistrictFilterDialog(mContext, allDistricts, selectedDistrict);
		dialog.setListener(this);
		dialog.show();
	}

	@Override
	public void onFilterByDistance() {
		// A null district means distance order over the full list.
		selectedDistrict = null;
		refreshCinemaList();
	}

	@Override
	public void onFilterByDistrict(District selectedDistrict) {
		this.selectedDistrict = selectedDistrict;
        refreshCinemaList();
	}

	// //////////////////影院搜索相关方法/////////////////////////////
    /**
     * 影院搜索
     */
	public void onCinemaSearch() {
		// Search opens only once the date-free cinema list has loaded.
		if (!CollectionUtils.isEmpty(allCinemas)) {
			Navigator.toCinemaSearch(mContext, allCinemas);
		}
	}
}
