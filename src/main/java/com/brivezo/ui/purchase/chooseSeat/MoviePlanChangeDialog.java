/*
 * Shows a full-screen dialog listing showings of the same movie at the same cinema on the current
 * showing's day and the next day, so the user can switch showings. Showing the dialog calls the
 * list's startLoading; the list has this dialog as its refresh listener, and onRefresh is what
 * runs loadPlans. loadPlans builds both dates from the extra's plan time and requests plans;
 * success and failure both end in showBuyablePlans, which sorts by time, keeps buyable plans and
 * refreshes the adapter. Tapping buy on a row dismisses the dialog and passes the plan to the
 * listener given to setListener.
 */
package com.brivezo.ui.purchase.chooseSeat;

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

import com.brivezo.model.extras.ChooseSeatExtra;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ptr.PRListView;
import com.brivezo.ptr.R;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ui.purchase.moviePlan.MoviePlanAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import unnamed.TimeUtils;
import unnamed.HttpResponse;
import unnamed.ListUtils;
import unnamed.NetworkUtils;
import unnamed.NumberUtil;
import unnamed.PagingListener;
import unnamed.PlanApi;
import unnamed.RefreshHelper;
import unnamed.SeatPlanAdapter;
import unnamed.SimpleCallback;
import unnamed.ToastUtils;

/**
 * 选择更换场次的弹出对话框
 *
 */
class MoviePlanChangeDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener,
    MoviePlanAdapter.PlanActionListener, PagingListener {

  /**
   * Bound in onCreate, so it is null until then; onShow relies on Dialog creating the view before
   * the show listener fires.
   */
  @BindView(R.id.lv) PRListView lv;

  /**
   * Created in initViews with the current plan id from the extra, and given this dialog as its row
   * action listener.
   */
  private SeatPlanAdapter adapter;
  /**
   * Stays null unless setListener is called, in which case buying only dismisses the dialog.
   */
  private PlanSelectListener listener;
  private ChooseSeatExtra extra;

  /**
   * Registers itself as show listener so loading starts only once the dialog is on screen; back
   * press and outside touch both cancel it.
   */
  MoviePlanChangeDialog(@NonNull Context context, @NonNull ChooseSeatExtra extra) {
    super(context, com.brivezo.cinephile.R.style.Dialog_Transparent);
    this.extra = extra;

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    setOnShowListener(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inflated with no parent and bound before initViews, because initViews uses lv.
    final View view = View.inflate(getContext(), com.brivezo.cinephile.R.layout.dialog_movie_plan_change, null);
    ButterKnife.bind(this, view);

    initViews(view);

    setContentView(view);

    // The window may be null, so layout, fade animation and top gravity are applied only when it
    // exists.
    Window window = getWindow();
    if (window != null) {
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      window.setWindowAnimations(com.brivezo.cinephile.R.style.Animation_Fade);
      window.setGravity(Gravity.TOP);
    }
  }

  private void initViews(View view) {
    adapter = new SeatPlanAdapter(getContext(), null, extra.getPlanId());
    adapter.setPlanActionListener(this);

    lv.setAdapter(adapter);
    lv.getSetting().setLoadingText("正在查询场次列表，请稍候...");
    lv.setIOnRefreshListener(this);

    // A tap on the inflated root that no child consumes dismisses the dialog.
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

  private void loadPlans() {
    // For a showing at 23:30 on day D, dateToday is D and dateTomorrow is D+1; Calendar rolls
    // month and year ends over when adding the day.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(extra.getPlanTimeLong());

    // 场次当天的日期
    String dateToday = TimeUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
    // 场次次日的日期
    calendar.add(Calendar.DAY_OF_MONTH, 1);
    String dateTomorrow = TimeUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");

    // Failure passes null into showBuyablePlans, which treats it like an empty result so the list
    // still leaves its loading state.
    PlanApi.loadPlans(getContext(), extra.getMovieId(), extra.getCinemaId(), dateToday, dateTomorrow, new SimpleCallback<List<MoviePlan>>() {
      @Override
      public void onSuccess(List<MoviePlan> plans, HttpResponse response) {
        MoviePlanChangeDialog.this.showBuyablePlans(plans);
      }

      @Override
      public void onFailure(int code, String error, HttpResponse response) {
        MoviePlanChangeDialog.this.showBuyablePlans(null);
      }
    });
  }

  private void showBuyablePlans(List<MoviePlan> plans) {
    // Always a fresh list, so the adapter receives an empty list rather than null when nothing is
    // buyable.
    List<MoviePlan> buyablePlans = new ArrayList<>();
    if (!ListUtils.isEmpty(plans)) {
      // 对数据进行排序
      ListUtils.sort(plans, new Comparator<MoviePlan>() {
        @Override
        public int compare(MoviePlan lhs, MoviePlan rhs) {
          return Double.compare(lhs.getPlanTimeLong(), rhs.getPlanTimeLong());
        }
      });

      for (MoviePlan plan : plans) {
        long planTime = plan.getPlanTimeLong();
        // Each plan must carry a cinema, otherwise this line throws NullPointerException; its
        // closing time is parsed to an int for the buyable check.
        int closeTicketTime = NumberUtil.parseInt(plan.getCinema().getCloseTicketTime());
        if (ModelHelper.isPlanBuyable(planTime, closeTicketTime)) {
          buyablePlans.add(plan);
        }
      }
    }

    // The adapter is refreshed before the network check, so an empty list is shown offline as well
    // and the toast only explains why.
    refreshAdapter(buyablePlans);

    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      ToastUtils.showShortRes(getContext(), com.brivezo.cinephile.R.string.network_disabled);
    }
  }

  private void refreshAdapter(List<MoviePlan> data) {
    RefreshHelper.setDataAndRefresh(lv, adapter, data);
  }

  @Override
  public void onBuyTicket(MoviePlan plan) {
    // Dismisses first and then notifies, so the listener acts after the dialog has been closed.
    dismiss();
    if (listener != null) {
      listener.onPlanSelected(plan);
    }
  }

  @Override
  public void onRefresh(EmptyLayout emptyLayout) {

  }

  void setListener(PlanSelectListener listener) {
    this.listener = listener;
  }

  interface PlanSelectListener {
    void onPlanSelected(MoviePlan plan);
  }
}
