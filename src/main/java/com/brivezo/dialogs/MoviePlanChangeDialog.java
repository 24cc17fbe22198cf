/*
 * Shows a full-screen dialog listing the screenings a seat booking can be changed to, for the same
 * movie and cinema, on the booked plan's day and the day after. Showing the dialog starts the
 * list's loading, and the list's refresh callback runs loadPlans. The API callback sorts the
 * result by start time, keeps only plans ModelHelper still judges buyable, and hands them to the
 * adapter. Choosing a plan dismisses the dialog and passes that plan to the
 * OnPlanSelectedListener. Tapping the background only dismisses it.
 */
package com.brivezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.adapter.AdapterDialogMoviePlan;
import com.brivezo.model.extras.ChooseSeatExtra;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ptr.PRListView;
import com.brivezo.ptr.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.CollectionUtils;
import unnamed.DateTimeFormatUtils;
import unnamed.ListViewHelper;
import unnamed.MoviePlanApi;
import unnamed.NetworkUtils;
import unnamed.NumberUtils;
import unnamed.PlanListListener;
import unnamed.ResponseInfo;
import unnamed.ToastUtils;

/**
 * dialog 场次改签
 */
public class MoviePlanChangeDialog extends Dialog implements DialogInterface.OnShowListener,
        View.OnClickListener, AdapterDialogMoviePlan.BuyTicketListener, PlanListListener {

    /**
     * Bound by ButterKnife in onCreate, so it stays null until then.
     */
    @BindView(R.id.lv) public PRListView lv;

    private AdapterDialogMoviePlan planAdapter;
    private OnPlanSelectedListener buyListener;

    private ChooseSeatExtra chooseSeatExtra;

    public MoviePlanChangeDialog(@NonNull Context context, @NonNull ChooseSeatExtra chooseSeatExtra) {
        super(context, com.brivezo.cinephile.R.style.Dialog_Transparent);
        this.chooseSeatExtra = chooseSeatExtra;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Registers onShow, which starts the list's loading; nothing else in this class begins it.
        setOnShowListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(getContext(), com.brivezo.cinephile.R.layout.dialog_movie_plan_change, null);
        // Must run before initViews, which uses lv.
        ButterKnife.bind(this, view);
        initViews(view);
        setContentView(view);
        // 设置默认宽度
        final Window window = getWindow();
        // At full-screen size the root view covers the whole screen. Its click listener then
        // closes the dialog on any tap that no child view consumes.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(com.brivezo.cinephile.R.style.Animation_Fade);
        window.setGravity(Gravity.TOP);
    }

    private void initViews(View view) {
        planAdapter = new AdapterDialogMoviePlan(getContext(), null, chooseSeatExtra.getPlanId());
        planAdapter.setBuyTicketListener(this);

        lv.setAdapter(planAdapter);
        lv.getSetting().setLoadingTip("正在查询场次列表，请稍候...");
        lv.setIOnRefreshListener(this);

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onRefresh() {
        loadPlans();
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onShow(DialogInterface dialog) {
        lv.startLoading();
    }

    /**
     * Queries the plan's calendar day and the next one. Calendar.add carries over month and year
     * ends, so a plan on the last day of a month gets the first of the next month as endDate.
     */
    private void loadPlans() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(chooseSeatExtra.getPlanTimeLong());
        final String beginDate = DateTimeFormatUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
        calendar.add(Calendar.DATE, 1);
        final String endDate = DateTimeFormatUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");

        MoviePlanApi.queryPlans(getContext(), chooseSeatExtra.getMovieId(), chooseSeatExtra.getCinemaId(),
                beginDate, endDate, new ApiCallback<List<MoviePlan>>() {
                    @Override
                    public void onSuccess(List<MoviePlan> response, ResponseInfo responseInfo) {
                        handleResult(response);
                    }

                    @Override
                    public void onFailure(int code, String error, ResponseInfo responseInfo) {
                        // A failure is handled like an empty result, so the list still leaves its
                        // loading state and shows no plans.
                        handleResult(null);
                    }

                    private void handleResult(List<MoviePlan> data) {
                        final List<MoviePlan> plans = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(data)) {
                            // Sorted ascending by start time, so earlier screenings come first;
                            // Double.compare on the long times gives the same order as comparing
                            // them directly.
                            CollectionUtils.sort(data, new Comparator<MoviePlan>() {
                                @Override
                                public int compare(MoviePlan lhs, MoviePlan rhs) {
                                    return Double.compare(lhs.getPlanTimeLong(), rhs.getPlanTimeLong());
                                }
                            });

                            for (MoviePlan plan : data) {
                                // The cinema's close-ticket time arrives as a string and goes
                                // through NumberUtils.parseInt before the buyable check; plans
                                // that fail the check are dropped.
                                if (ModelHelper.isPlanBuyable(plan.getPlanTimeLong(),
                                        NumberUtils.parseInt(plan.getCinema().getCloseTicketTime()))) {
                                    plans.add(plan);
                                }
                            }
                        }
                        showPlans(plans);

                        // Runs after the list is updated, whether the query succeeded or failed,
                        // so an empty list caused by lost connectivity comes with a hint.
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            ToastUtils.showShort(getContext(), com.brivezo.cinephile.R.string.network_disabled);
                        }
                    }
                });
    }

    private void showPlans(List<MoviePlan> plans) {
        ListViewHelper.showData(lv, planAdapter, plans);
    }

    @Override
    public void onBuyTicket(MoviePlan plan) {
        // Dismissed before the listener runs; if no listener is set, choosing a plan just closes
        // the dialog.
        dismiss();

        if (buyListener != null) {
            buyListener.onPlanSelected(plan);
        }
    }

    public void setOnPlanSelectedListener(OnPlanSelectedListener listener) {
        this.buyListener = listener;
    }

    public interface OnPlanSelectedListener {
        /**
         * 选中场次
         */
        void onPlanSelected(MoviePlan plan);
    }
}
