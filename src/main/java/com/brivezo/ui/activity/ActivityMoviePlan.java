/*
 * Shows one cinema's showtimes. The screen has a header with cinema and movie details, a gallery
 * of the movies the cinema is showing, a date strip, and a list of plans for the chosen movie and
 * date. onCreate reads the cinema, the movie and an optional date from the intent, builds the
 * adapters and list headers, then loadData requests movies, cinema detail and features. Choosing a
 * movie, by the user or automatically once movies arrive, runs refreshPlans: it either rebuilds
 * the dates from planCache or calls loadPlans, which fills the cache and then lets
 * refreshPlanDates choose a date and hand that day's plans to planAdapter. The steps share movie,
 * cinema, planCache and selectedPlanDate; switching cinema or refreshing resets the selections and
 * reloads.
 */
package com.brivezo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.adapter.AdapterBuyableMovie;
import com.brivezo.adapter.AdapterCinemaChange;
import com.brivezo.adapter.AdapterMoviePlan;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.BuyCardDialog;
import com.brivezo.dialogs.CinemaChangeDialog;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.cinema.CinemaFeature;
import com.brivezo.model.extras.ChooseSeatExtra;
import com.brivezo.model.extras.ExtraDataHelper;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ptr.PRListView;
import com.brivezo.ptr.rv.HorizontalRecyclerView;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.CinemaMarkLayout;
import com.brivezo.widget.TitleLayout;
import com.brivezo.widget.ecogallery.EcoGallery;
import com.brivezo.widget.ecogallery.EcoGalleryAdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.AlertDialogHelper;
import unnamed.ApiCallback;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.CinemaApi;
import unnamed.CollectionUtils;
import unnamed.DateStringComparator;
import unnamed.DateTimeFormatUtils;
import unnamed.DatePlanAdapter;
import unnamed.ImageSize;
import unnamed.ListViewHelper;
import unnamed.MovieApi;
import unnamed.MoviePlanApi;
import unnamed.Navigator;
import unnamed.NetworkUtils;
import unnamed.NumberUtils;
import unnamed.PhoneUtils;
import unnamed.PlanListListener;
import unnamed.PosterLoader;
import unnamed.ResponseInfo;
import unnamed.DoubleKeyMap;
import unnamed.PerfTimer;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.ViewInflater;

