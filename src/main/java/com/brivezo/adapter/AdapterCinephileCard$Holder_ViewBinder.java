/*
 * Supplies the ButterKnife view binder for AdapterCinephileCard.Holder, passing each bind call to
 * a new CardHolderUnbinder built from holder, finder and source.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.CardHolderUnbinder;
import unnamed.ViewBinder;

public final class AdapterCinephileCard$Holder_ViewBinder implements ViewBinder<AdapterCinephileCard.Holder> {
  @Override
  public Unbinder bind(Finder finder, AdapterCinephileCard.Holder holder, Object source) {
    return new CardHolderUnbinder<>(holder, finder, source);
  }
}
