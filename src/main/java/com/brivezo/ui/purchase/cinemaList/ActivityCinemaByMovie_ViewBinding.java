/*
 * Connects ActivityCinemaByMovie's four annotated view fields to views in its layout and sends
 * clicks on the location bar to locateGPS; unbind reverses both. The one-argument constructor
 * searches the window's decor view. Each required lookup fails when the id is missing or the view
 * has another type.
 */
package com.brivezo.ui.purchase.cinemaList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.PRListView;


public class ActivityCinemaByMovie_ViewBinding implements Unbinder {
  private ActivityCinemaByMovie target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View layLocationView;

  @UiThread
  public ActivityCinemaByMovie_ViewBinding(ActivityCinemaByMovie target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCinemaByMovie_ViewBinding(final ActivityCinemaByMovie target, View source) {
    this.target = target;

    View view;
    target.layTab = Utils.findRequiredViewAsType(source, R.id.lay_tab, "field 'layTab'", TabLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, com.brivezo.ptr.R.id.lv, "field 'lv'", PRListView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_location, "field 'layLocation' and method 'locateGPS'");
    target.layLocation = Utils.castView(view, R.id.lay_location, "field 'layLocation'", RelativeLayout.class);
    layLocationView = view;
    // The debouncing listener ignores further clicks until the next pass of the main loop, so a
    // double tap starts locating only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locateGPS(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCinemaByMovie target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layTab = null;
    target.lv = null;
    target.tvLocation = null;
    target.layLocation = null;

    layLocationView.setOnClickListener(null);
    layLocationView = null;
  }
}
