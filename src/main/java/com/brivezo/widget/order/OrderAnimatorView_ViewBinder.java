/*
 * Supplies the ViewBinder for OrderAnimatorView; bind does no lookup itself and passes all of its
 * work to an OrderAnimatorViewUnbinder.
 */
package com.brivezo.widget.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.OrderAnimatorViewUnbinder;
import unnamed.ViewBinder;

public final class OrderAnimatorView_ViewBinder implements ViewBinder<OrderAnimatorView> {
  @Override
  public Unbinder bind(Finder finder, OrderAnimatorView target, Object source) {
    // The constructor takes target first, unlike bind, and each call builds a new unbinder.
    return new OrderAnimatorViewUnbinder<>(target, finder, source);
  }
}
