/*
 * Connects the eight view fields of a MoviePlanAdapter.PlanViewHolder to the views with matching
 * ids inside one plan row, and clears them again on unbind. Each lookup must find a view, and the
 * quoted field name describes which field failed if it does not. The target is held only between
 * construction and the first unbind.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.flat.FlatTextView;


public class MoviePlanAdapter$PlanViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so null here marks the bindings as already cleared.
   */
  private MoviePlanAdapter.PlanViewHolder target;

  @UiThread
  public MoviePlanAdapter$PlanViewHolder_ViewBinding(MoviePlanAdapter.PlanViewHolder target,
      View source) {
    this.target = target;

    target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tvPlanTime'", TextView.class);
    target.tvPlanEnd = Utils.findRequiredViewAsType(source, R.id.tv_plan_end, "field 'tvPlanEnd'", TextView.class);
    target.tvScreenType = Utils.findRequiredViewAsType(source, R.id.tv_screen_type, "field 'tvScreenType'", TextView.class);
    target.tvHall = Utils.findRequiredViewAsType(source, R.id.tv_hall, "field 'tvHall'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'tvAveragePrice'", FlatTextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", FlatButton.class);
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviePlanAdapter.PlanViewHolder target = this.target;
    // A second unbind fails loudly instead of doing nothing, which shows a double release in the
    // caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer points at
    // the holder once unbind has run.
    this.target = null;

    // Nulling every field lets the holder stop referencing views of a row that is no longer used.
    target.tvPlanTime = null;
    target.tvPlanEnd = null;
    target.tvScreenType = null;
    target.tvHall = null;
    target.tvPrice = null;
    target.tvAveragePrice = null;
    target.btnBuy = null;
    target.layRoot = null;
  }
}
