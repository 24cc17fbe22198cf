/*
 * Answers each bind call for a CinemaChangeDialog with a new CinemaChangeDialogUnbinder made from
 * the given target, finder and source.
 */
package com.brivezo.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.CinemaChangeDialogUnbinder;

public final class CinemaChangeDialog_ViewBinder implements ViewBinder<CinemaChangeDialog> {
  @Override
  public Unbinder bind(Finder finder, CinemaChangeDialog target, Object source) {
    return new CinemaChangeDialogUnbinder<>(target, finder, source);
  }
}
