/*
 * Creates the Unbinder for AdapterOrder.ViewHolder by passing the target holder, finder and source
 * straight into a new AdapterOrderViewHolderUnbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.AdapterOrderViewHolderUnbinder;
import unnamed.f;

public final class AdapterOrder$ViewHolder_ViewBinder implements f<AdapterOrder.ViewHolder> {
  @Override
  public Unbinder a(Finder finder, AdapterOrder.ViewHolder target, Object source) {
    return new AdapterOrderViewHolderUnbinder<>(target, finder, source);
  }
}
