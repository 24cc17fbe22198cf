/*
 * Connects ButterKnife to PayOrderDirectlyDialog by passing the finder, target and source to a new
 * PayOrderDirectlyDialogUnbinder and returning it.
 */
package com.brivezo.dialogs.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.PayOrderDirectlyDialogUnbinder;
import unnamed.ViewBinder;

public final class PayOrderDirectlyDialog_ViewBinder implements ViewBinder<PayOrderDirectlyDialog> {
  @Override
  public Unbinder bind(Finder finder, PayOrderDirectlyDialog target, Object source) {
    return new PayOrderDirectlyDialogUnbinder<>(target, finder, source);
  }
}
