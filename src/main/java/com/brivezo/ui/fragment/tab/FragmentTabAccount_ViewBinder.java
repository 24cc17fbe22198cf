/*
 * Supplies the account tab's view binding: method a returns a new TabAccountUnbinder built from
 * the target, finder and source.
 */
package com.brivezo.ui.fragment.tab;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.TabAccountUnbinder;
import unnamed.f;

/**
 * Tab页面Fragment中“我的”页面的ViewBinder实现
 *
 */
public final class FragmentTabAccount_ViewBinder implements f<FragmentTabAccount> {
  @Override public Unbinder a(Finder finder, FragmentTabAccount target, Object source) {
    return new TabAccountUnbinder<>(target, finder, source);
  }
}
