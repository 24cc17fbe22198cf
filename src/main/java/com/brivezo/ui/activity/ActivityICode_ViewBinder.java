/*
 * Binds ActivityICode's views for ButterKnife by returning an ICodeUnbinder built from the target,
 * finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.ICodeUnbinder;

public final class ActivityICode_ViewBinder implements ViewBinder<ActivityICode> {
  @Override public Unbinder bind(Finder finder, ActivityICode target, Object source) {
    return new ICodeUnbinder<>(target, finder, source);
  }
}
