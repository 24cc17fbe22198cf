/*
 * Seat selection screen for one showing. It reads a ChooseSeatExtra from the intent, builds a
 * zoomable SeatView and a thumbnail SmallSeatView in code, and asks the presenter for the plan,
 * the hall layout and the sold seats; these come back through showMoviePlan, showHallSeats and
 * showSoldSeats. Tapping commit checks the selection and opens a pay dialog whose type follows
 * isCrazyPay. The dialog's onStartPayOrder callback submits the order, and the presenter then
 * drives the dialog through the show*State methods. chooseSeatExtra holds the current plan and is
 * replaced whenever the plan changes.
 */
package com.brivezo.ui.purchase.chooseSeat;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.Seat;
import com.brivezo.model.SeatResultData;
import com.brivezo.model.extras.ChooseSeatExtra;
import com.brivezo.model.extras.ExtraDataHelper;
import com.brivezo.model.extras.PayOrderExtra;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.model.order.Order;
import com.brivezo.model.user.UserCrazyCard;
import com.brivezo.net.core.NetworkConnectionReceiver;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ui.account.orderDetail.ActivityOrderDetail;
import com.brivezo.ui.account.payPassword.ActivityPayPasswordChange;
import com.brivezo.ui.mvp.MVPBaseCommonTitleActivity;
import com.brivezo.widget.SeatView;
import com.brivezo.widget.SmallSeatView;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.order.OrderConfirmView;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityNavigator;
import unnamed.AlertDialogHelper;
import unnamed.AppUtil;
import unnamed.ChooseSeatContract;
import unnamed.ChooseSeatPresenter;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.ListUtils;
import unnamed.NetworkUtils;
import unnamed.NumberUtil;
import unnamed.PayOrderDialog;
import unnamed.UserSession;

public class ActivityChooseSeat extends MVPBaseCommonTitleActivity<ChooseSeatContract.View2,ChooseSeatPresenter> implements SeatView.OnChooseSeatListener, ChooseSeatContract.View2, PayOrderDialog.PayOrderListener {

    /**
     * Intent key under which the caller puts the ChooseSeatExtra that initExtra reads.
     */
    public final static String EXTRA_DATA = "extra_data";

    public static final String[] DAYS = {"今天 ", "明天 ", "后天 "};

    @BindView(R.id.lay_empty) EmptyLayout layEmpty;
    @BindView(R.id.lay_seat_view) RelativeLayout laySeatView;
    @BindView(R.id.lay_seat_legend) LinearLayout laySeatLegend;
    @BindView(R.id.lay_selected_seat) LinearLayout laySelectedSeat;
    @BindView(R.id.btn_commit) FlatButton btnCommit;
    @BindView(R.id.btn_recommend_seat) Button btnRecommendSeat;
    @BindView(R.id.tv_movie_name)
    TextView tvMovieName;
    @BindView(R.id.tv_plan_info)
    TextView tvPlanInfo;
    @BindView(R.id.tv_screen_hint)
    TextView tvScreenHint;
    @BindView(R.id.tv_plan_hint)
    TextView tvPlanHint;

    /**
     * Created anew on each commit or login success and null until the first one, so every use
     * below checks it first.
     */
    private PayOrderDialog payOrderDialog;
    private SeatView seatView;
    private SmallSeatView smallSeatView;
    private MoviePlanChangeDialog moviePlanChangeDialog;
    /**
     * Set by the presenter through setNeedResetSeatView. onResume then reloads the seats once and
     * clears the flag; performLoginSucceed also clears it.
     */
    private boolean needResetSeatView;

    private ChooseSeatExtra chooseSeatExtra;
    /**
     * Chooses which pay dialog is shown. It starts from the session setting and is overwritten by
     * each successful sold-seat response in showSoldSeats.
     */
    private boolean isCrazyPay = UserSession.isCrazyPayByCard();

    /**
     * Used only to schedule and cancel hideSmallSeatRunnable.
     */
    private Handler mHandler = new Handler();
    private NetworkConnectionReceiver networkReceiver = new NetworkConnectionReceiver();

