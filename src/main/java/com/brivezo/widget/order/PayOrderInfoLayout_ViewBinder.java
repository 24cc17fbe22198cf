/*
 * Supplies the ViewBinder for PayOrderInfoLayout; bind does no lookup itself and returns a
 * PayOrderInfoLayoutUnbinder built from its three arguments.
 */
package com.brivezo.widget.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.PayOrderInfoLayoutUnbinder;
import unnamed.ViewBinder;

public final class PayOrderInfoLayout_ViewBinder implements ViewBinder<PayOrderInfoLayout> {
  @Override
  public Unbinder bind(Finder finder, PayOrderInfoLayout target, Object source) {
    // Each bind call creates a fresh Unbinder, whose unbind method releases the binding.
    return new PayOrderInfoLayoutUnbinder<>(target, finder, source);
  }
}
