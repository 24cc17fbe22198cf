/*
 * Connects a MoviePlanAdapter.TipViewHolder's tip text, plan button, plan-tip container and empty
 * layout to the matching views of the tip row, and nulls them on unbind. Three of the lookups
 * require the view, while the plan-tip container is optional.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.flat.FlatButton;


public class MoviePlanAdapter$TipViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, and the null check in unbind depends on that.
   */
  private MoviePlanAdapter.TipViewHolder target;

  @UiThread
  public MoviePlanAdapter$TipViewHolder_ViewBinding(MoviePlanAdapter.TipViewHolder target,
      View source) {
    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.btnPlan = Utils.findRequiredViewAsType(source, R.id.btn_plan, "field 'btnPlan'", FlatButton.class);
    // This lookup is optional, so layPlanTip may be left null when the inflated layout has no view
    // with this id.
    target.layPlanTip = Utils.findOptionalViewAsType(source, R.id.lay_plan_tip, "field 'layPlanTip'", View.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviePlanAdapter.TipViewHolder target = this.target;
    // Calling unbind twice throws here rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.btnPlan = null;
    target.layPlanTip = null;
    target.layEmpty = null;
  }
}