public class ActivityMoviePlan extends ActivityBase implements AdapterMoviePlan.PlanActionListener,
		EcoGalleryAdapterView.OnItemSelectedListener, DatePlanAdapter.DateStripListener, PlanListListener {
	/**
	 * Intent extra key for the screen that opened this one; the two constants below are its
	 * possible values.
	 */
	public static final String EXTRA_SOURCE_ACTIVITY = "extra_source_activity";//来源界面
	public static final String SOURCE_FROM_CINEMA = "from_cinema";
	public static final String SOURCE_FROM_MOVIE = "from_movie";

	@BindView(R.id.lay_title_bar)
	public TitleLayout 	layTitleBar;
	@BindView(R.id.float_date_divider)
	public View floatDateDivider;
	@BindView(com.brivezo.ptr.R.id.lv)
	public PRListView lv;
	@BindView(R.id.hrv_float_date)
	public HorizontalRecyclerView hrvFloatDate;

	private Cinema cinema;
	private Movie movie;
	private AdapterMoviePlan planAdapter;
	private AdapterBuyableMovie buyableMovieAdapter;//可购票的电影列表
	private DatePlanAdapter dateAdapter;//日期适配器


	private ImageSize posterSize;//海报大小
	private CinemaChangeDialog cinemaChangeDialog;
	/**
	 * Picking the current cinema again does nothing. A different cinema clears planCache, because
	 * its plans belong to the old cinema, resets every selection, redraws the header and reloads
	 * everything.
	 */
	private AdapterCinemaChange.CinemaChangeListener cinemaChangeListener = new AdapterCinemaChange.CinemaChangeListener() {
		@Override
		public void onPerformClickCinema(Cinema cinema) {
			if (!ActivityMoviePlan.this.cinema.equals(cinema)) {//选择不同的影院
				planCache.clear();
				ActivityMoviePlan.this.cinema = cinema;
				dateAdapter.resetSelection();
				buyableMovieAdapter.resetSelection();
				planAdapter.resetSelection();
				refreshCinemaInfo();//刷新电影院信息
				loadData();
			}
		}

	};
	private HeaderHolder headerHolder;
	/**
	 * Set by onItemSelected. loadMovies clears it before calling setSelection so it can tell
	 * whether the gallery fired the selection callback.
	 */
	private boolean movieSelectedByUser = false;
	/**
	 * The float-date state last applied by the scroll listener, kept so show and hide run only
	 * when the state changes.
	 */
	private boolean floatDateVisible;//悬浮的日期栏是否显示
	private View footerSpacer;
	private View headerView;
	private View planDivider;
	/**
	 * Outer key is the movie, inner key is a yyyy-MM-dd day, and the value is that day's plans in
	 * start-time order. loadMovies replaces the whole instance, and loadPlans writes into the
	 * instance it captured when its request was made.
	 */
	private DoubleKeyMap<Movie, String, List<MoviePlan>> planCache = new DoubleKeyMap<Movie, String, List<MoviePlan>>();//按影片和日期缓存的排期
	/**
	 * Orders plans by ascending start time; the long timestamps are compared as doubles.
	 */
	private Comparator<MoviePlan> planTimeComparator = new Comparator<MoviePlan>() {
		@Override
		public int compare(MoviePlan o1, MoviePlan o2) {
			// 比较两个moviePlan的影片开场时间的大小,按从小到大排序
			return Double.compare(o1.getPlanTimeLong(), o2.getPlanTimeLong());
		}

	};
	private EmptyLayout emptyLayout;

	/**
	 * hasPlans is true only when a movie is set and planCache holds at least one day for it.
	 * onViewOtherDates moves to the next date, for example from position 0 to position 1.
	 */
	private AdapterMoviePlan.PlanDataProvider planAdapterCallback = new AdapterMoviePlan.PlanDataProvider() {

		@Override
		public DatePlanAdapter getPlanData() {
			return dateAdapter;
		}

		@Override
		public boolean hasPlans() {
			return movie != null
					&& planCache.containsKey(movie)
					&& !planCache.getMapFor(movie).isEmpty();
		}

		@Override
		public void onViewOtherDates() {
			onClickPlanDate(dateAdapter.getSelectedPosition() + 1);
		}
	};

	// 影院名称，地址等
	public class HeaderHolder {
		@BindView(R.id.lay_cinema)
		public View layCinema;
		@BindView(R.id.lay_movie_content)
		public View layMovieContent;//整个影片内容
		@BindView(R.id.tv_cinema_name)
		public TextView tvCinemaName;
		@BindView(R.id.tv_cinema_address)
		public TextView tvCinemaAddress;
		@BindView(R.id.iv_cinema_phone)
		public View ivCinemaPhone;
		@BindView(R.id.lay_cinema_info)
		public View layCinemaInfo;

		@BindView(R.id.hrv_movie)//顶部可购票的电影列表
		public EcoGallery hrvMovie;
		@BindView(R.id.movie_divider)
		public View viewMovieDivider;
		@BindView(R.id.lay_movie_info)
		public View layMovieInfo;
		@BindView(R.id.tv_movie_name)
		public TextView tvMovieName;
		@BindView(R.id.tv_movie_len)
		public TextView tvMovieLen;
		@BindView(R.id.iv_poster)
		public ImageView ivPoster;
		@BindView(R.id.lay_cinema_marks)
		public CinemaMarkLayout layMarks;

		@BindView(R.id.lay_value_ratio)
		public View layValueRatio;
		@BindView(R.id.tv_ticket_percent)
		public TextView tvTicketPercent;
		@BindView(R.id.lay_egg)
		public View layEgg;

		/**
		 * Must bind first; the listeners below are set on the injected views.
		 */
		HeaderHolder(View view) {
			ButterKnife.bind(this, view);
			// 给影院信息和电影按钮添加点击事件
			layCinemaInfo.setOnClickListener(headerClickListener);
			ivCinemaPhone.setOnClickListener(headerClickListener);

			View btnMovie = view.findViewById(R.id.btn_movie);
			btnMovie.setOnClickListener(headerClickListener);

		}
	}

	private TextView cinemaTipView;
	/**
	 * A date to reselect after the next plan load. It is set from the intent, before the cinema
	 * dialog opens and on refresh, and refreshPlanDates consumes it and clears it.
	 */
	private String selectedPlanDate;//外部传递过来的选中日期


	/**
	 * Movie info and the movie button open the movie detail screen; the phone icon dials the
	 * cinema.
	 */
	private View.OnClickListener headerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lay_movie_info:
				case R.id.btn_movie://电影详情
					Navigator.openMovieDetail(mContext, movie);
					break;
				case R.id.iv_cinema_phone:
					String cinemaTel = cinema.getCinemaTel();
					if (TextUtils.isEmpty(cinemaTel)) {
						ToastUtils.show(mContext, "亲，暂时还没有影院的联系电话");
					} else {

						// Only the first of several "/"-separated numbers is dialed, e.g. "A/B"
						// becomes "A".
						if (cinemaTel.contains("/")) {
							cinemaTel = cinemaTel.split("/")[0];
						}
						// If the first part is empty, e.g. a number that starts with "/", the
						// fixed fallback number is dialed instead.
						if (TextUtils.isEmpty(cinemaTel)) {
							cinemaTel = "4000000000";
						}
						// A failure to dial is caught and reported with a toast rather than
						// crashing.
						try {
							PhoneUtils.dial(mContext, cinemaTel);
						} catch (Exception e) {
							e.printStackTrace();
							toast("未安装拨打电话的应用");
						}
					}

					break;

				default:
					break;
			}

		}
	};


	/**
	 * The order matters. readIntent must run before the adapters because AdapterMoviePlan takes
	 * the cinema. The adapters must exist before setupViews attaches them. headerHolder must exist
	 * before refreshCinemaInfo and loadData write into it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_plan);
		ButterKnife.bind(this);

		setEdgeSize(dimen2px(com.brivezo.core.R.dimen.dp32));

		readIntent();
		//海报展示宽度和高度
		int w = dimen2px(com.brivezo.core.R.dimen.dp40);
		int h  = dimen2px(com.brivezo.core.R.dimen.dp40);
		posterSize = new ImageSize(w, h);

		// Each adapter is created only when absent and keeps its listeners.
		if (planAdapter == null) {
			planAdapter = new AdapterMoviePlan(mContext, cinema);
			planAdapter.setBuyTicketListener(this);
			planAdapter.setDataProvider(planAdapterCallback);
		}
		if (buyableMovieAdapter == null) {//可购票的电影列表
			buyableMovieAdapter = new AdapterBuyableMovie(mContext);
		}
		if (dateAdapter == null) {
			dateAdapter = new DatePlanAdapter(mContext);
			dateAdapter.setDateStripListener(this);
			dateAdapter.setSelectedTextColor(R.color.selector_black_checked_to_text_gray);
		}

		setupViews();
		refreshCinemaInfo();
		loadData();

		AppEventBus.register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		planAdapter.notifyDataSetChanged();
	}

	/**
	 * Starts three independent requests; their responses may arrive in any order.
	 */
	private void loadData() {
		lv.showLoadingProgress();
		loadMovies();
		loadCinemaDetail();
		loadCinemaFeatures();
	}

	/**
	 * The headers are added in order: movie header, date header, then tip header, at list
	 * positions 0, 1 and 2. isFloatDateNeeded depends on the date header sitting at position 1.
	 * The footer spacer adds 120dp of blank space after the plans.
	 */
	private void setupViews() {
		if (footerSpacer == null) {//给影院后面添加个view布局用来补充间隙
			footerSpacer = new View(mContext);
			footerSpacer.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
                    dimen2px(com.brivezo.core.R.dimen.dp120)));
		}

		hrvFloatDate.setAdapter(dateAdapter);
		lv.addHeaderView(createMovieHeader());
		lv.addHeaderView(createDateHeader());
		lv.addHeaderView(createCinemaTipHeader());
		lv.setIOnRefreshListener(this);
		lv.hideNoDataTip();
		lv.setAdapter(planAdapter);
		lv.addFooterView(footerSpacer);

		lv.setOnScrollListener(scrollListener);
		setupTitleBar();
		refreshMovieInfo();
	}

	/**
	 * The switch button acts only once a movie is known, because the cinema dialog needs one. The
	 * floating date strip starts hidden.
	 */
	private void setupTitleBar() {
		RelativeLayout.LayoutParams itemButtonParams = layTitleBar.getExtraRightParams();
		itemButtonParams.width = dimen2px(R.dimen.title_button_width);
		itemButtonParams.height = dimen2px(R.dimen.title_bar_height);
		layTitleBar.displayActionImage(R.mipmap.ic_cinema_switch, R.drawable.selector_titlebar_button_background).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (movie != null) {
					showCinemaChangeDialog();
				}
			}
		});
		layTitleBar.setActionPadding(0, dimen2px(com.brivezo.core.R.dimen.dp12), 0, dimen2px(com.brivezo.core.R.dimen.dp12));
		layTitleBar.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performBackPressed();
			}
		});
		layTitleBar.setTitleMarqueeEnable(false);
		hideFloatDate();
	}

	/**
	 * Saves the selected date so the same day is reselected after switching cinema, if it exists
	 * there. The title bar animates to the dialog style over 300 ms and is restored when the
	 * dialog is dismissed.
	 */
	private void showCinemaChangeDialog() {
		selectedPlanDate = dateAdapter.getSelectedDate();
		cinemaChangeDialog = new CinemaChangeDialog(
				this,
				movie,
				cinema,
                dateAdapter.getSelectedDate());
		cinemaChangeDialog.setCinemaChangeListener(cinemaChangeListener);
		cinemaChangeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				layTitleBar.changeBackViewAlpha(1f, true, 300);
				layTitleBar.setBackgroundColor(color(R.color.white), color(R.color.app_title_bar_background), true, 300);
				layTitleBar.setTitleColor(color(R.color.white), true, 300);
				layTitleBar.setTitle(cinema.getCinemaName());
			}
		});
		cinemaChangeDialog.show();
		layTitleBar.changeBackViewAlpha(0f, true, 300);
		layTitleBar.setBackgroundColor(color(R.color.app_title_bar_background), color(R.color.white), true, 300);
		layTitleBar.setTitleColor(color(R.color.black), true, 300);
		layTitleBar.setTitle("切换影院");
	}

	/**
	 * The cinema row starts GONE and is revealed by showCinemaHeaderIfNeeded. The gallery has
	 * fling disabled, does not report during a fling, and does not report clicks on unselected
	 * items.
	 */
	private View createMovieHeader() {
		headerView = ViewInflater.inflate(mContext, R.layout.header_movie_plan);
		headerHolder = new HeaderHolder(headerView);

		// 影院字栏初始不显示
		headerHolder.layCinema.setVisibility(View.GONE);

		headerHolder.hrvMovie.setFlingEnable(false);
		headerHolder.hrvMovie.setCallbackDuringFling(false);
		headerHolder.hrvMovie.setCallbackOnUnselectedItemClick(false);
		headerHolder.hrvMovie.setAdapter(buyableMovieAdapter);
		headerHolder.hrvMovie.setOnItemSelectedListener(this);

		return headerView;
	}

	private View createCinemaTipHeader() {
		View view = ViewInflater.inflate(mContext, R.layout.header_cinema_tip);
		cinemaTipView = (TextView) view.findViewById(R.id.tv_cinema_tip);
		return view;
	}

	/**
	 * Takes the movie at the selected position, then redraws the header and the plans for it.
	 */
	@Override
	public void onItemSelected(EcoGalleryAdapterView<?> parent, View view,
			int position, long id) {
		movieSelectedByUser = true;
		movie = buyableMovieAdapter.getItem(position);
		refreshMovieInfo();//刷新电影信息
		refreshPlans();
	}

	@Override
	public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

	}

	/**
	 * Both date strips, this one and the floating one, share dateAdapter and so always show the
	 * same selection.
	 */
	private View createDateHeader() {// 电影详情后的日期选择
		View view = ViewInflater.inflate(mContext, R.layout.header_movie_plan_date);
		planDivider = view.findViewById(R.id.plan_divider);
		hrvDate = (HorizontalRecyclerView) view.findViewById(R.id.hrv_date);
		hrvDate.setAdapter(dateAdapter);
		return view;
	}

	/**
	 * A fresh planCache discards all cached plans. A failed request is handled like an empty list.
	 * With movies present, the current movie is kept if it is in the list; otherwise an alert
	 * naming it is shown before the code falls back to the first movie. The flag is cleared before
	 * setSelection. If the gallery does not call back, for example because the position is
	 * unchanged, onItemSelected is called by hand so the plans still load.
	 */
	private void loadMovies() {
		planCache = new DoubleKeyMap<Movie, String, List<MoviePlan>>();
		MovieApi.queryCinemaMovies(mContext, cinema.getCinemaId(), new ApiCallback<List<Movie>>() {

			@Override
			public void onSuccess(List<Movie> data, ResponseInfo info) {
				updateMovies(data);
			}

			@Override
			public void onFailure(int status, String error, ResponseInfo info) {
				updateMovies(null);
			}

			private void updateMovies(List<Movie> movies) {
				buyableMovieAdapter.setData(movies);
				if (CollectionUtils.isEmpty(movies)) {// 该影院没有影片在放映
					planAdapter.setData(null);
					ListViewHelper.updateEmptyView(lv, planAdapter);
					if (!NetworkUtils.isNetworkAvailable(mContext)) {
						toast(R.string.network_disabled);
					}
					hideMovieContent();
				} else {
					//movie为空时选第一部，不为空时检查列表是否包含该影片
					if (movie != null) {
						if (!movies.contains(movie)) {
							showNoPlayingTip();
							movie = movies.get(0);
						}
					} else {
						movie = movies.get(0);
					}
					movieSelectedByUser = false;
					int position = movies.indexOf(movie);
					headerHolder.hrvMovie.setSelection(position);
					if (!movieSelectedByUser) {//setSelection未触发回调时手动调用
						onItemSelected(headerHolder.hrvMovie, null, position, 0);
					}
					showMovieContent();
				}
			}
		});
	}

	private void showMovieContent() {
		headerHolder.layMovieContent.setVisibility(View.VISIBLE);
		headerHolder.layMovieInfo.setVisibility(View.VISIBLE);
		headerHolder.viewMovieDivider.setVisibility(View.VISIBLE);
	}

	private void hideMovieContent() {
		headerHolder.layMovieContent.setVisibility(View.GONE);
		headerHolder.layMovieInfo.setVisibility(View.GONE);
		headerHolder.viewMovieDivider.setVisibility(View.GONE);
		planDivider.setVisibility(View.GONE);
	}

	/**
	 * Joins the non-empty tags with commas, e.g. tags "A", "" and "B" give "A,B".
	 */
	private void loadCinemaFeatures() {
		CinemaApi.queryCinemaFeatures(mContext, cinema.getCinemaId(), new ApiCallback<List<CinemaFeature>>() {

			@Override
			public void onSuccess(List<CinemaFeature> data, ResponseInfo info) {
				StringBuilder builder = new StringBuilder();
				int count = CollectionUtils.size(data);
				for (int i = 0; i < count; i++) {
					String flag = data.get(i).getTag();
					if (!TextUtils.isEmpty(flag)) {
						if (builder.length() > 0) {
							builder.append(",");
						}
						builder.append(flag);
					}
				}
				headerHolder.layMarks.setFlags(builder.toString());
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops the cached plans and stops receiving bus events.
		super.onDestroy();
		planCache.clear();
		AppEventBus.unregister(this);
	}

	/**
	 * Requests every plan of targetMovie at the current cinema. The response is written into the
	 * planCache instance captured here, so a reply that arrives after loadMovies has replaced the
	 * cache does not fill the new one. Plans are sorted first, so each day's list stays in time
	 * order, and plans already present are skipped, so repeated refreshes add no duplicates. On
	 * failure the cache is left as it is and refreshPlanDates still runs. refreshPlanDates reads
	 * the current movie, not targetMovie.
	 */
	private void loadPlans(final Movie targetMovie) {
		final DoubleKeyMap<Movie, String, List<MoviePlan>> targetCache = planCache;
		MoviePlanApi.queryMoviePlans(mContext, targetMovie.getMovieId(), cinema.getCinemaId(), null, null, new ApiCallback<List<MoviePlan>>() {
			@Override
			public void onSuccess(List<MoviePlan> data, ResponseInfo info) {
				PerfTimer.end("解析json");
				updatePlans(data);
			}

			@Override
			public void onFailure(int status, String error, ResponseInfo info) {
				updatePlans(null);
			}

			private void updatePlans(List<MoviePlan> data) {
				if (data != null) {
					CollectionUtils.sort(data, planTimeComparator);
					int size = CollectionUtils.size(data);
					for (int i = 0; i < size; i++) {
						MoviePlan plan = data.get(i);
						long planTime = plan.getPlanTimeLong();
						//过滤已过期的日期
						if (DateTimeFormatUtils.compareDate(System.currentTimeMillis(), planTime) >= 0) {
							String planDate = DateTimeFormatUtils.format(planTime, "yyyy-MM-dd");
							//查询年月日对应的list,没有该日期，则创建，添加进hashmap
							List<MoviePlan> cachePlans = targetCache.get(targetMovie, planDate);
							if (cachePlans == null) {
								cachePlans = new ArrayList<MoviePlan>();
								targetCache.put(targetMovie, planDate, cachePlans);
							}
							if (!cachePlans.contains(plan)) {
								cachePlans.add(plan);
							}
						}
					}
				}
				if (!NetworkUtils.isNetworkAvailable(mContext)) {
					toast(R.string.network_disabled);
				}
				refreshPlanDates();
			}
		});
	}

	/**
	 * Today is always offered even with no plans, and the other cached days are added once each
	 * and sorted. A pending selectedPlanDate is chosen if it is in the list. It is cleared either
	 * way. For example, with dates [today, d+1, d+2] and a pending d+2, position 2 is selected.
	 * With no cached days for the movie, the list is emptied.
	 */
	private void refreshPlanDates() {
		ConcurrentHashMap<String, List<MoviePlan>> cachedPlans = planCache.getMapFor(movie);
		if (cachedPlans != null && !cachedPlans.isEmpty()) {
			List<String> dates = new ArrayList<String>();
			String now = DateTimeFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
			dates.add(now);
			Iterator<String> iterator = cachedPlans.keySet().iterator();
			while (iterator.hasNext()) {
				String date = iterator.next();
				if (!dates.contains(date)) {
					dates.add(date);
				}
			}
			//按日期先后排序
			CollectionUtils.sort(dates, new DateStringComparator("yyyy-MM-dd"));
			dateAdapter.setData(dates);
			if (isFloatDateNeeded()) {
				showFloatDate();
			}
			String date = dates.get(0);
			int selectedPosition = 0;
			if (!TextUtils.isEmpty(selectedPlanDate)) {
				int idx = dates.indexOf(selectedPlanDate);
				if (idx >= 0) {
					date = selectedPlanDate;
					selectedPosition = idx;
				}
				selectedPlanDate = null;
			}
			dateAdapter.setSelectedPosition(selectedPosition);
			hrvDate.scrollToPosition(selectedPosition);
			loadPlansForDate(date);
		} else {
			planAdapter.setData(null);
			ListViewHelper.updateEmptyView(lv, planAdapter);
		}

	}

	/**
	 * Assigned in createDateHeader.
	 */
	private HorizontalRecyclerView hrvDate;

	/**
	 * Because both strips share dateAdapter, the text colour is switched to the floating style
	 * while the floating strip is visible.
	 */
	private void showFloatDate() {
		hrvFloatDate.setVisibility(View.VISIBLE);
		floatDateDivider.setVisibility(View.VISIBLE);
		hrvFloatDate.scrollToPosition(dateAdapter.getSelectedPosition());
		dateAdapter.setSelectedTextColor(R.color.selector_yellow_checked_to_text_gray_lighter);
	}

	private void hideFloatDate() {
		hrvFloatDate.setVisibility(View.GONE);
		floatDateDivider.setVisibility(View.GONE);
		dateAdapter.setSelectedTextColor(R.color.selector_black_checked_to_text_gray);
	}

	/**
	 * Applies only when the date is still the selected one. For today with no plans, the cache
	 * lookup gives null.
	 */
	private void loadPlansForDate(String date) {
		if (dateAdapter.getSelectedDate().equals(date)) {
			List<MoviePlan> cachedPlans = planCache.get(movie, date);
			planAdapter.setData(filterBuyablePlans(cachedPlans));
			ListViewHelper.updateEmptyView(lv, planAdapter);
		}
	}

	/**
	 * 过滤所有可购买的排期,把最后一个不可购票的加到最前面
	 * @return 过滤出可以购买的排期
	 */
	private List<MoviePlan> filterBuyablePlans(List<MoviePlan> plans) {
		int size = CollectionUtils.size(plans);
		List<MoviePlan> buyablePlans = new ArrayList<MoviePlan>();
		MoviePlan unbuyablePlan = null;
		for (int i = 0; i < size; i++) {
			MoviePlan plan = plans.get(i);
			int closeTime = NumberUtils.parseInt(cinema.getCloseTicketTime());
			if (ModelHelper.isPlanBuyable(plan.getPlanTimeLong(), closeTime)) {
				buyablePlans.add(plan);
			} else {
				unbuyablePlan = plan;
			}
		}
		if (unbuyablePlan != null) {
			buyablePlans.add(0, unbuyablePlan);
		}
		return buyablePlans;
	}

	/**
	 * 影片不在该影院放映显示
	 */
	private void showNoPlayingTip() {
		// Must run while movie still holds the movie that was not found, before loadMovies
		// replaces it.
		AlertDialogHelper.showAlert(mContext, "当前影院暂未放映" + "《" + movie.getMovieName() + "》" + "，请选择其它影片", "确定", null);
	}

	/**
	 * Reads the cinema, the movie and the preselected date. applyIntentExtras then overrides them
	 * with non-empty extra1, extra2 and extra3, building a Cinema or Movie that holds only its id;
	 * loadCinemaDetail and loadMovies fill in the rest later.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		cinema = intent.getParcelableExtra("extra_cinema");
		movie = intent.getParcelableExtra("extra_movie");
		selectedPlanDate = intent.getStringExtra("extra_plan_time");
		applyIntentExtras();
	}

	private void applyIntentExtras() {
		if (!TextUtils.isEmpty(extra1)) {
			cinema = new Cinema();
			cinema.setCinemaId(extra1);
		}
		if (!TextUtils.isEmpty(extra2)) {
			movie = new Movie();
			movie.setMovieId(extra2);
		}
		if (!TextUtils.isEmpty(extra3)) {
			selectedPlanDate = extra3;
		}
	}

	/**
	 * Replaces cinema with the server copy, redraws the header and shows the closing-time notice.
	 */
	private void loadCinemaDetail() {
		CinemaApi.queryCinemaDetail(mContext, cinema.getCinemaId(), new ApiCallback<Cinema>() {

			@Override
			public void onSuccess(@NonNull Cinema data, ResponseInfo info) {
				cinema = data;
				refreshCinemaInfo();
				showCloseTicketTip(cinema.getCloseTicketTimeMsg());
			}
		});
	}

	private void showCloseTicketTip(String message) {
		if (StringUtils.isEmpty(message)) {
			cinemaTipView.setText("");
			cinemaTipView.setVisibility(View.GONE);
		} else {
			cinemaTipView.setVisibility(View.VISIBLE);
			// "\r\n" is replaced first so each Windows line break becomes one <br> instead of
			// leaving a stray "\r".
			if (message.contains("\r\n")) {
				message = message.replace("\r\n", "<br>");
			}
			if (message.contains("\n")) {
				message = message.replace("\n", "<br>");
			}
			cinemaTipView.setText(Html.fromHtml(message));
		}
	}

	/**
	 * 刷新头部电影院信息,进来的时候影院信息为空，然后影院信息返回
	 */
	private void refreshCinemaInfo() {
		if (!TextUtils.isEmpty(cinema.getCinemaName())) {
			if (cinemaChangeDialog == null
					|| !cinemaChangeDialog.isShowing()) {
				//弹出对话框时，中间不再显示
				layTitleBar.setTitle(cinema.getCinemaName());
			}
			headerHolder.tvCinemaName.setText(cinema.getCinemaName());
		}
		if (!TextUtils.isEmpty(cinema.getCinemaAddress())) {
			headerHolder.tvCinemaAddress.setText(cinema.getCinemaAddress());
		}

	}

	/**
	 * Delivered on the main thread, so onRefresh may touch views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedRefreshEvent(AppEvents.RefreshEvent event) {
		onRefresh();
	}

	/**
	 * Remembers the selected date so it is restored after reloading. With no movies yet, the whole
	 * movie list is reloaded; otherwise only the current movie's plans are reloaded into the
	 * existing cache.
	 */
	@Override
	public void onRefresh() {
		selectedPlanDate = dateAdapter.getSelectedDate();
		dateAdapter.resetSelection();
		planAdapter.resetSelection();
		if (buyableMovieAdapter.isEmpty()) {
			loadMovies();
		} else {
			loadPlans(movie);
		}
	}

	@Override
	public void loadMore() {

	}

	/**
	 * Seat selection needs a card; without one, the card purchase dialog is shown instead.
	 */
	@Override
	public void onBuyTicket(MoviePlan plan) {

		if (AccountManager.hasCard()) {
			ChooseSeatExtra extra = ExtraDataHelper.createChooseSeatExtra(plan.getMovie(), cinema, plan);
			Navigator.openChooseSeat(mContext, extra);
		} else {
			showNoCardDialog();
		}
	}

	private void showNoCardDialog() {
		BuyCardDialog mBuyCardDialog = new BuyCardDialog(this);
		mBuyCardDialog.show();
	}

	/**
	 * Shows loading on the given empty layout and keeps it before running the normal refresh.
	 */
	@Override
	public void onRefresh(EmptyLayout emptyLayout) {
		emptyLayout.showLoadingProgress();
		this.emptyLayout = emptyLayout;
		onRefresh();
	}

	/**
	 * On a cache hit, the dates are rebuilt with today added, and index 0, the earliest date, is
	 * selected without consulting selectedPlanDate. On a miss, the selections are reset, loading
	 * is shown and the plans are fetched. The divider shows only when plans are present.
	 */
	private void refreshPlans() {
		ConcurrentHashMap<String, List<MoviePlan>> cachedPlans = planCache.getMapFor(movie);
		if (planCache.containsKey(movie)
				&& !cachedPlans.isEmpty()) {
			List<String> dates = new ArrayList<String>(cachedPlans.keySet());
			String now = DateTimeFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
			if (!dates.contains(now)) {
				dates.add(now);
			}
			Collections.sort(dates, new DateStringComparator("yyyy-MM-dd"));
			dateAdapter.setData(dates);
			dateAdapter.setSelectedPosition(0);

			loadPlansForDate(dates.get(0));
			planDivider.setVisibility(View.VISIBLE);
		} else {
			dateAdapter.resetSelection();
			planAdapter.resetSelection();
			lv.showLoadingProgress();
			loadPlans(movie);
			planDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新电影数据
	 */
	private void refreshMovieInfo() {
		if (movie != null) {
			headerHolder.layMovieInfo.setVisibility(View.VISIBLE);
			headerHolder.tvMovieName.setText(movie.getMovieName());
			String lenStr = movie.getMovieLength();
			int movieMinutes = StringUtils.isEmpty(lenStr) ? 0 : NumberUtils.parseInt(lenStr);
			if(movieMinutes==0){
				movieMinutes = 1*60+30;
			}
			StringBuilder builder = new StringBuilder();
			int h = movieMinutes / 60;
			int m = movieMinutes % 60;
			if(h!=0){
				builder.append(h).append("小时");
			}
			if(m!=0){
				builder.append(m).append("分钟");
			}
			headerHolder.tvMovieLen.setText(builder.toString());
			if(!TextUtils.isEmpty(ModelHelper.getMovieVerticalPoster(movie))){
				PosterLoader loader = new PosterLoader(this, movie,
						headerHolder.ivPoster, posterSize);
				loader.load();
			}else{
				headerHolder.ivPoster.setImageResource(R.mipmap.bg_movie_plan);
			}
			headerHolder.layMovieInfo.requestLayout();
			headerHolder.layMovieInfo.setOnClickListener(headerClickListener);
			if (movie.isColorEgg()) {
				headerHolder.layEgg.setVisibility(View.GONE);
			} else {
				headerHolder.layEgg.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(movie.getValueRatio())) {
				headerHolder.layValueRatio.setVisibility(View.GONE);
				headerHolder.tvTicketPercent.setText(movie.getValueRatio() + "%");
			} else {
				headerHolder.layValueRatio.setVisibility(View.GONE);
			}
		} else {
			headerHolder.layMovieInfo.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Called by the date strip and by onViewOtherDates.
	 */
	@Override
	public void onClickPlanDate(int position) {
		dateAdapter.setSelectedPosition(position);
		loadPlansForDate(dateAdapter.getItem(position));
	}

	/**
	 * Runs on every scroll event. The floating strip is toggled only when isFloatDateNeeded
	 * changes.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			showCinemaHeaderIfNeeded();
			boolean shouldDisplayFloatDate = isFloatDateNeeded();
			if (floatDateVisible != shouldDisplayFloatDate) {
				floatDateVisible = shouldDisplayFloatDate;
				if (floatDateVisible) {
					onFloatDateShown();
				} else {
					onFloatDateHidden();
				}
			}
		}
	};

	/**
	 * The cinema row appears once the header moves down from the top or the floating dates show,
	 * and it is never hidden again here.
	 */
	private void showCinemaHeaderIfNeeded() {
		if (headerHolder.layCinema.getVisibility() == View.GONE
				&& (headerView.getTop() > 0 || floatDateVisible)) {
			headerHolder.layCinema.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * True once the movie header's bottom is above the list, or once positions 0 and 1, the movie
	 * and date headers, are scrolled out.
	 */
	private boolean isFloatDateNeeded() {
		return headerView.getBottom() < 0 || lv.getFirstVisiblePosition() >= 2;
	}

	private void onFloatDateShown() {
		showFloatDate();
	}

	private void onFloatDateHidden() {
		hideFloatDate();
	}

}
