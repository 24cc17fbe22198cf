/*
 * Binds the seat-selection activity's views into its fields and sends clicks on the commit,
 * recommend-seat and change-plan buttons to the activity's single onClick. The constructor looks
 * up each view by id under a root view, casting where the field needs a specific type. It keeps
 * the three clickable views in private fields so unbind can detach their listeners later. unbind
 * clears every field and listener and may run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.brivezo.ui.purchase.chooseSeat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.flat.FlatButton;


public class ActivityChooseSeat_ViewBinding implements Unbinder {
  private ActivityChooseSeat target;

  /**
   * Holds the commit button only so that unbind can remove its click listener after the activity's
   * own field has been set to null.
   */
  private View btnCommitView;

  private View btnRecommendSeatView;

  private View btnChangePlanView;

  @UiThread
  public ActivityChooseSeat_ViewBinding(ActivityChooseSeat target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set; otherwise the required lookups below fail and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityChooseSeat_ViewBinding(final ActivityChooseSeat target, View source) {
    this.target = target;

    // Reused as a scratch reference for each view that needs both a typed field and a click
    // listener.
    View view;
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    target.tvPlanInfo = Utils.findRequiredViewAsType(source, R.id.tv_plan_info, "field 'tvPlanInfo'", TextView.class);
    target.tvPlanHint = Utils.findRequiredViewAsType(source, R.id.tv_plan_hint, "field 'tvPlanHint'", TextView.class);
    // The description string only appears in the exception thrown when the id is missing from the
    // layout, naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", FlatButton.class);
    btnCommitView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread
    // re-enables clicks, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recommend_seat, "field 'btnRecommendSeat' and method 'onClick'");
    target.btnRecommendSeat = Utils.castView(view, R.id.btn_recommend_seat, "field 'btnRecommendSeat'", Button.class);
    btnRecommendSeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.laySeatLegend = Utils.findRequiredViewAsType(source, R.id.lay_seat_legend, "field 'laySeatLegend'", LinearLayout.class);
    target.laySelectedSeat = Utils.findRequiredViewAsType(source, R.id.lay_selected_seat, "field 'laySelectedSeat'", LinearLayout.class);
    target.laySeatView = Utils.findRequiredViewAsType(source, R.id.lay_seat_view, "field 'laySeatView'", RelativeLayout.class);
    target.tvScreenHint = Utils.findRequiredViewAsType(source, R.id.tv_screen_hint, "field 'tvScreenHint'", TextView.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
    // The change-plan button has no field in the activity; only its click is bound, so this
    // private reference is the only handle to it.
    view = Utils.findRequiredView(source, R.id.btn_change_plan, "method 'onClick'");
    btnChangePlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChooseSeat target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that may
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMovieName = null;
    target.tvPlanInfo = null;
    target.tvPlanHint = null;
    target.btnCommit = null;
    target.btnRecommendSeat = null;
    target.laySeatLegend = null;
    target.laySelectedSeat = null;
    target.laySeatView = null;
    target.tvScreenHint = null;
    target.layEmpty = null;

    // Listeners are removed through the saved views because the activity's fields are already
    // null, and the change-plan button never had a field.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    btnRecommendSeatView.setOnClickListener(null);
    btnRecommendSeatView = null;
    btnChangePlanView.setOnClickListener(null);
    btnChangePlanView = null;
  }
}
