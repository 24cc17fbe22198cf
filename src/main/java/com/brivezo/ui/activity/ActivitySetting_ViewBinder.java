/*
 * Creates a SettingViewBinding for an ActivitySetting and returns it as the Unbinder for its bound
 * views.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.SettingViewBinding;

public final class ActivitySetting_ViewBinder implements ViewBinder<ActivitySetting> {
  @Override
  public Unbinder bind(Finder finder, ActivitySetting target, Object source) {
    return new SettingViewBinding<>(target, finder, source);
  }
}
