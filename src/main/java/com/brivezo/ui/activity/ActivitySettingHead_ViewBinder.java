/*
 * Creates a HeadViewBinding for an ActivitySettingHead and returns it as the Unbinder for the
 * bound views.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.HeadViewBinding;

public final class ActivitySettingHead_ViewBinder implements ViewBinder<ActivitySettingHead> {
  @Override
  public Unbinder bind(Finder finder, ActivitySettingHead target, Object source) {
    return new HeadViewBinding<>(target, finder, source);
  }
}
