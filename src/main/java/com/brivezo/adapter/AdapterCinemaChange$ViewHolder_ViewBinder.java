/*
 * Supplies the ButterKnife view binder for AdapterCinemaChange.ViewHolder, passing each bind call
 * to a new CinemaChangeViewHolderUnbinder built from the holder, finder and source.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.CinemaChangeViewHolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterCinemaChange$ViewHolder_ViewBinder implements ViewBinder<AdapterCinemaChange.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterCinemaChange.ViewHolder holder, Object source) {
    return new CinemaChangeViewHolderUnbinder<>(holder, finder, source);
  }
}
