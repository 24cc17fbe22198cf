/*
 * Gives ButterKnife a binder for ActivityOrderList that returns an ActivityOrderListUnbinder built
 * from the target, the finder and the source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.ActivityOrderListUnbinder;

public final class ActivityOrderList_ViewBinder implements ViewBinder<ActivityOrderList> {
  @Override
  public Unbinder bind(final Finder finder, ActivityOrderList target, Object source) {
    return new ActivityOrderListUnbinder<>(target, finder, source);
  }
}
