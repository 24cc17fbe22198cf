/*
 * Hands the comment row holder, finder and source straight to HolderUnbinder and returns it as
 * that holder's Unbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.HolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterMovieComment$Holder_ViewBinder implements ViewBinder<AdapterMovieComment.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterMovieComment.Holder target, Object source) {
    return new HolderUnbinder<>(target, finder, source);
  }
}
