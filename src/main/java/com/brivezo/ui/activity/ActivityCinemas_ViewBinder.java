/*
 * Supplies ButterKnife's binder for ActivityCinemas by returning a new CinemasViewBinding built
 * from the target, finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.CinemasViewBinding;

public final class ActivityCinemas_ViewBinder implements ViewBinder<ActivityCinemas> {
  @Override
  public Unbinder bind(Finder finder, ActivityCinemas target, Object source) {
    return new CinemasViewBinding<>(target, finder, source);
  }
}
