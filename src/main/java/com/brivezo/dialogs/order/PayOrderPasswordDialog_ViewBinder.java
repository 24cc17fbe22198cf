/*
 * Connects ButterKnife to PayOrderPasswordDialog by passing the finder, target and source to a new
 * PayOrderPasswordDialogUnbinder and returning it.
 */
package com.brivezo.dialogs.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.PayOrderPasswordDialogUnbinder;
import unnamed.ViewBinder;

public final class PayOrderPasswordDialog_ViewBinder implements ViewBinder<PayOrderPasswordDialog> {
  @Override
  public Unbinder bind(Finder finder, PayOrderPasswordDialog target, Object source) {
    return new PayOrderPasswordDialogUnbinder<>(target, finder, source);
  }
}
