/*
 * Hands the tip holder, finder and source straight to TipViewHolderUnbinder and returns it as that
 * holder's Unbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.TipViewHolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterMoviePlan$TipViewHolder_ViewBinder implements ViewBinder<AdapterMoviePlan.TipViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterMoviePlan.TipViewHolder target, Object source) {
    return new TipViewHolderUnbinder<>(target, finder, source);
  }
}
