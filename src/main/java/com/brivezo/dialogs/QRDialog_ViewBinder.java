/*
 * Binds a QRDialog for ButterKnife by returning a new QRDialogUnbinder built from the finder,
 * target and source.
 */
package com.brivezo.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.QRDialogUnbinder;
import unnamed.ViewBinder;

public final class QRDialog_ViewBinder implements ViewBinder<QRDialog> {
  @Override
  public Unbinder bind(Finder finder, QRDialog target, Object source) {
    return new QRDialogUnbinder<>(target, finder, source);
  }
}
