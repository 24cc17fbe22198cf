/*
 * Binding factory for ActivityLogin: each bind call returns a new ActivityLoginUnbinder built from
 * the given target, finder and source.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ActivityLoginUnbinder;
import unnamed.BindingFactory;

public final class ActivityLogin_ViewBinder implements BindingFactory<ActivityLogin> {
  @Override public Unbinder bind(Finder finder, ActivityLogin target, Object source) {
    return new ActivityLoginUnbinder<>(target, finder, source);
  }
}
