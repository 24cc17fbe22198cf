/*
 * Builds the Unbinder for ActivityChooseSex as a new ChooseSexBinder from the given finder, target
 * activity and source object.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ChooseSexBinder;
import unnamed.f;

public final class ActivityChooseSex_ViewBinder implements f<ActivityChooseSex> {
    @Override public Unbinder a(Finder finder, ActivityChooseSex target, Object source) {
        return new ChooseSexBinder<>(target, finder, source);
    }
}
