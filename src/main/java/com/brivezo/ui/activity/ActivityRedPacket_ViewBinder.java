/*
 * Binder that ButterKnife uses for ActivityRedPacket; it creates a RedPacketViewBinding over
 * target, finder and source and returns it.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.RedPacketViewBinding;
import unnamed.ViewBinder;

public final class ActivityRedPacket_ViewBinder implements ViewBinder<ActivityRedPacket> {
  @Override
  public Unbinder bind(Finder finder, ActivityRedPacket target, Object source) {
    return new RedPacketViewBinding<>(target, finder, source);
  }
}
