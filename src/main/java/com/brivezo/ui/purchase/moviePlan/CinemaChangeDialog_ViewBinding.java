/*
 * Binds CinemaChangeDialog's list field to the view with the lv id and clears it on unbind. The
 * one-argument constructor searches the dialog window's decor view.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.ptr.PRListView;
import com.brivezo.ptr.R;


public class CinemaChangeDialog_ViewBinding implements Unbinder {
  private CinemaChangeDialog target;

  @UiThread
  public CinemaChangeDialog_ViewBinding(CinemaChangeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CinemaChangeDialog_ViewBinding(CinemaChangeDialog target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PRListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CinemaChangeDialog target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
