/*
 * Binds GradeAnimatorView's child views by id into its package-visible fields, and routes clicks
 * on the three grade rows to its onClick. The ButterKnife Utils lookups fail with an exception
 * when a required view is absent or has the wrong type, which names the field in the message. The
 * three row views are kept here so that unbind can detach their click listeners. unbind clears
 * every binding, and it may run only once per instance.
 */
package com.brivezo.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class GradeAnimatorView_ViewBinding implements Unbinder {
    private GradeAnimatorView target;

    /**
     * These views are held only so that unbind can remove the listeners set on them, after the
     * target's fields have been nulled.
     */
    private View mediumLayoutView;
    private View badLayoutView;
    private View goodLayoutView;

    @UiThread
    public GradeAnimatorView_ViewBinding(GradeAnimatorView target) {
        // Uses the view itself as the source of lookups, which matches ButterKnife.bind(this,
        // this) in GradeAnimatorView.init.
        this(target, target);
    }

    @UiThread
    public GradeAnimatorView_ViewBinding(final GradeAnimatorView target, View source) {
        this.target = target;

        target.viewTrackMedium = Utils.findRequiredViewAsType(source, R.id.view_track_medium, "field 'viewTrackMedium'", ImageView.class);
        target.tvMediumPercentage = Utils.findRequiredViewAsType(source, R.id.tv_medium_percentage, "field 'tvMediumPercentage'", TextView.class);
        // The description names both the field and the onClick method so that a lookup failure
        // says what needed the view.
        View view_layGradeMedium = Utils.findRequiredView(source, R.id.lay_grade_medium, "field 'layGradeMedium' and method 'onClick'");
        target.layGradeMedium = Utils.castView(view_layGradeMedium, R.id.lay_grade_medium, "field 'layGradeMedium'", RelativeLayout.class);
        mediumLayoutView = view_layGradeMedium;
        // ButterKnife's debouncing listener ignores further clicks until its posted reset runs, so
        // a rapid double tap on any row reaches target.onClick once.
        view_layGradeMedium.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.viewTrackBad = Utils.findRequiredViewAsType(source, R.id.view_track_bad, "field 'viewTrackBad'", ImageView.class);
        target.tvBadPercentage = Utils.findRequiredViewAsType(source, R.id.tv_bad_percentage, "field 'tvBadPercentage'", TextView.class);
        View view_layGradeBad = Utils.findRequiredView(source, R.id.lay_grade_bad, "field 'layGradeBad' and method 'onClick'");
        target.layGradeBad = Utils.castView(view_layGradeBad, R.id.lay_grade_bad, "field 'layGradeBad'", RelativeLayout.class);
        badLayoutView = view_layGradeBad;
        view_layGradeBad.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.viewTrackGood = Utils.findRequiredViewAsType(source, R.id.view_track_good, "field 'viewTrackGood'", ImageView.class);
        target.tvGoodPercentage = Utils.findRequiredViewAsType(source, R.id.tv_good_percentage, "field 'tvGoodPercentage'", TextView.class);
        View view_layGradeGood = Utils.findRequiredView(source, R.id.lay_grade_good, "field 'layGradeGood' and method 'onClick'");
        target.layGradeGood = Utils.castView(view_layGradeGood, R.id.lay_grade_good, "field 'layGradeGood'", RelativeLayout.class);
        goodLayoutView = view_layGradeGood;
        view_layGradeGood.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing the target field before nulling the views makes a second call fail with
        // IllegalStateException instead of nulling the views again.
        GradeAnimatorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewTrackMedium = null;
        target.tvMediumPercentage = null;
        target.layGradeMedium = null;

        target.viewTrackBad = null;
        target.tvBadPercentage = null;
        target.layGradeBad = null;

        target.viewTrackGood = null;
        target.tvGoodPercentage = null;
        target.layGradeGood = null;


        // Removing the listener drops the anonymous class's reference to the target, which would
        // otherwise stay reachable from the view.
        mediumLayoutView.setOnClickListener(null);
        mediumLayoutView = null;

        badLayoutView.setOnClickListener(null);
        badLayoutView = null;

        goodLayoutView.setOnClickListener(null);
        goodLayoutView = null;

    }
}
