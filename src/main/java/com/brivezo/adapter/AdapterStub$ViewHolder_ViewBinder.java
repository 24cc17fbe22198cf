/*
 * Hands each bind call for an AdapterStub.ViewHolder to a new StubViewHolderUnbinder, passing
 * target, finder and source through unchanged.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.StubViewHolderUnbinder;

public final class AdapterStub$ViewHolder_ViewBinder implements ViewBinder<AdapterStub.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterStub.ViewHolder target, Object source) {
    return new StubViewHolderUnbinder<>(target, finder, source);
  }
}
