/*
 * Supplies the ButterKnife view binder for AdapterBuyableMovie.ViewHolder, handing each bind call
 * to a new BuyableMovieViewHolderUnbinder made from the holder, finder and source.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.BuyableMovieViewHolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterBuyableMovie$ViewHolder_ViewBinder implements ViewBinder<AdapterBuyableMovie.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdapterBuyableMovie.ViewHolder holder, Object source) {
    return new BuyableMovieViewHolderUnbinder<>(holder, finder, source);
  }
}
