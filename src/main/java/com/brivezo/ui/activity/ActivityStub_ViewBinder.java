/*
 * Binds ActivityStub's views by returning an ActivityStubUnbinder constructed from the target, the
 * finder and the source object.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.ActivityStubUnbinder;

public final class ActivityStub_ViewBinder implements ViewBinder<ActivityStub> {
  @Override public Unbinder bind(Finder finder,
      ActivityStub target, Object source) {
    return new ActivityStubUnbinder<>(target, finder, source);
  }
}
