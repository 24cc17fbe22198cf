/*
 * Shows one cinema's movies as swipeable poster cards in a list header, with the showing dates and
 * plans of the selected movie below, inside a pull-to-refresh list. onCreate reads the cinema,
 * movie and date from the intent and asks the presenter for movies, cinema info and features;
 * results come back through showMovies, showCinema, showCinemaFeatures and showMoviePlans.
 * Selecting a card sets movie and calls loadPlansForMovie, which either reuses planCache (movie,
 * then date, then sorted plans) or requests plans. planTime carries a wanted date across reloads
 * and is cleared when the movie changes. A floating date strip shares dateAdapter with the in-list
 * date header and appears once the movie header scrolls out.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.util.SortedList;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.dialogs.BuyCardDialog;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.extras.ExtraData;
import com.brivezo.model.extras.ExtraDataHelper;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ptr.PRListView;
import com.brivezo.ptr.rv.HorizontalRecyclerView;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ui.mvp.MVPBaseCommonTitleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.AlertDialogHelper;
import unnamed.AppUtil;
import unnamed.DoubleKeyMap;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.MovieCardPagerAdapter;
import unnamed.MoviePlanContract;
import unnamed.MoviePlanPresenter;
import unnamed.NetworkUtils;
import unnamed.NumberUtil;
import unnamed.PagingListener;
import unnamed.PlanDateAdapter;
import unnamed.RefreshHelper;
import unnamed.UserSession;
import unnamed.ZoomPageTransformer;
import unnamed.ToastUtils;

public class ActivityMoviePlan extends MVPBaseCommonTitleActivity<MoviePlanContract.MoviePlanView, MoviePlanPresenter>
        implements ViewPager.OnPageChangeListener, View.OnClickListener, MoviePlanAdapter.PlanActionListener, PagingListener,
        PlanDateAdapter.OnPlanDateClickListener, MoviePlanContract.MoviePlanView {
    /**
     * Floating copy of the date strip outside the list. It is shown only while the movie header is
     * scrolled out and uses the same dateAdapter as dateListView.
     */
    @BindView(R.id.float_date_divider)
    View floatDateDivider;
    @BindView(R.id.hrv_float_date)
    HorizontalRecyclerView hrvFloatDate;

    @BindView(com.brivezo.ptr.R.id.lv)
    PRListView lv;
    /**
     * Date strip inside the second list header.
     */
    private HorizontalRecyclerView dateListView;
    private View headerView;
    private HeaderViewHolder headerHolder;

    private MovieCardPagerAdapter movieAdapter;
    private PlanDateAdapter dateAdapter;
    /**
     * 提示影院有关信息变更
     **/
    private TextView tvCinemaTip;
    private MoviePlanAdapter planAdapter;
    private CinemaChangeDialog cinemaChangeDialog;
    public static final String EXTRA_SOURCE_ACTIVITY = "extra_source_activity";
    public static final String SOURCE_FROM_MOVIE = "from_movie";
    public static final String SOURCE_FROM_CINEMA = "from_cinema";
    private Cinema cinema;
    private Movie movie;
    /**
     * Date to select on the next plan load. It is matched against the loaded dates in
     * showMoviePlans and ignored if absent.
     */
    private String planTime;
    /**
     * Last applied state of the floating strip, so onScroll toggles it only when the header
     * crosses out or back.
     */
    private boolean floatDateShown;
    private View planDivider;
    /**
     * Set in onCreate from ViewConfiguration and used by headerTouchListener to tell taps from
     * drags.
     */
    private int mTapTimeout;
    private int mTouchSlop;
    /**
     * Turns a short tap on the poster area into a jump to the tapped card. Every event is still
     * passed to the ViewPager, so swiping keeps working.
     */
    private final View.OnTouchListener headerTouchListener = new View.OnTouchListener() {
        private boolean touchedDown = false;
        private long downTime = -1;
        private PointF downPoint = new PointF();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float curX = event.getX();
            float curY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchedDown = true;
                    downTime = SystemClock.uptimeMillis();
                    downPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchedDown) {
                        long releaseTime = SystemClock.uptimeMillis();
                        // A press counts as a tap only if it lasted no longer than the tap timeout
                        // and never moved beyond touch slop, because ACTION_MOVE clears
                        // touchedDown.
                        if ((releaseTime - downTime) <= mTapTimeout) {
                            selectMovieAt(downPoint.x);
                        }
                    }
                    touchedDown = false;
                    downTime = -1;
                    break;
                // A cancelled gesture never selects a movie.
                case MotionEvent.ACTION_CANCEL:
                    touchedDown = false;
                    downTime = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement beyond slop on either axis marks the gesture as a drag, so the
                    // later ACTION_UP selects nothing.
                    if (Math.abs(curX - downPoint.x) > mTouchSlop || Math.abs(curY - downPoint.y) > mTouchSlop) {
                        touchedDown = false;
                    }
                    break;
            }
            // Forwarding every event keeps paging working, and the pager's result becomes this
            // listener's result.
            return headerHolder.vpMovie.dispatchTouchEvent(event);
        }

    };
    /**
     * A click on the current cinema is ignored, so its cached plans and lists are not reset.
     */
    private CinemaChangeAdapter.OnCinemaClickListener cinemaChangeListener = new CinemaChangeAdapter.OnCinemaClickListener() {
        @Override
        public void onCinemaClick(Cinema cinema) {
            if (!ActivityMoviePlan.this.cinema.equals(cinema)) {// 切换到新的影院
                switchCinema(cinema);
            }
        }
    };

    /**
     * Plans keyed by movie and then by date string. The map is cleared on a cinema switch and in
     * onDestroy, replaced in clearMoviePlans, and filled by showMoviePlans.
     */
    private DoubleKeyMap<Movie, String, SortedList<MoviePlan>> planCache = new DoubleKeyMap<>();

    private MoviePlanAdapter.PlanDataSource planAdapterCallback = new MoviePlanAdapter.PlanDataSource() {
        @Override
        public PlanDateAdapter getScheduleInfo() {
            return dateAdapter;
        }

        @Override
        public boolean hasPlans() {
            // True only when the selected movie has a cached inner map with at least one date.
            return movie != null &&
                    planCache.containsKey(movie)
                    && !planCache.getInnerMap(movie).isEmpty();
        }

        @Override
        public void onReload() {
            // The tip's button offers the next date; the last date has none.
            int next = dateAdapter.getSelectedIndex() + 1;
            if (next < dateAdapter.getItemCount()) {
                onClickPlanDate(next);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_plan);
        ButterKnife.bind(this);

        // The views and headerHolder must exist before showCinema writes into them.
        initViews();
        EventBusHelper.register(this);
        // Must run before showCinema and loadCinemaData, because both read cinema.
        readIntentExtras();
        // 显示影院信息
        showCinema(cinema);
        loadCinemaData();

        ViewConfiguration viewConfig = ViewConfiguration.get(this);
        mTouchSlop = viewConfig.getScaledTouchSlop();
        mTapTimeout = ViewConfiguration.getTapTimeout();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        cinema = intent.getParcelableExtra("extra_cinema");
        movie = intent.getParcelableExtra("extra_movie");
        planTime = intent.getStringExtra("extra_plan_time");
        // ExtraData, keyed by its class name, overrides the plain extras. A non-empty first or
        // second id creates a fresh Cinema or Movie holding only that id, and a non-empty third id
        // replaces planTime.
        com.brivezo.model.extras.ExtraData data = intent.getParcelableExtra(com.brivezo.model.extras.ExtraData.class.getName());
        if (data != null) {
            final String extra1 = data.getContentId();
            final String extra2 = data.getContentId2();
            final String extra3 = data.getContentId3();
            if (!TextUtils.isEmpty(extra1)) {
                cinema = new Cinema();
                cinema.setCinemaId(extra1);
            }

            if (!TextUtils.isEmpty(extra2)) {
                movie = new Movie();
                movie.setMovieId(extra2);
            }

            if (!TextUtils.isEmpty(extra3)) {
                planTime = extra3;
            }
        }
    }

    private void initViews() {
        movieAdapter = new MovieCardPagerAdapter(this, new ArrayList<Movie>());
        planAdapter = new MoviePlanAdapter(this, cinema);
        planAdapter.setPlanActionListener(this);
        planAdapter.setPlanDataSource(planAdapterCallback);
        dateAdapter = new PlanDateAdapter(this);
        dateAdapter.setOnItemClickListener(this);
        dateAdapter.setSelectedColor(R.color.selector_black_checked_to_text_gray);
        hrvFloatDate.setAdapter(dateAdapter);

        View footerView = new View(this);
        // A blank footer, MATCH_PARENT wide (-1) and 120dp high, leaves space below the last plan.
        footerView.setLayoutParams(new AbsListView.LayoutParams(-1, dp2px(120)));

        // The header order sets the list positions that isHeaderScrolledOut compares against.
        lv.addHeaderView(createMovieHeader());
        lv.addHeaderView(createDateHeader());
        lv.addHeaderView(createCinemaTipHeader());
        lv.addFooterView(footerView);
        lv.setIOnRefreshListener(this);
        lv.hideNoDataTip();
        lv.setAdapter(planAdapter);
        lv.setOnScrollListener(scrollListener);
        // The floating strip starts hidden, matching floatDateShown's default of false.
        hideFloatDate();

        // movie may already be set from the intent, so its info is filled in before any load
        // returns.
        updateMovieInfo();
        headerHolder.layMovieInfo.setOnClickListener(this);
        headerHolder.ivCinemaPhone.setOnClickListener(this);
    }

    private View createMovieHeader() {
        headerView = View.inflate(this, R.layout.header_movie_plan, null);
        headerHolder = new HeaderViewHolder(headerView);

        headerHolder.vpMovie.setPageTransformer(true, new ZoomPageTransformer());
        // Keeps up to five pages on each side created, so the neighbouring cards stay built.
        headerHolder.vpMovie.setOffscreenPageLimit(5);
        headerHolder.vpMovie.addOnPageChangeListener(this);
        // The cinema row stays hidden until updateCinemaHeader reveals it during scrolling.
        headerHolder.layCinema.setVisibility(View.GONE);
        // Touches on the whole pager frame are routed through headerTouchListener, not only
        // touches on the pager itself.
        headerHolder.layVpParent.setOnTouchListener(headerTouchListener);

        return headerView;
    }

    private void selectMovieAt(float x) {
        // Maps a tap to a card offset, treating cards as 80dp apart; the added 40dp rounds to the
        // nearest card. At density 1 with a 360 px frame: a tap at 290 gives offset 110 and
        // distance 150, and 150/80 = 1 moves one card right; a tap at 200 gives distance 60, which
        // moves 0 cards.
        float offsetFromCenter = x - headerHolder.layVpParent.getWidth() / 2.0F;
        boolean toRight = offsetFromCenter >= 0;
        float moveDistance = Math.abs(offsetFromCenter) + dp2px(40);
        int moveCount = (int) moveDistance / dp2px(80);

        int moveTo = headerHolder.vpMovie.getCurrentItem();
        if (toRight) {
            moveTo += moveCount;
        } else {
            moveTo -= moveCount;
        }

        // Targets beyond the first or last card are ignored.
        if (moveTo >= 0 && moveTo < headerHolder.vpMovie.getAdapter().getCount()) {
            headerHolder.vpMovie.setCurrentItem(moveTo, true);
            onPageSelected(moveTo);
        }
    }

    private View createDateHeader() {
        View header = View.inflate(this, R.layout.header_movie_plan_date, null);
        planDivider = findById(header, R.id.plan_divider);
        dateListView = (HorizontalRecyclerView) findById(header, R.id.hrv_date);
        dateListView.setAdapter(dateAdapter);

        return header;
    }

    private View createCinemaTipHeader() {
        View header = View.inflate(this, R.layout.header_cinema_tip, null);
        tvCinemaTip = (TextView) findById(header, R.id.tv_cinema_tip);
        return header;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the plan rows each time the screen returns to the foreground.
        planAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_movie_plan, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_switch) {
            // The switch dialog is built around the current movie, so the menu item does nothing
            // until a movie is set.
            if (movie != null) {
                showCinemaSwitchDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCinemaSwitchDialog() {
        // The selected date is remembered so the new cinema's plans open on that day when it
        // exists.
        this.planTime = dateAdapter.getSelectedDate();
        cinemaChangeDialog = new CinemaChangeDialog(this, movie, cinema, dateAdapter.getSelectedDate());
        cinemaChangeDialog.setOnCinemaClickListener(cinemaChangeListener);
        cinemaChangeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss, the cinema title comes back and the bar fades from white to the app
                // colour over 500 ms, reversing the animation started below.
                setTitle(cinema.getCinemaName());
                mTitleBar.setTitleTextColor(color(R.color.white));

                int fromColor = color(R.color.white);
                int toColor = color(R.color.app_title_bar_background);
                ObjectAnimator ani = ObjectAnimator.ofInt(mTitleBar, "backgroundColor", fromColor, toColor);
                ani.setDuration(500);
                ani.setEvaluator(new ArgbEvaluator());
                ani.start();
            }
        });
        cinemaChangeDialog.show();
        // While the dialog is open, the title bar fades to white with black text. ArgbEvaluator
        // blends the colours channel by channel instead of as plain ints.
        setTitle("切换影院");
        mTitleBar.setTitleTextColor(color(R.color.black));

        int fromColor = color(R.color.app_title_bar_background);
        int toColor = color(R.color.white);
        ObjectAnimator ani = ObjectAnimator.ofInt(mTitleBar, "backgroundColor", fromColor, toColor);
        ani.setDuration(500);
        ani.setEvaluator(new ArgbEvaluator());
        ani.start();
    }

    private void switchCinema(Cinema cinema) {
        // Every cache and adapter is emptied before the new cinema loads, so nothing from the old
        // cinema stays visible. planTime is kept.
        planCache.clear();
        dateAdapter.clearAndNotify();
        movieAdapter.clearAndNotify();
        planAdapter.clearAndNotify();
        showCinema(cinema);
        loadCinemaData();
    }

    private void loadCinemaData() {
        showLoadingView();
        mPresenter.loadMovies(cinema.getCinemaId());
        mPresenter.loadCinemaInfo(cinema.getCinemaId());
        mPresenter.loadCinemaFeatures(cinema.getCinemaId());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reached from the pager listener, selectMovieAt and showMovies. A null item or the same
        // movie keeps planTime, so a reload keeps its date.
        Movie selected = movieAdapter.getItem(position);

        if (selected != null && !selected.equals(movie)) {
            // 改变电影重置需要选中的日期
            movie = selected;
            planTime = null;
        }

        updateMovieInfo();
        loadPlansForMovie();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
        // The plan divider is hidden as well, since there are no plans to separate.
        planDivider.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        planCache.clear();
        EventBusHelper.unregister(this);
    }

    private void showPlansForDate(String selectedDate) {
        // Renders only if the date is still the selected one. The plans pass through the
        // presenter's filter with the cinema's close-ticket time parsed as an int; a null movie or
        // a missing date passes null.
        if (dateAdapter.getSelectedDate().equals(selectedDate)) {
            int closeTicketTime = NumberUtil.parseInt(cinema.getCloseTicketTime());
            SortedList<MoviePlan> data = (movie == null ? null : planCache.get(movie, selectedDate));

            planAdapter.setData(mPresenter.filterPlans(closeTicketTime, data));
            RefreshHelper.updateRefreshState(lv, planAdapter);
        }
    }

    private void showNoMovieTip() {
        AlertDialogHelper.show(this, "当前影院暂未放映《" + movie.getMovieName() + "》，请选择其它影片", "确定", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshEvent(EventMessages.RefreshCardEvent event) {
        onRefresh();
    }

    @Override
    public void onRefresh(EmptyLayout emptyLayout) {
        emptyLayout.showLoadingProgress();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The current date is kept so the reloaded plans reopen on it. Then everything is reloaded
        // if no movies are loaded yet; otherwise only this movie's plans are.
        this.planTime = dateAdapter.getSelectedDate();

        dateAdapter.clearAndNotify();
        planAdapter.clearAndNotify();
        if (movieAdapter.isEmpty()) {
            mPresenter.loadMovies(cinema.getCinemaId());
        } else {
            mPresenter.loadMoviePlans(cinema.getCinemaId(), movie);
        }
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onBuyTicket(MoviePlan plan) {
        // Choosing seats requires a card; without one, the card dialog is offered instead.
        if (UserSession.hasCinephileCard()) {
            ActivityLauncher.openChooseSeat(this, ExtraDataHelper.createChooseSeatExtra(plan.getMovie(), cinema, plan));
        } else {
            new BuyCardDialog(this).show();
        }
    }

    private void loadPlansForMovie() {
        // With cached dates, they are shown at once and the first sorted date is selected. Without
        // a cache entry, the lists are emptied and plans are requested, and showMoviePlans takes
        // over when they arrive.
        ConcurrentHashMap<String, SortedList<MoviePlan>> planMap = planCache.getInnerMap(movie);
        if (!planCache.containsKey(movie) || planMap.isEmpty()) {
            planDivider.setVisibility(View.GONE);
            // 该影片没有放映数据
            dateAdapter.clearAndNotify();
            planAdapter.clearAndNotify();

            showLoadingView();
            mPresenter.loadMoviePlans(cinema.getCinemaId(), movie);
        } else {
            // 该影片已有放映数据
            List<String> planDates = mPresenter
                    .sortDates(planMap.keySet());

            planDivider.setVisibility(View.VISIBLE);
            dateAdapter.setData(planDates);
            dateAdapter.setSelectedIndex(0);
            showPlansForDate(planDates.get(0));
        }
    }

    private void updateMovieInfo() {
        if (movie != null) {
            headerHolder.layMovieInfo.setVisibility(View.VISIBLE);

            headerHolder.tvMovieName.setText(movie.getMovieName());
            int length = NumberUtil.parseInt(movie.getMovieLength());
            // A missing or non-positive length falls back to 90 minutes. Example: 135 becomes 2
            // hours and 15 minutes, printed as two-digit fields 02 and 15.
            if (length <= 0) {
                length = 90;
            }
            int hour = length / 60;
            int minute = length % 60;
            headerHolder.tvMovieLen.setText(strings("%1$02d小时%2$02d分钟", hour, minute));

            String url = ModelHelper.getMovieVerticalPoster(movie);
            if (!TextUtils.isEmpty(url)) {
                final Uri uri = Uri.parse(url);
                // With a poster URL, the image is loaded through ImageLoader.loadBlurred; without
                // one, a bundled background is used.
                ImageLoader.getInstance().loadBlurred(uri, headerHolder.ivPoster, 20);
            } else {
                headerHolder.ivPoster.setImageResource(R.mipmap.bg_movie_plan);
            }

            headerHolder.layMovieInfo.requestLayout();
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the header.
            headerHolder.layMovieInfo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClickPlanDate(int position) {
        dateAdapter.setSelectedIndex(position);
        showPlansForDate(dateAdapter.getItem(position));
    }

    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Runs on every scroll callback, so the checks below must stay cheap.
            updateCinemaHeader();

            final boolean headerScrolledOut = isHeaderScrolledOut();
            // The strip is shown or hidden only when the scrolled-out state changes.
            if (floatDateShown != headerScrolledOut) {
                floatDateShown = headerScrolledOut;
                if (headerScrolledOut) {
                    showFloatDate();
                } else {
                    hideFloatDate();
                }
            }
        }
    };

    private void updateCinemaHeader() {
        // The cinema row is revealed once, when the header is pulled down or the floating strip is
        // showing, and nothing here hides it again.
        if (headerHolder.layCinema.getVisibility() == View.GONE) {
            if (headerView.getTop() > 0 || floatDateShown) {
                headerHolder.layCinema.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isHeaderScrolledOut() {
        // True when the movie header's bottom is above the list top, or when the list's first
        // visible position is 2 or more.
        return headerView.getBottom() < 0 || lv.getFirstVisiblePosition() >= 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_movie_info:
                ActivityLauncher.openMovieDetail(this, movie);
                break;
            case R.id.iv_cinema_phone:
                String telephone = cinema.getCinemaTel();
                if (TextUtils.isEmpty(telephone)) {
                    ToastUtils.showShort(this, "亲，暂时还没有影院的联系电话");
                } else {
                    // When several numbers are separated by '/', only the first is dialled.
                    if (telephone.contains("/")) {
                        telephone = telephone.split("/")[0];
                    }
                    telephone = TextUtils.isEmpty(telephone) ? "4000000000" : telephone;
                    // A failure to start the call is caught and reported in a toast.
                    try {
                        AppUtil.callPhone(this, telephone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("未安装拨打电话的应用");
                    }
                }
                break;
        }
    }

    private void hideFloatDate() {
        hrvFloatDate.setVisibility(View.GONE);
        floatDateDivider.setVisibility(View.GONE);
        // The in-list strip uses the black selector; showFloatDate switches the shared adapter to
        // yellow.
        dateAdapter.setSelectedColor(R.color.selector_black_checked_to_text_gray);
    }

    private void showFloatDate() {
        hrvFloatDate.setVisibility(View.VISIBLE);
        floatDateDivider.setVisibility(View.VISIBLE);
        final int index = dateAdapter.getSelectedIndex();
        // Scrolls the floating strip to the selected date and switches the shared adapter to the
        // yellow selector. Every item is rebound so both strips pick up the new colour.
        hrvFloatDate.scrollToPosition(index);

        dateAdapter.setSelectedColor(R.color.selector_yellow_checked_to_text_gray_lighter);
        for (int i = 0; i < dateAdapter.getItemCount(); i++) {
            dateAdapter.notifyItemChanged(i);
        }
    }

    @Override
    @NonNull
    protected MoviePlanPresenter initPresenter() {
        return new MoviePlanPresenter();
    }

    @Override
    public void clearMoviePlans() {
        // Replaces the cache with an empty one rather than clearing the existing map.
        planCache = new DoubleKeyMap<>();
    }

    @Override
    public void showMovies(List<Movie> movies) {
        // With no movies, the movie area is hidden, and a toast is shown if the network is down.
        if (ListUtils.isEmpty(movies)) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                toast(R.string.network_disabled);
            }
            hideMovieContent();
        } else {
            // A movie from the intent that this cinema lacks triggers a tip, and the first movie
            // is used instead. contains and indexOf rely on Movie.equals.
            if (this.movie != null) {
                if (!movies.contains(this.movie)) {
                    showNoMovieTip();
                    this.movie = movies.get(0);
                }
            } else {
                this.movie = movies.get(0);
            }

            int movieIndex = movies.indexOf(this.movie);
            // A new adapter replaces the empty one from initViews. onPageSelected is called
            // explicitly to fill in the chosen movie and load its plans.
            movieAdapter = new MovieCardPagerAdapter(this, movies);
            headerHolder.vpMovie.setAdapter(movieAdapter);
            headerHolder.vpMovie.setCurrentItem(movieIndex, false);
            onPageSelected(movieIndex);
            showMovieContent();
        }
    }

    @Override
    public void showCinema(Cinema cinema) {
        this.cinema = cinema;
        // The title changes only while the switch dialog is not showing, so the dialog's own title
        // stays.
        if (!TextUtils.isEmpty(this.cinema.getCinemaName())) {
            if (cinemaChangeDialog == null || !cinemaChangeDialog.isShowing()) {
                setTitle(this.cinema.getCinemaName());
            }
            headerHolder.tvCinemaName.setText(this.cinema.getCinemaName());
        }
        if (!TextUtils.isEmpty(this.cinema.getCinemaAddress())) {
            headerHolder.tvCinemaAddress.setText(this.cinema.getCinemaAddress());
        }
        String closeTicketTimeMsg = cinema.getCloseTicketTimeMsg();
        if (TextUtils.isEmpty(closeTicketTimeMsg)) {
            tvCinemaTip.setVisibility(View.GONE);
            tvCinemaTip.setText("");
        } else {
            tvCinemaTip.setVisibility(View.VISIBLE);
            // "\r\n" is replaced before "\n" so each Windows line break becomes one <br> with no
            // stray '\r'. Html.fromHtml would otherwise collapse the breaks.
            if (closeTicketTimeMsg.contains("\r\n")) {
                closeTicketTimeMsg = closeTicketTimeMsg.replace("\r\n", "<br>");
            }
            if (closeTicketTimeMsg.contains("\n")) {
                closeTicketTimeMsg = closeTicketTimeMsg.replace("\n", "<br>");
            }
            tvCinemaTip.setText(Html.fromHtml(closeTicketTimeMsg));
        }
    }

    @Override
    public void showCinemaFeatures(String cinemaFeatures) {
        headerHolder.layCinemaMarks.setFlags(cinemaFeatures);
    }

    @Override
    public void showMoviePlans(Movie movie, ConcurrentHashMap<String, SortedList<MoviePlan>> plans) {
        // A null movie resets the whole cache, and a null map is stored as empty, so the movie
        // counts as loaded with no dates. The display then uses this.movie rather than the
        // argument, so plans for a movie that is no longer selected are cached but not shown.
        if (movie == null) {
            planCache = new DoubleKeyMap<>();
        }
        if (plans == null) {
            plans = new ConcurrentHashMap<>();
        }
        if (movie != null) {
            planCache.putInnerMap(movie, plans);
        }

        ConcurrentHashMap<String, SortedList<MoviePlan>> curPlans
                = (this.movie == null ? null : planCache.getInnerMap(this.movie));

        if (curPlans == null || curPlans.isEmpty()) {
            planAdapter.setData(null);
            RefreshHelper.updateRefreshState(lv, planAdapter);
            return;
        }
        List<String> planDates = mPresenter.sortDates(curPlans.keySet());

        dateAdapter.setData(planDates);
        // If the header is already out, the floating strip is refreshed with the new dates.
        if (isHeaderScrolledOut()) {
            showFloatDate();
        }

        String selectedDate = planDates.get(0);
        int index = 0;
        // planTime picks the date when it is among the loaded ones. Example: for dates [d1, d2,
        // d3] with planTime d2, index 1 is selected; an unknown planTime leaves index 0.
        if (!TextUtils.isEmpty(planTime)) {
            int idx = planDates.indexOf(planTime);
            if (idx >= 0) {
                selectedDate = planTime;
                index = idx;
            }
        }
        dateAdapter.setSelectedIndex(index);
        dateListView.scrollToPosition(index);

        showPlansForDate(selectedDate);
    }

    @Override
    public void showLoadingView() {
        lv.showLoadingProgress();
    }

    @Override
    public void hideLoadingView() {
        // Updates the list's refresh or empty state from the plan adapter's contents.
        RefreshHelper.updateRefreshState(lv, planAdapter);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast(R.string.network_disabled);
        }
    }

    /**
     * Views of the movie header, filled by ButterKnife in the constructor through
     * ActivityMoviePlan$HeaderViewHolder_ViewBinding.
     */
    static class HeaderViewHolder {
        @BindView(R.id.iv_cinema_phone)
        ImageView ivCinemaPhone;
        @BindView(R.id.tv_cinema_name)
        TextView tvCinemaName;
        @BindView(R.id.tv_cinema_address)
        TextView tvCinemaAddress;
        @BindView(R.id.lay_cinema_marks)
        CinemaMarkLayout layCinemaMarks;
        @BindView(R.id.lay_cinema_info)
        LinearLayout layCinemaInfo;
        @BindView(R.id.lay_cinema)
        RelativeLayout layCinema;

        @BindView(R.id.iv_poster)
        ImageView ivPoster;
        @BindView(R.id.lay_vp_parent)
        FrameLayout layVpParent;
        @BindView(R.id.vp_movie)
        ViewPager vpMovie;
        @BindView(R.id.lay_movie_content)
        FrameLayout layMovieContent;
        @BindView(R.id.tv_movie_name)
        TextView tvMovieName;
        @BindView(R.id.tv_movie_len)
        TextView tvMovieLen;
        @BindView(R.id.lay_movie_info)
        RelativeLayout layMovieInfo;
        @BindView(R.id.view_movie_divider)
        View viewMovieDivider;

        HeaderViewHolder(View header) {
            ButterKnife.bind(this, header);
        }

    }
}
