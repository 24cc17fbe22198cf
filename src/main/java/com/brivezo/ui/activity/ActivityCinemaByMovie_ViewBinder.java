/*
 * Hands view binding for ActivityCinemaByMovie to ButterKnife, returning a CinemaByMovieUnbinder
 * built from the target, finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.CinemaByMovieUnbinder;
import unnamed.ViewBinder;

public final class ActivityCinemaByMovie_ViewBinder implements ViewBinder<ActivityCinemaByMovie> {
  @Override public Unbinder bind(Finder finder, ActivityCinemaByMovie target, Object source) {
    return new CinemaByMovieUnbinder<>(target, finder, source);
  }
}
