/*
 * Creates a SplashViewBinding for an ActivitySplash and returns it as the Unbinder for its bound
 * views.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.SplashViewBinding;

public final class ActivitySplash_ViewBinder implements ViewBinder<ActivitySplash> {
  @Override
  public Unbinder bind(Finder finder, ActivitySplash target, Object source) {
    return new SplashViewBinding<>(target, finder, source);
  }
}
