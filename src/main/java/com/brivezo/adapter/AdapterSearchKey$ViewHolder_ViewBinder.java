/*
 * Returns, for each bind call on an AdapterSearchKey.ViewHolder, a new SearchKeyViewHolderUnbinder
 * built from the same target, finder and source.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.SearchKeyViewHolderUnbinder;

public final class AdapterSearchKey$ViewHolder_ViewBinder implements ViewBinder<AdapterSearchKey.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterSearchKey.ViewHolder target, Object source) {
    return new SearchKeyViewHolderUnbinder<>(target, finder, source);
  }
}
