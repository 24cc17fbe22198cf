/*
 * Hands ButterKnife a MoviePlanBinder built from the plan activity, finder and source, which binds
 * its annotated views.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.MoviePlanBinder;
import unnamed.ViewBinder;

public final class ActivityMoviePlan_ViewBinder implements ViewBinder<ActivityMoviePlan> {
  @Override public Unbinder bind(Finder finder, ActivityMoviePlan target, Object source) {
    return new MoviePlanBinder<>(target, finder, source);
  }
}
