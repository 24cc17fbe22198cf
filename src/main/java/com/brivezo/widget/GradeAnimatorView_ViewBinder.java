/*
 * Builds the Unbinder for a GradeAnimatorView by passing the target, the Butterknife Finder and
 * the source object to a new GradeAnimatorViewUnbinder.
 */
package com.brivezo.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.GradeAnimatorViewUnbinder;
import unnamed.f;

public final class GradeAnimatorView_ViewBinder implements f<GradeAnimatorView> {
  @Override public Unbinder a(Finder finder, GradeAnimatorView target, Object source) {
    return new GradeAnimatorViewUnbinder<>(target, finder, source);
  }
}
