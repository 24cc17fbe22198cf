/*
 * Runs the seat-picking screen for one movie showing and carries the chosen seats through ordering
 * and payment. The showing arrives as a parcelable extra or as a bare plan id; with only an id,
 * its detail is fetched first. The hall layout and the sold seats are then fetched separately into
 * SeatView and mirrored into SmallSeatView, a small map that fades in on zoom or move and fades
 * out three seconds later. Selection changes come back through the SeatView and seat-change
 * callbacks and rebuild the row of selected-seat chips. Committing checks the selection and login,
 * then opens a pay dialog whose callback chains submitOrder, confirmOrder and handleOrderStatus,
 * polling queryOrderStatus until the order settles, with chooseSeatExtra, orderPending and
 * orderPlaced shared along the way and read again in onResume.
 */
package com.brivezo.ui.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.dialogs.MoviePlanChangeDialog;
import com.brivezo.dialogs.order.PayOrderDirectlyDialog;
import com.brivezo.dialogs.order.PayOrderPasswordDialog;
import com.brivezo.model.Seat;
import com.brivezo.model.SeatResultData;
import com.brivezo.model.extras.ChooseSeatExtra;
import com.brivezo.model.extras.ExtraDataHelper;
import com.brivezo.model.extras.PayOrderExtra;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.model.order.Order;
import com.brivezo.net.cache.RequestCacheManager;
import com.brivezo.net.core.NetworkConnectionReceiver;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.MarqueeTextView;
import com.brivezo.widget.SeatView;
import com.brivezo.widget.SmallSeatView;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.order.OrderConfirmView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.DateTimeFormatUtils;
import unnamed.LoginNavigator;
import unnamed.AlertDialogHelper;
import unnamed.NavigationHelper;
import unnamed.AccountManager;
import unnamed.OnSeatChangeListener;
import unnamed.PayOrderDialog;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.ApiCallback;
import unnamed.OrderApi;
import unnamed.MoviePlanApi;
import unnamed.ResponseInfo;
import unnamed.EmptySubscriber;
import unnamed.Navigator;
import unnamed.CollectionUtils;
import unnamed.NetworkUtils2;
import unnamed.NumberUtils;
import unnamed.StringUtils;

/**
 * Choose seat activity.
 */
