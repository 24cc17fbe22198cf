/*
 * Supplies ButterKnife's binder for ActivityCinephileCardHelp by returning a new
 * CinephileCardHelpViewBinding built from the target, finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.CinephileCardHelpViewBinding;

public final class ActivityCinephileCardHelp_ViewBinder implements ViewBinder<ActivityCinephileCardHelp> {
  @Override
  public Unbinder bind(Finder finder, ActivityCinephileCardHelp target, Object source) {
    return new CinephileCardHelpViewBinding<>(target, finder, source);
  }
}
