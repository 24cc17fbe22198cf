/*
 * Gives ButterKnife a binder for ActivityOrderDetail that returns an ActivityOrderDetailUnbinder
 * built from the target, the finder and the source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.ActivityOrderDetailUnbinder;

public final class ActivityOrderDetail_ViewBinder implements ViewBinder<ActivityOrderDetail> {
  @Override
  public Unbinder bind(final Finder finder, ActivityOrderDetail target, Object source) {
    return new ActivityOrderDetailUnbinder<>(target, finder, source);
  }
}
