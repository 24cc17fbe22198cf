/*
 * Creates the Unbinder for AdapterRvPlan.ViewHolder by passing the target holder, finder and
 * source straight into a new AdapterRvPlanViewHolderUnbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.AdapterRvPlanViewHolderUnbinder;
import unnamed.f;

public final class AdapterRvPlan$ViewHolder_ViewBinder implements f<AdapterRvPlan.ViewHolder> {
  @Override
  public Unbinder a(Finder finder, AdapterRvPlan.ViewHolder target, Object source) {
    return new AdapterRvPlanViewHolderUnbinder<>(target, finder, source);
  }
}
