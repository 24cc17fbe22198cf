/*
 * Supplies ButterKnife's binder for ActivityFeedback by returning a FeedbackViewBinding for the
 * given target, finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.FeedbackViewBinding;

public final class ActivityFeedback_ViewBinder implements ViewBinder<ActivityFeedback> {
  @Override
  public Unbinder bind(Finder finder, ActivityFeedback target, Object source) {
    return new FeedbackViewBinding<>(target, finder, source);
  }
}
