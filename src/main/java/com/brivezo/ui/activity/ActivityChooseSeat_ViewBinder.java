/*
 * Builds the Unbinder for ActivityChooseSeat as a new ChooseSeatBinder from the given finder,
 * target activity and source object.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ChooseSeatBinder;
import unnamed.f;

public final class ActivityChooseSeat_ViewBinder implements f<ActivityChooseSeat> {
    @Override public Unbinder a(Finder finder, ActivityChooseSeat target, Object source) {
        return new ChooseSeatBinder<>(target, finder, source);
    }
}
