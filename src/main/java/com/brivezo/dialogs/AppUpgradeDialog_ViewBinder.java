/*
 * Answers each bind call for an AppUpgradeDialog with a new AppUpgradeDialogUnbinder made from the
 * given target, finder and source.
 */
package com.brivezo.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.AppUpgradeDialogUnbinder;

public final class AppUpgradeDialog_ViewBinder implements ViewBinder<AppUpgradeDialog> {
  @Override
  public Unbinder bind(Finder finder, AppUpgradeDialog target, Object source) {
    return new AppUpgradeDialogUnbinder<>(target, finder, source);
  }
}