    /**
     * Registered only when a sold-seat request fails with no network. On the first reconnect it
     * unregisters itself and retries loadSoldSeats for the current plan.
     */
    private NetworkConnectionReceiver.OnNetworkChangeListener networkListener = new NetworkConnectionReceiver.OnNetworkChangeListener() {
        @Override
        public void onNetworkChanged(boolean connected, int networkType) {
            if (connected) {
                networkReceiver.unregister(ActivityChooseSeat.this);
                mPresenter.loadSoldSeats(chooseSeatExtra.getPlanId());
            }
        }
    };

    /**
     * Tapping a chip in the selected-seat strip deselects that seat. The chip carries its Seat as
     * the view tag set in createSelectedSeatView.
     */
    private View.OnClickListener seatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Seat seat = (Seat) v.getTag();
            if (seat != null) {
                seatView.removeSelectedSeat(seat);
                // 刷新已选择座位视图
                notifySelectedSeatChanged();
                refreshSmallSeatView();
            }
        }
    };

    /**
     * Switches to another showing: rebuilds the extra from the chosen plan, wipes both seat views,
     * shows the loading state and reloads the layout for the new plan.
     */
    private MoviePlanChangeDialog.PlanSelectListener planChangeListener = new MoviePlanChangeDialog.PlanSelectListener() {
        @Override
        public void onPlanSelected(MoviePlan plan) {
            chooseSeatExtra = ExtraDataHelper.createChooseSeatExtra(plan);
            seatView.reset();
            smallSeatView.clearSeatData();
            layEmpty.setVisibility(View.VISIBLE);
            layEmpty.showLoadingProgress();
            bindPlanInfo(chooseSeatExtra);
            loadSeats();
        }
    };

    /** 座位图缩放事件 */
    private SeatView.OnZoomListener seatZoomListener = new SeatView.OnZoomListener() {
        @Override
        public void onZoomStart() {
            // 移除上一次隐藏的逻辑
            mHandler.removeCallbacks(hideSmallSeatRunnable);
            // Copies the current selection into the thumbnail before it is revealed.
            refreshSmallSeatView();
            // 放大时，显示缩略图
            smallSeatView.setAlpha(1f);
            // 延迟3秒钟之后隐藏
            mHandler.postDelayed(hideSmallSeatRunnable, 3000);
        }

        @Override
        public void onZoomUpdate() {
            // Each zoom step pushes the hide back, so the thumbnail stays visible until 3 s after
            // the last update.
            mHandler.removeCallbacks(hideSmallSeatRunnable);
            // 延迟3秒钟之后隐藏
            mHandler.postDelayed(hideSmallSeatRunnable, 3000);
            // 设置缩略图当前显示的座位范围
            smallSeatView.updateSeatArea(seatView.getScreenSeatRect());
        }

        @Override
        public boolean isZoomEnabled() {
            // True only while the thumbnail alpha is exactly 1. That holds from onZoomStart until
            // the hide animation begins; once the fade starts, it stays false until onZoomStart
            // runs again.
            return smallSeatView.getAlpha() == 1.0f;
        }
    };

    /** 隐藏缩略图Runnable */
    private Runnable hideSmallSeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Fades the thumbnail out over 500 ms instead of removing it, and the drop in alpha
            // also makes isZoomEnabled return false.
            ObjectAnimator animator = ObjectAnimator.ofFloat(smallSeatView, "alpha", 1, 0);
            animator.setDuration(500);
            animator.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_seat);
        ButterKnife.bind(this);

        initExtra();
        initViews();

        networkReceiver.setListener(networkListener);

        // Without an extra there is nothing to load, so the screen stays as initViews left it.
        if (chooseSeatExtra == null) {
            return;
        }

        // With no layout yet, the spinner is shown; otherwise any old selection is dropped and the
        // strip is refreshed.
        if (seatView.isDataEmpty()) {
            layEmpty.showLoadingProgress();
        } else {
            seatView.clearSelectedSeats();
            notifySelectedSeatChanged();
        }

        // A full extra lets the seats load at once. An extra flagged empty carries only a plan id,
        // so the plan is fetched first and showMoviePlan then loads the seats.
        if (!chooseSeatExtra.isEmpty()) {
            bindPlanInfo(chooseSeatExtra);
            loadSeats();
        } else {
            mPresenter.loadMoviePlan(chooseSeatExtra.getPlanId());
        }
    }

    private void initExtra() {
        // Null when the intent lacks the key, which onCreate treats as nothing to load.
        chooseSeatExtra = getIntent().getParcelableExtra(EXTRA_DATA);
        String extraPlanId = null;
        // 只有场次id时，其余场次信息需重新加载
        if (!TextUtils.isEmpty(extraPlanId)) {
            chooseSeatExtra = new ChooseSeatExtra();
            chooseSeatExtra.setPlanId(extraPlanId);
            chooseSeatExtra.setEmpty(true);
        }
    }

    private void initViews() {
        layEmpty.setNoDataContent(getString(R.string.tip_no_seats));
        layEmpty.setLoadingText(getString(R.string.tip_loading_seats));
        // A retry tapped on the no-data or no-network tip repeats whichever step failed: the plan
        // lookup when the extra holds only a plan id, otherwise the seat load.
        layEmpty.setNoDataAndNetTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layEmpty.showLoadingProgress();
                if (chooseSeatExtra.isEmpty()) {
                    mPresenter.loadMoviePlan(chooseSeatExtra.getPlanId());
                } else {
                    loadSeats();
                }
            }
        });

        // The main seat view gets the zoom listener that drives the thumbnail, and the chooser
        // callback that reports selection changes.
        seatView = new SeatView(this);
        seatView.setIOnZoomListener(seatZoomListener);
        seatView.clearSelectedSeats();
        seatView.setOnChooseSeatListener(this);
        notifySelectedSeatChanged();
        laySeatView.addView(seatView);

        smallSeatView = new SmallSeatView(this);
        smallSeatView.setBackgroundResource(R.color.bg_seat_small);
        // Thumbnail is wrap-content wide and 80 dp high, inset 30 dp from the top and 24 dp from
        // the left of the seat area.
        RelativeLayout.LayoutParams paramLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(80));
        paramLayout.topMargin = dp2px(30);
        paramLayout.leftMargin = dp2px(24);
        laySeatView.addView(smallSeatView, paramLayout);
        // Starts hidden. onZoomStart makes it visible.
        smallSeatView.setAlpha(0f);

        // Stays invisible until showHallSeats receives a non-empty seat list.
        btnRecommendSeat.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Real sizes exist only after layout, so each time focus returns with a non-zero width and
        // height they are handed to the SeatView.
        if (hasFocus) {
            int w = seatView.getWidth();
            int h = seatView.getHeight();
            if ((w > 0) && (h > 0)) {
                seatView.setDimens(w, h);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reset requested by the presenter reloads the layout and clears the selection once, on
        // the next resume.
        if (needResetSeatView) {
            loadSeats();
            needResetSeatView = false;
        }
        // A plan-change dialog left open while the screen was away is closed on return.
        if (moviePlanChangeDialog != null) {
            if (moviePlanChangeDialog.isShowing()) {
                moviePlanChangeDialog.dismiss();
            }
        }

        if (payOrderDialog != null) {
            // If the pay dialog is still open with an order id and the presenter is not polling,
            // the order status is queried again.
            if (payOrderDialog.isShowing() && !mPresenter.isOrderPolling()
                    && !TextUtils.isEmpty(payOrderDialog.getExtra().getOrderId())) {
                // 再次检查下订单状态
                mPresenter.queryOrder(payOrderDialog.getExtra().getOrderId());
            }
        }

        // Only a full extra has a plan time. If the plan is still buyable given its start time and
        // its close-ticket time (parsed from a string), sold seats are refreshed on every resume.
        // Otherwise the user is told the showing has started, and tapping the button posts
        // RefreshCardEvent and finishes the screen.
        if (chooseSeatExtra != null && !chooseSeatExtra.isEmpty()) {
            int moviePlanCloseTicketTime = NumberUtil.parseInt(chooseSeatExtra.getCloseTicketTime());
            if (ModelHelper.isPlanBuyable(chooseSeatExtra.getPlanTimeLong(), moviePlanCloseTicketTime)) {
                mPresenter.loadSoldSeats(chooseSeatExtra.getPlanId());
            } else {
                AlertDialogHelper.show(ActivityChooseSeat.this, "你来晚了，影片已过场", "知道了",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBusHelper.post2(new EventMessages.RefreshCardEvent());
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * Full layout reload for the current extra. It shows the spinner, drops the selection so the
     * strip shows the legend again, then requests the hall seats by cinema, hall and plan id; the
     * result arrives in showHallSeats.
     */
    private void loadSeats() {
        showLoadingView();
        seatView.clearSelectedSeats();
        notifySelectedSeatChanged();
        mPresenter.refreshSeats(chooseSeatExtra.getCinemaId(), chooseSeatExtra.getHallId(), chooseSeatExtra.getPlanId());
    }

    /**
     * Rebuilds the bottom strip from SeatView's selection. With nothing selected it shows the seat
     * legend and hides commit; otherwise it shows commit and a row of seat chips.
     */
    public void notifySelectedSeatChanged() {
        List<Seat> selectedSeatList = seatView.getSelectedSeat();
        int selectedSeatCount = ListUtils.size(selectedSeatList);
        // 没有选择座位
        if (selectedSeatCount == 0) {
            laySeatLegend.setVisibility(View.VISIBLE);
            laySelectedSeat.setVisibility(View.GONE);
            btnCommit.setVisibility(View.INVISIBLE);
        } else {
            laySeatLegend.setVisibility(View.GONE);
            laySelectedSeat.setVisibility(View.VISIBLE);
            btnCommit.setVisibility(View.VISIBLE);
            laySelectedSeat.removeAllViews();
            // 设置新的已选座位提示
            int maxShowCount = 4;
            // The loop always adds four children: one chip per selected seat up to four, padded
            // with blank Views. For example, 2 selected gives 2 chips and 2 blanks. Seats past the
            // fourth get no chip.
            for (int i = 0; i < maxShowCount; i++) {
                View selectedSeatView = null;
                if (i < selectedSeatCount) {
                    selectedSeatView = createSelectedSeatView(selectedSeatList.get(i));
                } else {
                    selectedSeatView = new View(this);
                }
                laySelectedSeat.addView(selectedSeatView);
            }
        }
    }

    private View createSelectedSeatView(Seat selectedSeat) {
        // Inflated against laySelectedSeat without attaching, so the layout params come from that
        // parent while the caller does the adding.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_selected_seat, laySelectedSeat, false);
        TextView tvSelectedSeat = (TextView) view.findViewById(R.id.tv_selected_seat);
        tvSelectedSeat.setText(selectedSeat.getSeatInfo());
        view.setTag(selectedSeat);
        view.setOnClickListener(seatClickListener);
        return view;
    }

    @OnClick({R.id.btn_commit, R.id.btn_change_plan, R.id.btn_recommend_seat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:// 确认购票
                // Commit runs its checks in this order: layout loaded, at least one seat chosen,
                // no lone seat left by the choice, network up, then login. Only a logged-in user
                // gets the pay dialog and the tip.
                if (seatView.getData() == null || seatView.getData().size() == 0) {
                    toast("还没获取到座位图，请稍候...");
                    return;
                }

                if (seatView.getSelectSeatCount() == 0) {
                    toast(R.string.msg_illegal_choose_none_seat);
                    return;
                }
                if (!seatView.isSelectionValid()) {
                    toast("亲，请不要留下单个座位哦～");
                    return;
                }

                // 检查网络
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    toast(R.string.status_network_error);
                    return;
                }

                // 请求前先检查登录
                if (UserSession.checkLogin(this)) {
                    showPayOrderDialog();
                    showTipDialog();
                } else {
                    toast(R.string.msg_need_login);
                    AppUtil.startLogin(this);
                }
                break;
            case R.id.btn_change_plan:// 切换场次
                showPlanChangeDialog();
                break;
            case R.id.btn_recommend_seat:// 推荐座位
                // State 2 is the value showSoldSeats sets after handling sold data, on success or
                // failure. Before that, recommending seats is refused.
                if (seatView.getSeatState() != 2) {
                    toast("正在查询座位图的售卖情况，请你稍后重试");
                    return;
                }

                seatView.autoSelectSeats();
                // When SeatView reports hidden seats after the auto-pick, the thumbnail is
                // revealed through onZoomStart, which also schedules its hide.
                if (seatView.hasHiddenSeats()) {
                    mHandler.removeCallbacks(hideSmallSeatRunnable);
                    seatZoomListener.onZoomStart();
                }
                break;
        }
    }

    /**
     * Pushes the current selection into the thumbnail and forces it to re-measure and redraw.
     */
    private void refreshSmallSeatView() {
        smallSeatView.setSelectedSeats(seatView.getSelectedSeat());
        smallSeatView.requestLayout();
        smallSeatView.invalidate();
    }

    private void showTipDialog() {
        // Shown with the pay dialog until the user taps the opt-out button, which clears the
        // session flag; the other button only closes the tip.
        if (UserSession.shouldShowOrderInfo(this)) {
            AlertDialogHelper.show(this, "温馨提示", "点击\"立即出票\"会帮你快速出票，请务必提前确认座位信息。",
                    "不再提示",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserSession.setNeedShowOrderInfo(ActivityChooseSeat.this, false);
                        }
                    }, "知道了", null);
        }
    }

    /**
     * 重新选择影片场次
     */
    private void showPlanChangeDialog() {
        // While the dialog is open, the title bar turns white with a black title. Dismissing it
        // restores the cinema name and animates the bar back to the app colour over 500 ms.
        setTitle("切换场次");
        moviePlanChangeDialog = new MoviePlanChangeDialog(this, chooseSeatExtra);
        moviePlanChangeDialog.setListener(planChangeListener);
        moviePlanChangeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                setTitle(chooseSeatExtra.getCinemaName());
                mTitleBar.setTitleTextColor(color(com.m7.imkfsdk.R.color.white));
                int titleColorFrom = color(com.m7.imkfsdk.R.color.white);
                int titleColorTo = color(R.color.app_title_bar_background);
                ObjectAnimator animator = ObjectAnimator.ofInt(mTitleBar, "backgroundColor", titleColorFrom, titleColorTo);
                animator.setDuration(500);
                animator.setEvaluator(new ArgbEvaluator());
                animator.start();
            }
        });
        moviePlanChangeDialog.show();
        mTitleBar.setTitleTextColor(color(com.m7.imkfsdk.R.color.black));
        int titleColorFrom = color(R.color.app_title_bar_background);
        int titleColorTo = color(com.m7.imkfsdk.R.color.white);
        // ofInt with ArgbEvaluator interpolates each colour channel separately; plain int
        // interpolation would pass through unrelated colours.
        ObjectAnimator animator = ObjectAnimator.ofInt(mTitleBar, "backgroundColor", titleColorFrom, titleColorTo);
        animator.setDuration(500);
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    @Override
    protected void performLoginSucceed(EventMessages.FlagEvent event) {
        showPayOrderDialog();
        needResetSeatView = false;
    }

    private void showPayOrderDialog() {
        // The pay extra is built from the current plan and selection, and isCrazyPay picks the
        // password dialog or the direct one.
        PayOrderExtra extra = mPresenter.buildPayOrderExtra(chooseSeatExtra, seatView.getSelectedSeat());
        if (isCrazyPay) {
            payOrderDialog = new PayOrderPasswordDialog(this, extra);
        } else {
            payOrderDialog = new PayOrderDirectlyDialog(this, extra);
        }
        payOrderDialog.setListener(this);
        payOrderDialog.show();
    }

    @Override
    public void onStartPayOrder(String password) {
        // Called by the pay dialog. The presenter formats the selection two ways, as seat numbers
        // and as display info, and submits both with the plan id and the password the dialog
        // passed.
        String selectedSeats = mPresenter.formatSeatNos(seatView.getSelectedSeat());
        String seatInfo = mPresenter.formatSeatInfo(seatView.getSelectedSeat());
        mPresenter.submitOrder(chooseSeatExtra.getPlanId(), selectedSeats, seatInfo, password);
    }

    @Override
    public void onForgetPassword() {
        ActivityLauncher.startActivity(this, ActivityPayPasswordChange.class);
    }

    @Override
    public void onReChooseSeat() {
    }

    /**
     * Used after a failed or blocked payment: clears the selection in both views and the strip,
     * then re-fetches sold seats so newly taken seats show.
     */
    private void resetSeatSelection() {
        seatView.clearSelectedSeats();
        refreshSmallSeatView();
        notifySelectedSeatChanged();
        mPresenter.loadSoldSeats(chooseSeatExtra.getPlanId());
    }

    @Override
    public void setNeedResetSeatView(boolean needResetSeatView) {
        this.needResetSeatView = needResetSeatView;
    }

    @Override
    protected void onDestroy() {
        // The receiver can still be registered if the network never returned after a failed
        // sold-seat load.
        networkReceiver.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mPresenter.releaseSeats();
    }

    @Override
    public void onSelectedSeatSold() {
        // A selected seat being sold closes the pay dialog, unless the presenter is polling an
        // order; in that case the dialog is left open for the result.
        if (!mPresenter.isOrderPolling()) {
            if (payOrderDialog != null && payOrderDialog.isShowing()) {
                payOrderDialog.dismiss();
            }
        }
    }

    @Override
    public void updateSelectedSeatInfo() {
        notifySelectedSeatChanged();
        refreshSmallSeatView();
    }

    @NonNull
    @Override
    protected ChooseSeatPresenter initPresenter() {
        return new ChooseSeatPresenter();
    }

    @Override
    public void showMoviePlan(MoviePlan plan) {
        // A plan replaces the id-only extra, fills the header and requests hall seats directly,
        // without loadSeats and so without clearing the selection. Null shows the no-network or
        // no-data tip depending on connectivity.
        if (plan != null) {
            chooseSeatExtra = ExtraDataHelper.createChooseSeatExtra(plan);
            bindPlanInfo(chooseSeatExtra);
            mPresenter.refreshSeats(chooseSeatExtra.getCinemaId(), chooseSeatExtra.getHallId(), chooseSeatExtra.getPlanId());
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                layEmpty.showNoNetworkTip();
                toast(R.string.network_disabled);
            } else {
                layEmpty.showNoDataTip();
            }
        }
    }

    private void bindPlanInfo(ChooseSeatExtra extra) {
        setTitle(extra.getCinemaName());
        tvMovieName.setText(extra.getMovieName());
        String hallName = TextUtils.isEmpty(extra.getHallName()) ? "" : extra.getHallName();
        // A missing hall name is replaced by an empty string before formatting.
        tvScreenHint.setText(strings("%s银幕", hallName));

        tvPlanInfo.setText(mPresenter.formatPlanInfo(extra));
    }

    @Override
    public void showHallSeats(SeatResultData seatResultData) {
        // Null means the request failed, so recommend stays hidden and the tip depends on
        // connectivity. An empty list shows the no-data tip.
        if (seatResultData == null) {
            btnRecommendSeat.setVisibility(View.INVISIBLE);
            if (!NetworkUtils.isNetworkAvailable(this)) {
                layEmpty.showNoNetworkTip();
                toast(R.string.network_disabled);
            } else {
                layEmpty.showNoDataTip();
            }
        } else {
            List<Seat> seatList = seatResultData.getSeats();
            if (ListUtils.size(seatList) == 0) {
                layEmpty.showNoDataTip();
                btnRecommendSeat.setVisibility(View.INVISIBLE);
            } else {
                btnRecommendSeat.setVisibility(View.VISIBLE);
                seatView.setData(seatList);
                // The thumbnail takes its data back from SeatView after setData, not from the raw
                // list.
                smallSeatView.setData(seatView.getData());
                seatView.invalidate();
                layEmpty.hideTip();
                // Only an initialised SeatView gets the thumbnail reveal that onZoomStart
                // performs.
                if (seatView.isInitialized()) {
                    seatZoomListener.onZoomStart();
                }
            }
        }
    }

    @Override
    public void showSoldSeats(SeatResultData seatResultData, String msg) {
        // A failed request still sets seat state 2 but allows zero selected and zero recommended
        // seats, with msg as the reason. With no network, msg is replaced and the receiver is
        // registered so networkListener retries on reconnect.
        if (seatResultData == null) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                msg = getString(R.string.network_disabled_toast);
                networkReceiver.register(this);
            }
            seatView.setSoldData(null);
            seatView.setSeatState(2);
            seatView.setMaxSelectedCount(0);
            seatView.setRecommendCount(0);
            seatView.setCannotBuyMessage(msg);
            if (seatView.isInitialized()) {
                seatZoomListener.onZoomStart();
            }
            smallSeatView.setSoldData(null);
            tvPlanHint.setVisibility(View.GONE);

        } else {
            /** 保存已售座位数据，并刷新座位图 */
            seatView.setSoldData(seatResultData.getSeats());
            smallSeatView.setSoldData(seatView.getSoldSeats());

            /** 当前接口的提示信息 */
            String message = seatResultData.getMessage();
            if (!TextUtils.isEmpty(message)) {
                tvPlanHint.setVisibility(View.VISIBLE);
                tvPlanHint.setText(message);
            } else {
                tvPlanHint.setVisibility(View.GONE);
            }

            /** 根据当前接口参数，设置座位图的选座数量 */
            int availSelectedCount = seatResultData.getCanBuyCnt();
            seatView.setSeatState(2);
            seatView.setMaxSelectedCount(availSelectedCount);
            // Recommendation is capped at 2: a limit of 6 recommends 2, and a limit of 1
            // recommends 1.
            int recommendCount = availSelectedCount > 2 ? 2 : availSelectedCount;
            seatView.setRecommendCount(recommendCount);

            /** 设置不可购买时的提示 */
            seatView.setCannotBuyMessage(seatResultData.getErrorseatMessage());
            if (seatView.isInitialized()) {
                seatZoomListener.onZoomStart();
            }

            //保存是否crazy支付
            UserCrazyCard crazy = seatResultData.getCrazy();
            // Without a card in the response the session setting is used again; with one,
            // isCrazyPay becomes true only for pay type 1.
            if (crazy == null) {
                isCrazyPay = UserSession.isCrazyPayByCard();
            } else {
                isCrazyPay = crazy.getCrazyPayForType() == 1;
            }
        }
    }

    @Override
    public boolean isSeatEmpty() {
        return seatView.isDataEmpty();
    }

    @Override
    public boolean isSoldSeatEmpty() {
        return seatView.isSoldDataEmpty();
    }

    @Override
    public void showOrderSucceedState(final Order order) {
        // Navigation waits for the success animation to end. The listener is set before the
        // success state is shown, and nothing happens if the dialog or its confirm view is
        // missing.
        if(payOrderDialog != null && payOrderDialog.getOrderConfirmView() != null) {
            payOrderDialog.getOrderConfirmView().setIOnOrderAnimationListener(new OrderConfirmView.AnimationEndListener() {
                @Override
                public void onAnimateEnd(int animationCount) {
                    navigateToOrderDetail(order);
                }
            });
            payOrderDialog.showPaySucceedState();
        }
    }

    private void navigateToOrderDetail(final Order order) {
        // Waits 500 ms after the animation, then opens the order detail through ActivityNavigator
        // with the home page key and the order under extra_order.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_order", order);
                ActivityNavigator.openHomeWithActivity(ActivityChooseSeat.this, "homepage",
                        ActivityOrderDetail.class, bundle);
            }
        }, 500);
    }

    @Override
    public void showStartPayState() {
        if(payOrderDialog != null) {
            payOrderDialog.showStartPayState();
        }
    }
    @Override
    public void showPayPasswordLimitState() {
        // Unlike the failure case, the dialog is closed here instead of being left showing a
        // result.
        if(payOrderDialog != null) {
            payOrderDialog.dismiss();
        }
        resetSeatSelection();
    }
    @Override
    public void showOrderFailState() {
        if(payOrderDialog != null) {
            payOrderDialog.showPayResult();
        }
        resetSeatSelection();
    }
    @Override
    public void updatePayTicketOrder(Order order) {
        if(payOrderDialog != null) {
            // Keeping the order id on the dialog's extra lets onResume query this order again.
            payOrderDialog.getExtra().setOrderId(order.getOrderId());
        }
    }
    @Override
    public void showLoadingView() {
        layEmpty.showLoadingProgress();
    }
    @Override
    public void hideLoadingView() {

    }
    @Override
    public void showSeatState(int status) {
        seatView.setSeatState(status);
    }
}
