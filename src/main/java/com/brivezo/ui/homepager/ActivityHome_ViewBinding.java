/*
 * Binds ActivityHome's tabhost field to the view with id android.R.id.tabhost, found in the
 * window's decor view unless a source view is given, and clears that field on unbind.
 */
package com.brivezo.ui.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class ActivityHome_ViewBinding implements Unbinder {
    private ActivityHome target;

    @UiThread
    public ActivityHome_ViewBinding(ActivityHome target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityHome_ViewBinding(ActivityHome target, View source) {
        this.target = target;

        // Fails if the view is missing or is not a FragmentTabHost; the string names the field in
        // that error.
        target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityHome target = this.target;
        // A second unbind throws; the target is nulled before its field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabhost = null;
    }
}
