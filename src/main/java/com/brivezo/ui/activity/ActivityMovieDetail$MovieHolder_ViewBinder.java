/*
 * Hands ButterKnife a MovieHolderBinder built from the holder, finder and source, which binds the
 * movie info views held by MovieHolder.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.MovieHolderBinder;
import unnamed.ViewBinder;

public final class ActivityMovieDetail$MovieHolder_ViewBinder implements ViewBinder<ActivityMovieDetail.MovieHolder> {
  @Override public Unbinder bind(Finder finder, ActivityMovieDetail.MovieHolder target, Object source) {
    return new MovieHolderBinder<>(target, finder, source);
  }
}
