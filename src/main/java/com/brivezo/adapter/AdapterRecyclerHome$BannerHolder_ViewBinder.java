/*
 * Creates the Unbinder for AdapterRecyclerHome.BannerHolder by passing the target holder, finder
 * and source straight into a new AdapterRecyclerHomeBannerUnbinder.
 */
package com.brivezo.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.AdapterRecyclerHomeBannerUnbinder;
import unnamed.f;

public final class AdapterRecyclerHome$BannerHolder_ViewBinder implements f<AdapterRecyclerHome.BannerHolder> {
  @Override
  public Unbinder a(Finder finder, AdapterRecyclerHome.BannerHolder target, Object source) {
    return new AdapterRecyclerHomeBannerUnbinder<>(target, finder, source);
  }
}
