/*
 * Looks up ActivityMoviePlan's list, its floating date strip and that strip's divider by id and
 * stores them in the activity's fields. unbind nulls them again.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.ptr.PRListView;
import com.brivezo.ptr.R;
import com.brivezo.ptr.rv.HorizontalRecyclerView;


public class ActivityMoviePlan_ViewBinding implements Unbinder {
  private ActivityMoviePlan target;

  @UiThread
  public ActivityMoviePlan_ViewBinding(ActivityMoviePlan target) {
    // With no explicit source, the whole window's decor view is searched, so the views must
    // already be in the window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMoviePlan_ViewBinding(ActivityMoviePlan target, View source) {
    this.target = target;

    // The lv id comes from the pull-to-refresh library's R class and the other two from the app's
    // R class. Each lookup throws if the view is missing, and the typed ones also throw on a wrong
    // class.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PRListView.class);
    target.hrvFloatDate = Utils.findRequiredViewAsType(source, com.brivezo.cinephile.R.id.hrv_float_date, "field 'hrvFloatDate'", HorizontalRecyclerView.class);
    target.floatDateDivider = Utils.findRequiredView(source, com.brivezo.cinephile.R.id.float_date_divider, "field 'floatDateDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMoviePlan target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.hrvFloatDate = null;
    target.floatDateDivider = null;
  }
}
