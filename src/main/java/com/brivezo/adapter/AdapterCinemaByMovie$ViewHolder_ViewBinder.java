/*
 * Supplies the ButterKnife view binder for AdapterCinemaByMovie.ViewHolder, passing each bind call
 * to a new CinemaByMovieViewHolderUnbinder built from the holder, finder and source object.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.CinemaByMovieViewHolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterCinemaByMovie$ViewHolder_ViewBinder implements ViewBinder<AdapterCinemaByMovie.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterCinemaByMovie.ViewHolder holder, Object source) {
    return new CinemaByMovieViewHolderUnbinder<>(holder, finder, source);
  }
}
