/*
 * Supplies the ButterKnife view binder for AdapterCinema.ViewHolder, passing each bind call to a
 * new CinemaViewHolderUnbinder built from holder, finder and source.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.CinemaViewHolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterCinema$ViewHolder_ViewBinder implements ViewBinder<AdapterCinema.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterCinema.ViewHolder holder, Object source) {
    return new CinemaViewHolderUnbinder<>(holder, finder, source);
  }
}
