package com.brivezo.ui.launcher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivezo.cinephile.R;
import com.brivezo.widget.ShimmerTextView;

import unnamed.DebouncedClickListener;
import unnamed.ViewFinder;

/**
 * Binds ActivitySplash's four view fields. Only lay_skip gets a click listener, and it calls
 * target.onClick.
 */
public class ActivitySplash_ViewBinding implements Unbinder {
  private ActivitySplash target;

  private View skipView;

  @UiThread
  public ActivitySplash_ViewBinding(ActivitySplash target) {
    // The window's decor view is the search root, so the ids must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySplash_ViewBinding(final ActivitySplash target, View source) {
    this.target = target;

    View view;
    target.tvCountdown = ViewFinder.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.laySplashImage = ViewFinder.findRequiredViewAsType(source, R.id.lay_splash_image, "field 'laySplashImage'", FrameLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.lay_skip, "field 'laySkip' and method 'onClick'");
    target.laySkip = ViewFinder.castView(view, R.id.lay_skip, "field 'laySkip'", LinearLayout.class);
    // Kept only so unbind() can detach the listener, which captures target.
    skipView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shimmerTv = ViewFinder.findRequiredViewAsType(source, R.id.position, "field 'shimmerTv'", ShimmerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySplash target = this.target;
    // target is cleared first, so a second unbind() throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountdown = null;
    target.laySplashImage = null;
    target.laySkip = null;
    target.shimmerTv = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
