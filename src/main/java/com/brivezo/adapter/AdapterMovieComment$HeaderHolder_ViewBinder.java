/*
 * Hands the comment header holder, finder and source straight to HeaderHolderUnbinder and returns
 * it as that holder's Unbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.HeaderHolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterMovieComment$HeaderHolder_ViewBinder implements ViewBinder<AdapterMovieComment.HeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterMovieComment.HeaderHolder target, Object source) {
    return new HeaderHolderUnbinder<>(target, finder, source);
  }
}
