/*
 * Hands the plan row holder, finder and source straight to PlanViewHolderUnbinder and returns it
 * as that holder's Unbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.PlanViewHolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterMoviePlan$PlanViewHolder_ViewBinder implements ViewBinder<AdapterMoviePlan.PlanViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterMoviePlan.PlanViewHolder target, Object source) {
    return new PlanViewHolderUnbinder<>(target, finder, source);
  }
}
