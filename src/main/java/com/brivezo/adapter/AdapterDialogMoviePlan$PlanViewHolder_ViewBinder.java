/*
 * Hands the dialog plan row holder, finder and source straight to DialogPlanViewHolderUnbinder and
 * returns it as that holder's Unbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.DialogPlanViewHolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterDialogMoviePlan$PlanViewHolder_ViewBinder implements ViewBinder<AdapterDialogMoviePlan.PlanViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterDialogMoviePlan.PlanViewHolder target, Object source) {
    return new DialogPlanViewHolderUnbinder<>(target, finder, source);
  }
}
