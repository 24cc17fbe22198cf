/*
 * Creates the Unbinder for AdapterRecyclerHome.MovieHolder by passing the target holder, finder
 * and source straight into a new AdapterRecyclerHomeMovieUnbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.AdapterRecyclerHomeMovieUnbinder;
import unnamed.f;

public final class AdapterRecyclerHome$MovieHolder_ViewBinder implements f<AdapterRecyclerHome.MovieHolder> {
  @Override
  public Unbinder a(Finder finder, AdapterRecyclerHome.MovieHolder target, Object source) {
    return new AdapterRecyclerHomeMovieUnbinder<>(target, finder, source);
  }
}