public class ActivityChooseSeat extends ActivityBaseCommonTitle implements SeatView.OnChooseSeatListener,
        OnSeatChangeListener {

    /**
     * Intent key under which callers pass a parcelable ChooseSeatExtra describing the showing.
     */
    public static final String EXTRA_DATA = "extra_data";

    @BindView(R.id.lay_empty)           public EmptyLayout layEmpty;
    @BindView(R.id.tv_movie_name)       public TextView tvMovieName;
    @BindView(R.id.tv_plan_info)        public TextView tvPlanInfo;
    @BindView(R.id.tv_screen_hint)      public TextView tvScreenHint;
    @BindView(R.id.btn_commit)          public FlatButton btnCommit;
    @BindView(R.id.tv_plan_hint)        public MarqueeTextView tvPlanHint;
    @BindView(R.id.btn_recommend_seat)  public Button btnRecommendSeat;
    @BindView(R.id.lay_seat)            public RelativeLayout laySeat;
    @BindView(R.id.lay_seat_view)       public RelativeLayout laySeatView;
    @BindView(R.id.lay_plan_info)       public LinearLayout layPlanInfo;
    @BindView(R.id.lay_seat_legend)     public LinearLayout laySeatLegend;
    @BindView(R.id.lay_selected_seat)   public LinearLayout laySelectedSeat;
    @BindView(R.id.lay_choose_seat)     public RelativeLayout layChooseSeat;

    /**
     * Indexed by the day difference between now and the showing: 0, 1 and 2 get these labels, and
     * any other difference falls back to a weekday label in updatePlanInfo.
     */
    private static final String[] dayLabels = {"今天 ", "明天 ", "后天 "};

    private SeatView            seatView;
    private SmallSeatView       smallSeatView;
    private MoviePlanChangeDialog planChangeDialog;
    /**
     * Describes the current showing; it is replaced when the plan detail loads or another plan is
     * picked, and it is read by nearly every load and order step.
     */
    private ChooseSeatExtra     chooseSeatExtra;
    private PayOrderDialog      payOrderDialog;
    private LayoutInflater      mInflater;
    private NetworkConnectionReceiver networkReceiver;
    /**
     * Uptime when submitOrder started, used to hold failure feedback until at least 1500 ms have
     * passed.
     */
    private long                orderStartTime;
    /**
     * Set once addOrder succeeds, so the next onResume reloads the seat map instead of showing
     * stale selection.
     */
    private boolean             orderPlaced;
    /**
     * Chooses the password pay dialog over the direct one; it starts from the account setting and
     * may be overridden by each sold-seat response.
     */
    private boolean             crazyPayEnabled = AccountManager.isPayPasswordEnabled();

    /**
     * Main-thread handler shared by the delayed seat load, the small-map hide timer and nothing
     * else here, so removeCallbacks on it only affects those runnables.
     */
    private Handler mHandler = new Handler();

    /**
     * Registered only when a sold-seat query fails with no network; on the first available signal
     * it unregisters itself and refetches just the sold seats, since the layout may already be
     * present.
     */
    private NetworkConnectionReceiver.OnNetworkChangeListener networkListener = new NetworkConnectionReceiver.OnNetworkChangeListener() {
        @Override
        public void onNetworkChanged(boolean available, int changedType) {
            if (available) {
                // stop network connection receiver
                networkReceiver.unregister(mContext);

                // just reload not sold seats
                loadSoldSeats();
            }
        }
    };

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            retryLoad();
        }
    };

    /**
     * Handles taps on a selected-seat chip; the chip's tag is the Seat set in
     * createSelectedSeatView, so tapping deselects that seat in the big map and then refreshes the
     * chip row and the small map.
     */
    private View.OnClickListener seatRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Seat seat = (Seat) view.getTag();
            if (seat != null) {
                seatView.removeSeat(seat);

                // notify update selection
                refreshSelectedSeatViews();

                refreshSmallSeatView();
            }
        }
    };

    /**
     * Swaps to the picked showing; both seat views are cleared first so that loadSeatsIfNeeded,
     * reached through reloadSeatData, sees them empty and fetches both the layout and the sold
     * seats for the new plan.
     */
    private MoviePlanChangeDialog.OnPlanSelectedListener planChangeListener = new MoviePlanChangeDialog.OnPlanSelectedListener() {
        @Override
        public void onPlanSelected(MoviePlan plan) {
            // generate new chooseSeatExtra
            chooseSeatExtra = ExtraDataHelper.createChooseSeatExtra(plan);

            // reload plan data first.
            seatView.clearSeatData();
            smallSeatView.clearSeatData();
            layEmpty.setVisibility(View.VISIBLE);
            layEmpty.showLoadingProgress();
            updatePlanInfo();
            reloadSeatData();
        }
    };


    /**
     * Order matters here: the extra must be read before loading and the seat views must exist
     * before any load callback fills them. With a null extra nothing is fetched.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_seat);
        ButterKnife.bind(this);
        setEdgeSize(dimen2px(com.brivezo.core.R.dimen.dp32));

        mInflater = LayoutInflater.from(this);
        networkReceiver = new NetworkConnectionReceiver();
        networkReceiver.setOnNetworkChangeListener(networkListener);

        // Leaves chooseSeatExtra either as the parcelable extra, as an id-only extra flagged
        // empty, or null.
        loadExtra();

        initSeatViews();

        // An empty extra holds just a plan id, so the plan detail is fetched first and the seats
        // follow from its success callback; otherwise the header is filled and seats are loaded
        // right away.
        if (chooseSeatExtra != null) {
            if (chooseSeatExtra.isEmpty()) {
                layEmpty.showLoadingProgress();
                loadPlan();
            } else {
                updatePlanInfo();
                reloadSeatData();
            }
        }
        // Raised after the seat views were added to the content so the title bar is drawn above
        // them.
        layTitleBar.bringToFront();
    }

    /**
     * A non-empty extra1 takes precedence over the parcelable extra: a new extra holding only that
     * plan id is built and flagged empty, which steers onCreate and retryLoad to loadPlan.
     */
    private void loadExtra() {
        Intent intentData = getIntent();

        chooseSeatExtra = intentData.getParcelableExtra(EXTRA_DATA);

        // extra1 carries only a plan id; the plan is loaded later
        if (!TextUtils.isEmpty(extra1)) {
            chooseSeatExtra = new ChooseSeatExtra();
            chooseSeatExtra.setPlanId(extra1);
            chooseSeatExtra.setEmpty(true);
        }
    }

    /** 显示选座图 */
    private void initSeatViews() {
        // The empty layout doubles as loading and error display; its retry tap runs retryLoad,
        // which picks the plan or seat reload depending on what is missing.
        layEmpty.setNoDataContent(getString(R.string.tip_no_seats));
        layEmpty.setLoadingText(getString(R.string.tip_loading_seats));
        layEmpty.setNoDataAndNetTipClickListener(retryClickListener);

        // seat view
        seatView = new SeatView(mContext);
        seatView.setIOnZoomListener(seatZoomListener);
        // Starting with no selection keeps the chip row in its legend state on first draw.
        seatView.clearSelectedSeats();
        seatView.setOnChooseSeatListener(this);
        refreshSelectedSeatViews();

        laySeatView.addView(seatView);

        // Hidden until a seat layout arrives, since recommending needs seats to choose from.
        btnRecommendSeat.setVisibility(View.INVISIBLE);

        // small seat view
        smallSeatView = new SmallSeatView(mContext);
        smallSeatView.setBackgroundResource(R.color.bg_seat_small);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                dimen2px(com.brivezo.core.R.dimen.dp80));
        params.topMargin = dimen2px(com.brivezo.core.R.dimen.dp30);
        params.leftMargin = dimen2px(com.brivezo.core.R.dimen.dp24);
        // The small map sits over the top-left of the seat area at a fixed 80dp height and starts
        // fully transparent; seatZoomListener fades it in.
        laySeatView.addView(smallSeatView, params);
        smallSeatView.setAlpha(0f);
    }

    /**
     * On success the id-only extra is replaced by a full one built from the plan, so
     * chooseSeatExtra.isEmpty() turns false and later retries load seats instead of the plan. On
     * failure the empty layout shows a no-network tip when offline and a no-data tip otherwise.
     */
    private void loadPlan() {
        MoviePlanApi.queryPlanDetail(mContext, chooseSeatExtra.getPlanId(), new ApiCallback<MoviePlan>() {

            @Override
            public void onSuccess(@NonNull MoviePlan moviePlan, ResponseInfo info) {
                chooseSeatExtra = ExtraDataHelper.createChooseSeatExtra(moviePlan);
                loadSeatsIfNeeded();

                updatePlanInfo();
            }

            @Override
            public void onFailure(int errCode, String errMsg, ResponseInfo info) {
                if(!NetworkUtils2.isNetworkAvailable(mContext)){
                    layEmpty.showNoNetworkTip();
                    toast(R.string.network_disabled);
                } else {
                    layEmpty.showNoDataTip();
                }
            }
        });
    }

    /**
     * The seat view has no size until laid out, so its real width and height are passed on when
     * the window gains focus; a zero size before measuring is skipped.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int w = seatView.getWidth();
            int h = seatView.getHeight();
            // 动态设置屏幕长宽
            if (w > 0 && h > 0) {
                seatView.setDimens(w, h);
            }
        }
    }

    /**
     * Runs on every return to the screen, so coming back from login, payment or another app
     * refreshes state.
     */
    @Override protected void onResume() {
        super.onResume();
        // Clears the selection and reloads seats once after an order was placed; the flag is
        // cleared so later resumes do not repeat it.
        if (orderPlaced) {
            reloadSeatData();
            orderPlaced = false;
        }

        if (planChangeDialog != null && planChangeDialog.isShowing()) {
            planChangeDialog.dismiss();
        }
        // When the pay dialog is still up with an order id and no poll is running, the order
        // status is queried again, which resumes tracking an order whose result came back while
        // the screen was hidden.
        if (payOrderDialog != null && payOrderDialog.isShowing() && !orderPending
                && !TextUtils.isEmpty(payOrderDialog.getPayOrderExtra().getOrderId())) {
            queryOrderStatus(payOrderDialog.getPayOrderExtra().getOrderId());
        }

        // Only for a full extra: if ModelHelper says the showing can still be bought given its
        // close-ticket time, sold seats are refreshed; otherwise an alert is shown whose button
        // posts a PlanExpiredEvent and closes the screen.
        if (chooseSeatExtra != null && !chooseSeatExtra.isEmpty()) {
            int closeTicketTime = NumberUtils.parseInt(chooseSeatExtra.getCloseTicketTime());
            if (ModelHelper.isPlanBuyable(chooseSeatExtra.getPlanTimeLong(), closeTicketTime)) {
                loadSoldSeats();
            } else {
                AlertDialogHelper.showAlertDialog(this, "你来晚了,影片已过场", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppEventBus.post(new AppEvents.PlanExpiredEvent());
                        finish();
                    }
                }, null, null);
            }
        }
    }

    /** 更新商家信息和影片信息 */
    private void updatePlanInfo() {
        setTitleText(chooseSeatExtra.getCinemaName());
        tvMovieName.setText(chooseSeatExtra.getMovieName());

        // Builds the header line from date, day label, time and optional screen type and language;
        // for a showing tomorrow at 19:30 with both extras set it reads "MM-dd", the second day
        // label, "19:30", then the screen type and language in full-width parentheses.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(chooseSeatExtra.getPlanTime())) {
            long time = chooseSeatExtra.getPlanTimeLong();
            sb.append(DateTimeFormatUtils.format(time, "MM-dd "));

            // 加上时间 today,tomorrow;是周几
            int diff = DateTimeFormatUtils.daysBetween(System.currentTimeMillis(), time);
            // A negative difference or one of three or more days falls to the weekday branch, e.g.
            // a showing five days out gets its weekday label.
            if (diff >= 0 && diff < dayLabels.length) {
                // today, tomorrow,
                sb.append(dayLabels[diff]);
            } else {
                sb.append(DateTimeFormatUtils.getWeekDay(time, new String[]{"周日 ", "周一 ", "周二 ", "周三 ", "周四 ", "周五 ", "周六 "}));
            }
            sb.append(DateTimeFormatUtils.format(time, "HH:mm"));
        }

        // The parenthesised part appears if either screen type or language is set, and each piece
        // is added only when present.
        if(!StringUtils.isEmpty(chooseSeatExtra.getScreenType()) ||!TextUtils.isEmpty(chooseSeatExtra.getLanguage())) {
            sb.append("（");
            if (!TextUtils.isEmpty(chooseSeatExtra.getScreenType())) {
                sb.append(chooseSeatExtra.getScreenType()).append(" ");
            }
            if (!TextUtils.isEmpty(chooseSeatExtra.getLanguage())) {
                sb.append(chooseSeatExtra.getLanguage());
            }
            sb.append("）");
        }
        tvPlanInfo.setText(sb);

        String screenHint = "";
        if (!TextUtils.isEmpty(chooseSeatExtra.getHallName())) {
            screenHint = chooseSeatExtra.getHallName();
        }
        // With no hall name the hint still shows the suffix after an empty string.
        tvScreenHint.setText(string("%s银幕", screenHint));
    }

    /**
     * Shows the loading state only when no layout is drawn yet, so a reload over an existing map
     * keeps it visible. The selection is cleared and its chips refreshed at once; the fetch itself
     * runs 50 ms later on the main handler and only loads the parts that are still empty.
     */
    private void reloadSeatData() {
        if (seatView.isSeatEmpty()) {
            layEmpty.showLoadingProgress();
        }
        seatView.clearSelectedSeats();
        refreshSelectedSeatViews();
        // 延迟50毫秒后加载座位数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSeatsIfNeeded();
            }
        }, 50);
    }

    /**
     * With no selection the legend shows and the commit button is hidden. Otherwise exactly four
     * slots are rebuilt: with two seats selected, two seat chips plus two blank views; seats past
     * the fourth get no chip.
     */
    private void refreshSelectedSeatViews() {
        List<Seat> selectedSeats = seatView.getSelectedSeat();
        int count = CollectionUtils.size(selectedSeats);
        if (count == 0) {
            laySeatLegend.setVisibility(View.VISIBLE);
            laySelectedSeat.setVisibility(View.GONE);
            btnCommit.setVisibility(View.INVISIBLE);
        } else {
            laySeatLegend.setVisibility(View.GONE);
            laySelectedSeat.setVisibility(View.VISIBLE);
            btnCommit.setVisibility(View.VISIBLE);

            laySelectedSeat.removeAllViews();

            View itemView;
            for (int i = 0; i < 4; ++i) {
                if (i < count) {
                    itemView = createSelectedSeatView(selectedSeats.get(i));
                } else {
                    itemView = new View(mContext);
                }
                laySelectedSeat.addView(itemView);
            }
        }
    }

    /**
     * Inflated against the chip row without attaching, so the row's layout params apply when
     * addView runs. The Seat is kept as the tag for seatRemoveListener.
     */
    private View createSelectedSeatView(Seat selectedSeat) {
        View itemView = mInflater.inflate(R.layout.layout_selected_seat, this.laySelectedSeat, false);
        TextView tvSelectedSeat = (TextView) itemView.findViewById(R.id.tv_selected_seat);
        tvSelectedSeat.setText(selectedSeat.getSeatInfo());
        itemView.setTag(selectedSeat);

        itemView.setOnClickListener(seatRemoveListener);
        return itemView;
    }

    /**
     * Fetches the hall layout by hall, cinema and plan ids. An empty list counts as no data. On
     * success both views take the data, the loading tip is hidden and, if SeatView reports loading
     * finished, the small map is shown as if zoomed.
     */
    private void loadSeatLayout() {
        String hallId = chooseSeatExtra.getHallId();
        String cinemaId = chooseSeatExtra.getCinemaId();
        String planId = chooseSeatExtra.getPlanId();

        MoviePlanApi.querySeats(mContext, hallId, cinemaId, planId, new ApiCallback<SeatResultData>() {
            @Override
            public void onSuccess(@NonNull SeatResultData seatResultData, ResponseInfo info) {
                List<Seat> seats = seatResultData.getSeats();
                if (CollectionUtils.size(seats) == 0) {
                    layEmpty.showNoDataTip();

                    btnRecommendSeat.setVisibility(View.INVISIBLE);
                } else {
                    btnRecommendSeat.setVisibility(View.VISIBLE);
                    seatView.setData(seats);
                    smallSeatView.setData(seatView.getData());
                    seatView.invalidate();
                    layEmpty.hideTip();

                    if (seatView.isLoadSeatFinish()) {
                        seatZoomListener.onZoom();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ResponseInfo info) {
                super.onFailure(errCode, errMsg, info);

                btnRecommendSeat.setVisibility(View.INVISIBLE);

                if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                    layEmpty.showNoNetworkTip();
                    toast(R.string.network_disabled);
                } else {
                    layEmpty.showNoDataTip();
                }
            }
        });
    }

    /**
     * Seat state is set to 1 before the query and to 2 after either outcome; the recommend button
     * refuses to act unless the state is 2.
     */
    private void loadSoldSeats() {
        seatView.setSeatState(1);
        MoviePlanApi.querySoldSeats(mContext, chooseSeatExtra.getPlanId(), new ApiCallback<SeatResultData>() {
            @Override
            public void onSuccess(@NonNull SeatResultData seatResultData, ResponseInfo info) {
                seatView.setSoldData(seatResultData.getSeats());
                smallSeatView.setSoldData(seatView.getSoldSeats());
                if (!StringUtils.isEmpty(seatResultData.getMessage())) {
                    tvPlanHint.setVisibility(View.VISIBLE);
                    tvPlanHint.setText(seatResultData.getMessage());
                } else {
                    tvPlanHint.setVisibility(View.GONE);
                }
                // The purchase limit from the response caps selection, and recommendation is
                // capped at two: a limit of 4 gives 2, a limit of 1 gives 1, and 0 gives 0.
                int maxSelectedCount = seatResultData.getCanBuyCnt();
                seatView.setSeatState(2);
                seatView.setMaxSelectedCount(maxSelectedCount);
                // 推荐座位数
                int recommendCount = maxSelectedCount > 2 ? 2 : maxSelectedCount;
                seatView.setRecommendCount(recommendCount);

                seatView.setCannotBuyMessage(seatResultData.getErrorseatMessage());

                // The response's crazy block decides the pay dialog when present, with type 1
                // selecting the password dialog; with no block the account setting is used.
                crazyPayEnabled = (seatResultData.getCrazy() == null)
                        ? AccountManager.isPayPasswordEnabled()
                        : seatResultData.getCrazy().getCrazyPayForType() == 1;

                if(seatView.isLoadSeatFinish()){
                    seatZoomListener.onZoom();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ResponseInfo info) {
                super.onFailure(errCode, errMsg, info);

                // On failure the server message is shown as the cannot-buy text, replaced by a
                // network message when offline, and in that case the network receiver is
                // registered so sold seats reload once the connection returns.
                String seatMsg = errMsg;
                if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                    seatMsg = getString(R.string.network_disabled_toast);

                    // start network connection receiver
                    networkReceiver.register(mContext);
                }
                // Sold data is cleared and both limits are set to zero, so no seat can be selected
                // or recommended until a later query succeeds.
                seatView.setSoldData(null);
                smallSeatView.setSoldData(null);
                tvPlanHint.setVisibility(View.GONE);

                seatView.setSeatState(2);
                seatView.setMaxSelectedCount(0);
                seatView.setRecommendCount(0);

                seatView.setCannotBuyMessage(seatMsg);
                if(seatView.isLoadSeatFinish()){
                    seatZoomListener.onZoom();
                }
            }
        });
    }

    /**
     * Each part is fetched only when missing, so a call after a partial failure refetches just
     * what failed; the two queries run independently.
     */
    private void loadSeatsIfNeeded() {
        if (seatView.isSeatEmpty()) {
            loadSeatLayout();
        }
        if (seatView.isSoldSeatEmpty()) {
            loadSoldSeats();
        }
    }

    @OnClick({R.id.btn_change_plan, R.id.btn_recommend_seat, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_plan:
                showPlanChangeDialog();
                break;

            // Recommendation needs the sold-seat query to have finished. If the map is zoomed, the
            // pending hide is cancelled and the small map is shown again so the chosen seats are
            // visible.
            case R.id.btn_recommend_seat:
                // 选座
                if (seatView.getSeatState() != 2) {
                    toast("正在查询座位图的售卖情况，请你稍后重试");
                    return;
                }
                seatView.selectedRecommendSeat();
                if (seatView.isScale()) {
                    mHandler.removeCallbacks(hideSmallSeatRunnable);
                    seatZoomListener.onZoom();
                }
                break;

            // Checks run in this order: seats loaded and at least one selected, no lone empty seat
            // left by the choice, network available, then login. Without a login, the login screen
            // opens and performLoginSucceed later opens the pay dialog.
            case R.id.btn_commit:
                if (!validateSelection()) {
                    return;
                }
                if (!seatView.checkSeatChooseAvailable()) {

                    toast("亲，请不要留下单个座位哦～");
                    return;
                }

                if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                    toast(R.string.status_network_error);
                    return;
                }


                if (!AccountManager.isLoggedIn(mContext)) {
                    toast(R.string.msg_need_login);
                    LoginNavigator.gotoLogin(this);
                    return;
                }
                showPayDialog();
                break;
        }
    }

    /**
     * While the dialog is open the back view fades out and the title bar animates to white with
     * black text over 300 ms; the dismiss listener reverses both and restores the cinema name as
     * title.
     */
    private void showPlanChangeDialog() {
        setTitleText("切换场次");
        planChangeDialog = new MoviePlanChangeDialog(this, chooseSeatExtra);
        planChangeDialog.setOnPlanSelectedListener(planChangeListener);
        planChangeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // restore the title bar
                setTitleText(chooseSeatExtra.getCinemaName());
                layTitleBar.changeBackViewAlpha(1.0f, true, 300L);
                layTitleBar.setBackgroundColor(color(R.color.white), color(R.color.app_title_bar_background),
                        true, 300L);
                layTitleBar.setTitleColor(color(R.color.white), true, 300L);
            }
        });
        planChangeDialog.show();
        layTitleBar.changeBackViewAlpha(0f, true, 300L);
        layTitleBar.setBackgroundColor(color(R.color.app_title_bar_background), color(R.color.white), true, 300L);
        layTitleBar.setTitleColor(color(R.color.black), true, 300L);
    }

    /**
     * Resumes the commit that was interrupted by the login prompt by opening the pay dialog
     * straight away.
     */
    @Override protected void performLoginSucceed(AppEvents.LoginResultEvent event) {
        Log.e("test", "******* login succeed");
        showPayDialog();

        orderPlaced = false;
    }

    /**
     * Copies the showing's display fields and the selected seats, as piece_row_col strings, into a
     * PayOrderExtra for the dialog.
     */
    private void showPayDialog() {
        PayOrderExtra extra = new PayOrderExtra();
        extra.setMovieId(chooseSeatExtra.getMovieId());
        extra.setMovieName(chooseSeatExtra.getMovieName());
        extra.setPlanTime(chooseSeatExtra.getPlanTime());
        extra.setScreenType(chooseSeatExtra.getScreenType());
        extra.setLanguage(chooseSeatExtra.getLanguage());
        extra.setCinemaId(chooseSeatExtra.getCinemaId());
        extra.setCinemaName(chooseSeatExtra.getCinemaName());
        extra.setHallName(chooseSeatExtra.getHallName());
        extra.setSeatInfo(getSeatInfo());

        // do not use crazy password control when crazy pay is disabled.
        if (crazyPayEnabled) {
            // Both dialog types share the PayOrderDialog interface and report back to this
            // activity as their pay listener.
            payOrderDialog = new PayOrderPasswordDialog(this, extra);
        } else {
            payOrderDialog = new PayOrderDirectlyDialog(this, extra);
        }

        payOrderDialog.setPayListener(this);
        payOrderDialog.show();
    }

    /**
     * Used by the empty layout's retry tap; an id-only extra means the plan detail never loaded,
     * so that is retried, otherwise only missing seat data is refetched.
     */
    private void retryLoad() {
        layEmpty.showLoadingProgress();

        if (chooseSeatExtra.isEmpty()) { // reload plan
            loadPlan();
        } else { // reload seats
            loadSeatsIfNeeded();
        }
    }

    /**
     * Called by the pay dialog with the chosen pay type, which is passed on to both addOrder and
     * payOrder.
     */
    @Override
    public void onStartPayOrder(String payType) {
        submitOrder(payType);
    }

    @Override
    public void onForgetPassword() {
        Navigator.startActivity(this, ActivityPayPasswordChange.class);
    }

    @Override
    public void onAnimationEnd(int pwdState) {
    }

    @Override
    public void onReChooseSeat() {
    }

    /**
     * After selection is cleared and both views refreshed, sold seats are refetched because the
     * failure may mean some seats were taken.
     */
    private void resetSelection() {
        seatView.clearSelectedSeats();
        refreshSmallSeatView();

        refreshSelectedSeatViews();
        loadSoldSeats();
    }

    /**
     * Creates the order for the selected seats; on success it is paid at once through confirmOrder
     * with the same pay type.
     */
    private void submitOrder(final String payType) {
        orderStartTime = SystemClock.uptimeMillis();
        OrderApi.addOrder(mContext, getSeatNo(), getSeatInfo(),
                chooseSeatExtra.getPlanId(), payType, new ApiCallback<Order>() {

                    @Override
                    public void onSuccess(@NonNull Order order, ResponseInfo info) {
                        orderPlaced = true;

                        confirmOrder(order, payType);
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg, ResponseInfo info) {
                        // Failure feedback is held until 1500 ms after submitting: if the failure
                        // arrives after 600 ms the message waits 900 ms more, and after 2000 ms it
                        // shows at once.
                        long passedTime = SystemClock.uptimeMillis() - orderStartTime;

                        long leftTime = 0;
                        if (passedTime < 1500) {
                            leftTime = 1500 - passedTime;
                        }

                        // Error 3 keeps the dialog open and lets the user retry payment. Error 4
                        // closes the dialog and resets the selection. Any other code shows the
                        // pay-failed state and resets the selection without delay.
                        if (errCode == 3) {
                            performDelay(leftTime, new Runnable() {
                                @Override
                                public void run() {
                                    toast(errMsg);
                                    payOrderDialog.retryPay();
                                }
                            });
                        } else if (errCode == 4) {
                            // error code 4 mean reset seat
                            performDelay(leftTime, new Runnable() {
                                @Override
                                public void run() {
                                    toast(errMsg);
                                    if (payOrderDialog != null) {
                                        payOrderDialog.dismiss();
                                        resetSelection();
                                    }
                                }
                            });
                        } else {
                            if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                                toast(R.string.network_disabled_toast);
                            }
                            onOrderFailed();
                        }
                    }
                });
    }

    /**
     * Pays the just-created order; its result status is handled by handleOrderStatus, and any
     * failure marks the payment failed and resets the selection.
     */
    private void confirmOrder(@NonNull Order order, final String payType) {
        OrderApi.payOrder(mContext, order.getOrderId(), payType, new ApiCallback<Order>() {
            @Override
            public void onSuccess(@NonNull Order order, ResponseInfo info) {
                handleOrderStatus(order);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ResponseInfo info) {
                onOrderFailed();

                if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                    toast(R.string.network_disabled_toast);
                }
            }
        });
    }

    private void onOrderFailed() {
        payOrderDialog.showPayFailed();

        // reset selected seat
        resetSelection();
    }

    /**
     * The order id is stored in the dialog's extra so onResume can query it later. Status "3"
     * starts polling and marks the order pending, "4" shows success, and any other status counts
     * as failure.
     */
    private void handleOrderStatus(Order order) {
        payOrderDialog.getPayOrderExtra().setOrderId(order.getOrderId());

        orderPending = false;
        String orderStatus = order.getOrderStatus();
        if ("3".equals(orderStatus)) {
            // query order status
            orderPending = true;
            queryOrderStatus(order.getOrderId());
        } else if ("4".equals(orderStatus)) {
            showOrderSuccess(order);
        } else {
            onOrderFailed();
        }
    }

    /**
     * True while queryOrderStatus is polling; it keeps onResume from starting a second poll and
     * keeps onSelectedSeatSold from closing the dialog mid-payment.
     */
    private boolean orderPending = false;

    /**
     * Polls every 3000 ms while the status stays "3"; a "4", any other status or a failed request
     * ends polling and clears orderPending.
     */
    private void queryOrderStatus(String orderId) {
        OrderApi.queryOrder(mContext, orderId, new ApiCallback<Order>() {
            @Override
            public void onSuccess(@NonNull Order order, ResponseInfo info) {
                if ("3".equals(order.getOrderStatus())) {
                    // continue query after delay time
                    performDelay(3000, new Runnable() {
                        @Override
                        public void run() {
                            queryOrderStatus(order.getOrderId());
                        }
                    });
                } else if ("4".equals(order.getOrderStatus())) {
                    showOrderSuccess(order);

                    orderPending = false;
                } else {
                    onOrderFailed();
                    orderPending = false;
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ResponseInfo info) {
                onOrderFailed();
                orderPending = false;
            }
        });
    }

    /**
     * When the confirm view's animation ends, the order detail screen opens 500 ms later and the
     * listener removes itself so it fires once. The request cache is cleared on an io thread after
     * success.
     */
    private void showOrderSuccess(final Order order) {
        OrderConfirmView orderConfirmView = payOrderDialog.getOrderConfirmView();
        if (orderConfirmView != null) {
            orderConfirmView.addIOnOrderAnimationListener(new OrderConfirmView.IOnOrderAnimationListener() {
                @Override
                public void onAnimateEnd(int state) {
                    performDelay(500, new Runnable() {
                        @Override
                        public void run() {
                            Bundle args = new Bundle();
                            args.putParcelable("extra_order", order);
                            NavigationHelper.startActivity(ActivityChooseSeat.this,
                                    "homepage",
                                    ActivityOrderDetail.class, args);
                        }
                    });
                    orderConfirmView.removeIOrderAnimationListener(this);
                }
            });
        }
        payOrderDialog.showPaySuccess();

        // success clear cache
        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                RequestCacheManager.getInstance().clearCache(mContext);
                Log.e("clearCache", "true");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new EmptySubscriber());
    }

    /**
     * Returns true only when a layout is loaded and at least one seat is selected, toasting the
     * reason otherwise.
     */
    private boolean validateSelection() {
        if (seatView.getData() == null || seatView.getData().size() == 0) {
            toast("还没获取到座位图，请稍候...");
        } else if (seatView.getSelectSeatCount() == 0) {
            toast(R.string.msg_illegal_choose_none_seat);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Joins the selected seats' numbers with commas, e.g. two seats give "a,b" with no trailing
     * comma; an empty selection gives an empty string.
     */
    private String getSeatNo() {
        StringBuilder sb = new StringBuilder();
        List<Seat> seatList = seatView.getSelectedSeat();
        int size = seatList.size();
        for (int i = 0; i < size; i++) {
            sb.append(seatList.get(i).getSeatNo());
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Encodes each selected seat as piece, row and column joined by underscores, e.g. piece 1, row
     * 5, column 7 gives "1_5_7", with seats separated by commas.
     */
    private String getSeatInfo() {
        StringBuilder sb = new StringBuilder();
        List<Seat> seatList = seatView.getSelectedSeat();
        int size = seatList.size();
        for (int i = 0; i < size; i++) {
            Seat seat = seatList.get(i);
            sb.append(seat.getSeatPieceNo()).append("_")
                    .append(seat.getSeatRow()).append("_")
                    .append(seat.getSeatCol());
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * After the base back handling, order requests tied to this context are handed to
     * OrderApi.cancel.
     */
    @Override protected void performBackPressed() {
        super.performBackPressed();
        clearOrderQuery();
    }

    private void clearOrderQuery() {
        OrderApi.cancel(mContext, null);
    }

    /**
     * The receiver may have been registered by a failed sold-seat query; it is unregistered before
     * the base teardown.
     */
    @Override protected void onDestroy() {
        networkReceiver.unregister(mContext);
        super.onDestroy();
    }

    /**
     * Drives the small map's visibility: zoom refreshes it, shows it fully and schedules the fade
     * three seconds out, while move only pushes the fade back and updates the highlighted area
     * from the big map's visible rect.
     */
    private SeatView.IOnZoomListener seatZoomListener = new SeatView.IOnZoomListener() {
        @Override
        public void onZoom(){
            // Removing the pending hide first keeps only one fade scheduled, so repeated zooms
            // keep the map visible.
            mHandler.removeCallbacks(hideSmallSeatRunnable);
            refreshSmallSeatView();
            smallSeatView.setAlpha(1.0f);
            mHandler.postDelayed(hideSmallSeatRunnable, 3000);
        }

        @Override
        public void onMove() {
            mHandler.removeCallbacks(hideSmallSeatRunnable);
            mHandler.postDelayed(hideSmallSeatRunnable, 3000);

            smallSeatView.updateSeatArea(seatView.getScreenSeatRect());
        }

        @Override
        public boolean isSmallSeatShowing() {
            // Reports showing only at full opacity, so the map counts as hidden as soon as the
            // fade-out starts.
            return smallSeatView.getAlpha() == 1.0f;
        }
    };

    /**
     * Fades the small map from opaque to transparent over 500 ms; scheduled three seconds after
     * the last zoom or move.
     */
    private Runnable hideSmallSeatRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator animator = ObjectAnimator.ofFloat(smallSeatView, "alpha", 1.0f, 0f);
            animator.setDuration(500);
            animator.start();
        }
    };

    /**
     * Closes the pay dialog when a selected seat is reported sold, unless an order is already
     * being polled.
     */
    @Override
    public void onSelectedSeatSold() {
        // dismiss payment dialog when selected seat sold out
        if (!orderPending && payOrderDialog != null && payOrderDialog.isShowing()) {
            payOrderDialog.dismiss();
        }
    }

    /**
     * SeatView calls this after its selection changes, so the chip row and the small map stay in
     * step with it.
     */
    @Override
    public void updateSelectedSeatInfo() {
        refreshSelectedSeatViews();
        refreshSmallSeatView();
    }

    /**
     * Copies the big map's current selection into the small map and forces a new layout and
     * redraw.
     */
    private void refreshSmallSeatView() {
        smallSeatView.setSelectedSeats(seatView.getSelectedSeat());// 刷新选座信息
        smallSeatView.requestLayout();
        smallSeatView.invalidate();
    }
}
