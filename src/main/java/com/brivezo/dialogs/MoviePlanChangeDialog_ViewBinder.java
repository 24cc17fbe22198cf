/*
 * Connects ButterKnife to MoviePlanChangeDialog by passing the finder, target and source to a new
 * MoviePlanChangeDialogUnbinder and returning it.
 */
package com.brivezo.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.MoviePlanChangeDialogUnbinder;
import unnamed.ViewBinder;

public final class MoviePlanChangeDialog_ViewBinder implements ViewBinder<MoviePlanChangeDialog> {
  @Override
  public Unbinder bind(Finder finder, MoviePlanChangeDialog target, Object source) {
    return new MoviePlanChangeDialogUnbinder<>(target, finder, source);
  }
}
