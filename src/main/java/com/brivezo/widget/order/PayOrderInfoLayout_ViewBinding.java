/*
 * Connects the four TextView fields of PayOrderInfoLayout to views found by id, and clears them
 * again on unbind. The constructor fills the fields, and unbind sets them back to null. unbind may
 * run only once per instance, because the second call finds no target and throws.
 */
package com.brivezo.widget.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class PayOrderInfoLayout_ViewBinding implements Unbinder {

    private PayOrderInfoLayout target;

    @UiThread
    public PayOrderInfoLayout_ViewBinding(PayOrderInfoLayout target) {
        // The layout is used both as the object that receives the fields and as the view searched
        // for the ids.
        this(target, target);
    }

    @UiThread
    public PayOrderInfoLayout_ViewBinding(PayOrderInfoLayout target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id under source and casts the result to TextView.
        // The quoted field name is used in its error message when the view is missing.
        target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
        target.tvPlanInfo = Utils.findRequiredViewAsType(source, R.id.tv_plan_info, "field 'tvPlanInfo'", TextView.class);
        target.tvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'tvCinemaName'", TextView.class);
        target.tvSeatInfo = Utils.findRequiredViewAsType(source, R.id.tv_seat_info, "field 'tvSeatInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayOrderInfoLayout target = this.target;
        // The target is nulled on the first call, so any later call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMovieName = null;
        target.tvPlanInfo = null;
        target.tvCinemaName = null;
        target.tvSeatInfo = null;
    }
}
