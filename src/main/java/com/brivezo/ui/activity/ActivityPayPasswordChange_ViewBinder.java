/*
 * Binder that ButterKnife uses for ActivityPayPasswordChange; it passes target, finder and source
 * to a PayPasswordChangeViewBinding and returns it.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.PayPasswordChangeViewBinding;
import unnamed.ViewBinder;

public final class ActivityPayPasswordChange_ViewBinder implements ViewBinder<ActivityPayPasswordChange> {
  @Override
  public Unbinder bind(Finder finder, ActivityPayPasswordChange target, Object source) {
    return new PayPasswordChangeViewBinding<>(target, finder, source);
  }
}
