/*
 * Hands view binding for ActivityCinemaSearch to ButterKnife, returning a CinemaSearchUnbinder
 * built from the target, finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.CinemaSearchUnbinder;
import unnamed.ViewBinder;

public final class ActivityCinemaSearch_ViewBinder implements ViewBinder<ActivityCinemaSearch> {
  @Override public Unbinder bind(Finder finder, ActivityCinemaSearch target, Object source) {
    return new CinemaSearchUnbinder<>(target, finder, source);
  }
}
