/*
 * Binds the plan-change dialog's list into its lv field, using the pull-to-refresh library's id,
 * and sets it to null on unbind. A second unbind throws IllegalStateException because target is
 * already cleared.
 */
package com.brivezo.ui.purchase.chooseSeat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.ptr.PRListView;
import com.brivezo.ptr.R;


public class MoviePlanChangeDialog_ViewBinding implements Unbinder {
  private MoviePlanChangeDialog target;

  @UiThread
  public MoviePlanChangeDialog_ViewBinding(MoviePlanChangeDialog target) {
    // Looks the list up from the dialog window's decor view, so the content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoviePlanChangeDialog_ViewBinding(MoviePlanChangeDialog target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PRListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviePlanChangeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
