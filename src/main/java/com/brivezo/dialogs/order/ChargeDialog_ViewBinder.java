/*
 * Binds a ChargeDialog for ButterKnife by returning a new ChargeDialogUnbinder created from the
 * finder, target and source.
 */
package com.brivezo.dialogs.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ChargeDialogUnbinder;
import unnamed.ViewBinder;

public final class ChargeDialog_ViewBinder implements ViewBinder<ChargeDialog> {
  @Override
  public Unbinder bind(Finder finder, ChargeDialog target, Object source) {
    return new ChargeDialogUnbinder<>(target, finder, source);
  }
}
