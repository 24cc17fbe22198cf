/*
 * Hands ButterKnife a ModifyNickNameBinder built from the target activity, finder and source,
 * which binds the nickname screen's views.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ModifyNickNameBinder;
import unnamed.ViewBinder;

public final class ActivityModifyNickName_ViewBinder implements ViewBinder<ActivityModifyNickName> {
  @Override public Unbinder bind(Finder finder, ActivityModifyNickName target, Object source) {
    return new ModifyNickNameBinder<>(target, finder, source);
  }
}
