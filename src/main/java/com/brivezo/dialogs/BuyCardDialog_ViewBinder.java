/*
 * Answers each bind call for a BuyCardDialog with a new BuyCardDialogUnbinder made from the given
 * target, finder and source.
 */
package com.brivezo.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.BuyCardDialogUnbinder;

public final class BuyCardDialog_ViewBinder implements ViewBinder<BuyCardDialog> {
  @Override
  public Unbinder bind(Finder finder, BuyCardDialog target, Object source) {
    return new BuyCardDialogUnbinder<>(target, finder, source);
  }
}
