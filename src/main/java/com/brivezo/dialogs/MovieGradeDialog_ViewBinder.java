/*
 * Answers each bind call for a MovieGradeDialog with a new MovieGradeDialogUnbinder made from the
 * given target, finder and source.
 */
package com.brivezo.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.MovieGradeDialogUnbinder;

public final class MovieGradeDialog_ViewBinder implements ViewBinder<MovieGradeDialog> {
  @Override
  public Unbinder bind(Finder finder, MovieGradeDialog target, Object source) {
    return new MovieGradeDialogUnbinder<>(target, finder, source);
  }
}
