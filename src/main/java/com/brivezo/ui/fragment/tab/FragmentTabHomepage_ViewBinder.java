/*
 * Supplies the home tab's view binding: method a returns a new TabHomepageUnbinder built from the
 * target, finder and source.
 */
package com.brivezo.ui.fragment.tab;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.TabHomepageUnbinder;
import unnamed.f;

/**
 * "电影"页面的ViewBinder实现
 *
 */
public final class FragmentTabHomepage_ViewBinder implements f<FragmentTabHomepage> {
  @Override public Unbinder a(Finder finder, FragmentTabHomepage target, Object source) {
    return new TabHomepageUnbinder<>(target, finder, source);
  }
}
