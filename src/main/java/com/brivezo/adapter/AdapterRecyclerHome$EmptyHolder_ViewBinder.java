/*
 * Creates the Unbinder for AdapterRecyclerHome.EmptyHolder by passing the target holder, finder
 * and source straight into a new AdapterRecyclerHomeEmptyUnbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.AdapterRecyclerHomeEmptyUnbinder;
import unnamed.f;

public final class AdapterRecyclerHome$EmptyHolder_ViewBinder implements f<AdapterRecyclerHome.EmptyHolder> {
  @Override
  public Unbinder a(Finder finder, AdapterRecyclerHome.EmptyHolder target, Object source) {
    return new AdapterRecyclerHomeEmptyUnbinder<>(target, finder, source);
  }
}
