/*
 * Binds ActivityWebView's views by returning an ActivityWebViewUnbinder constructed from the
 * target, the finder and the source object.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ViewBinder;
import unnamed.ActivityWebViewUnbinder;

public final class ActivityWebView_ViewBinder implements ViewBinder<ActivityWebView> {
  @Override public Unbinder bind(Finder finder,
      ActivityWebView target, Object source) {
    return new ActivityWebViewUnbinder<>(target, finder, source);
  }
}
