/*
 * Creates the Unbinder for AdapterRecyclerHome.CardHolder by passing the target holder, finder and
 * source straight into a new AdapterRecyclerHomeCardUnbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.AdapterRecyclerHomeCardUnbinder;
import unnamed.f;

public final class AdapterRecyclerHome$CardHolder_ViewBinder implements f<AdapterRecyclerHome.CardHolder> {
  @Override
  public Unbinder a(Finder finder, AdapterRecyclerHome.CardHolder target, Object source) {
    return new AdapterRecyclerHomeCardUnbinder<>(target, finder, source);
  }
}
