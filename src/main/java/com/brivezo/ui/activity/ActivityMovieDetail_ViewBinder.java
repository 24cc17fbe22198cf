/*
 * Hands ButterKnife a MovieDetailBinder built from the detail activity, finder and source, which
 * binds that activity's annotated views.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.MovieDetailBinder;
import unnamed.ViewBinder;

public final class ActivityMovieDetail_ViewBinder implements ViewBinder<ActivityMovieDetail> {
  @Override public Unbinder bind(Finder finder, ActivityMovieDetail target, Object source) {
    return new MovieDetailBinder<>(target, finder, source);
  }
}
