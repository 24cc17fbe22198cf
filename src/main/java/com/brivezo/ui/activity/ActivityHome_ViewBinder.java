/*
 * Binds ActivityHome's views for ButterKnife by returning a HomeUnbinder built from the target,
 * finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.HomeUnbinder;

public final class ActivityHome_ViewBinder implements ViewBinder<ActivityHome> {
  @Override public Unbinder bind(Finder finder, ActivityHome target, Object source) {
    return new HomeUnbinder<>(target, finder, source);
  }
}
