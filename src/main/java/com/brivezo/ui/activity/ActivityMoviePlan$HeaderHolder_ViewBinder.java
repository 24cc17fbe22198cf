/*
 * Binds ActivityMoviePlan.HeaderHolder for ButterKnife by handing the holder, the finder and the
 * source to a HolderUnbinder and returning it as the Unbinder.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.HolderUnbinder;

public final class ActivityMoviePlan$HeaderHolder_ViewBinder implements ViewBinder<ActivityMoviePlan.HeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, final ActivityMoviePlan.HeaderHolder target, Object source) {
    return new HolderUnbinder<>(target, finder, source);
  }
}
