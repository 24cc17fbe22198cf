/*
 * Builds the Unbinder for ActivityChoosePoster as a new ChoosePosterBinder from the given finder,
 * target activity and source object.
 */
package com.brivezo.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.ChoosePosterBinder;
import unnamed.f;

public final class ActivityChoosePoster_ViewBinder implements f<ActivityChoosePoster> {
    @Override public Unbinder a(Finder finder, ActivityChoosePoster target, Object source) {
        return new ChoosePosterBinder<>(target, finder, source);
    }
}
