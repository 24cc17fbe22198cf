/*
 * Binds a ShareDialog for ButterKnife by returning a new ShareDialogUnbinder made from the finder,
 * target and source.
 */
package com.brivezo.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ShareDialogUnbinder;
import unnamed.ViewBinder;

public final class ShareDialog_ViewBinder implements ViewBinder<ShareDialog> {
  @Override
  public Unbinder bind(Finder finder, ShareDialog target, Object source) {
    return new ShareDialogUnbinder<>(target, finder, source);
  }
}
