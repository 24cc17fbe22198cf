/*
 * Binds an OrderStubDialog for ButterKnife by wrapping the finder, target and source in a new
 * OrderStubDialogUnbinder, which it returns.
 */
package com.brivezo.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.OrderStubDialogUnbinder;
import unnamed.ViewBinder;

public final class OrderStubDialog_ViewBinder implements ViewBinder<OrderStubDialog> {
  @Override
  public Unbinder bind(Finder finder, OrderStubDialog target, Object source) {
    return new OrderStubDialogUnbinder<>(target, finder, source);
  }
}
