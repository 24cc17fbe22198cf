/*
 * Binding factory for ActivityModifyData: each bind call returns a new ActivityModifyDataUnbinder
 * built from the given target, finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ActivityModifyDataUnbinder;
import unnamed.BindingFactory;

public final class ActivityModifyData_ViewBinder implements BindingFactory<ActivityModifyData> {
  @Override public Unbinder bind(Finder finder, ActivityModifyData target, Object source) {
    return new ActivityModifyDataUnbinder<>(target, finder, source);
  }
}
