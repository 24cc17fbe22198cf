/*
 * Gives ButterKnife a binder for ActivityPayPasswordAdd that returns an
 * ActivityPayPasswordAddUnbinder built from the target, the finder and the given source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.ActivityPayPasswordAddUnbinder;

public final class ActivityPayPasswordAdd_ViewBinder implements ViewBinder<ActivityPayPasswordAdd> {
  @Override
  public Unbinder bind(final Finder finder, ActivityPayPasswordAdd target, Object source) {
    return new ActivityPayPasswordAddUnbinder<>(target, finder, source);
  }
}
