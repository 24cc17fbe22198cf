/*
 * Wires ActivityCinephileCardHelp's send button to its doClick method and removes that wiring
 * again on unbind.
 */
package com.brivezo.ui.cinephileCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class ActivityCinephileCardHelp_ViewBinding implements Unbinder {
  private ActivityCinephileCardHelp target;

  /**
   * Holds the button so unbind can detach the listener it installed.
   */
  private View view2131689659;

  @UiThread
  public ActivityCinephileCardHelp_ViewBinding(ActivityCinephileCardHelp target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCinephileCardHelp_ViewBinding(final ActivityCinephileCardHelp target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'doClick'");
    view2131689659 = view;
    // The debouncing listener ignores repeated taps that arrive close together, so finish() is not
    // triggered twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689659.setOnClickListener(null);
    view2131689659 = null;
  }
}
