/*
 * Fills an ActivitySplash's countdown text, splash image container, skip row and shimmer text
 * fields by id lookups from the window's decor view. The skip row's taps are routed to the
 * activity's onClick through a debounced listener. unbind may run only once: it nulls those fields
 * and detaches the listener.
 */
package com.brivezo.ui.launcher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.ShimmerTextView;


public class ActivitySplash_ViewBinding implements Unbinder {
  private ActivitySplash target;

  /**
   * Kept so that unbind can remove the listener, which holds the activity through the captured
   * target.
   */
  private View skipView;

  @UiThread
  public ActivitySplash_ViewBinding(ActivitySplash target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySplash_ViewBinding(final ActivitySplash target, View source) {
    this.target = target;

    View view;
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.laySplashImage = Utils.findRequiredViewAsType(source, R.id.lay_splash_image, "field 'laySplashImage'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_skip, "field 'laySkip' and method 'onClick'");
    target.laySkip = Utils.castView(view, R.id.lay_skip, "field 'laySkip'", LinearLayout.class);
    skipView = view;
    // Repeat taps in quick succession reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shimmerTv = Utils.findRequiredViewAsType(source, R.id.position, "field 'shimmerTv'", ShimmerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySplash target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountdown = null;
    target.laySplashImage = null;
    target.laySkip = null;
    target.shimmerTv = null;

    // Done after nulling the fields, since this binding still holds its own reference to the skip
    // view.
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
