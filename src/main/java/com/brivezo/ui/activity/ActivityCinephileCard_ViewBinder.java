/*
 * Supplies ButterKnife's binder for ActivityCinephileCard by returning a new
 * CinephileCardViewBinding built from the target, finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.CinephileCardViewBinding;

public final class ActivityCinephileCard_ViewBinder implements ViewBinder<ActivityCinephileCard> {
  @Override
  public Unbinder bind(Finder finder, ActivityCinephileCard target, Object source) {
    return new CinephileCardViewBinding<>(target, finder, source);
  }
}
