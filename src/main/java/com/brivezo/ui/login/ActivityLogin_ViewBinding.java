/*
 * Connects ActivityLogin's view fields to views found under a root view, routes clicks from the
 * three buttons to its handlers, and undoes all of it in unbind. The one-argument constructor uses
 * the window's decor view as that root. Each lookup is required, so a missing or mistyped view
 * fails binding at once instead of leaving a null field.
 */
package com.brivezo.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.ClearableEditText;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;


public class ActivityLogin_ViewBinding implements Unbinder {
    private ActivityLogin target;

    /**
     * Kept so unbind can detach the click listeners it attached.
     */
    private View querySmsClickView;
    private View queryVoiceClickView;
    private View commitClickView;

    @UiThread
    public ActivityLogin_ViewBinding(ActivityLogin target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityLogin_ViewBinding(ActivityLogin target, View source) {
        this.target = target;

        target.ivBackgroundPoster = Utils.findRequiredViewAsType(source, R.id.iv_background_poster, "field 'ivBackgroundPoster'", ImageView.class);
        target.svBackground = Utils.findRequiredViewAsType(source, R.id.sv_background, "field 'svBackground'", ScrollView.class);
        target.viewLogo = Utils.findRequiredView(source, R.id.view_logo, "field 'viewLogo'");
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", ClearableEditText.class);
        target.edtValidCode = Utils.findRequiredViewAsType(source, R.id.edt_valid_code, "field 'edtValidCode'", ClearableEditText.class);
        View view;
        // The SMS button and the commit button share onClick, which switches on the view id.
        view = Utils.findRequiredView(source, R.id.btn_query_sms_code, "field 'btnQuerySmsCode' and method 'onClick'");
        target.btnQuerySmsCode = Utils.castView(view, R.id.btn_query_sms_code, "field 'btnQuerySmsCode'", Button.class);
        querySmsClickView = view;
        // The debouncing listener filters rapid repeat clicks before the handler is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_query_voice_code, "field 'btnQueryVoiceCode' and method 'onClickVoiceCode'");
        target.btnQueryVoiceCode = Utils.castView(view, R.id.btn_query_voice_code, "field 'btnQueryVoiceCode'", Button.class);
        queryVoiceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVoiceCode(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        commitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Uses the same foreign R id as the matching field in ActivityLogin.
        target.layContent = Utils.findRequiredViewAsType(source, com.m7.imkfsdk.R.id.lay_content, "field 'layContent'", ResizeRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLogin target = this.target;
        // A second unbind throws; target is cleared before fields are nulled, so repeated calls
        // are caught early.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBackgroundPoster = null;
        target.svBackground = null;
        target.viewLogo = null;
        target.edtPhone = null;
        target.edtValidCode = null;
        target.btnQuerySmsCode = null;
        target.btnQueryVoiceCode = null;
        target.btnCommit = null;
        target.layContent = null;

        // Removing the listeners stops the views from referencing the activity through the handler
        // closures.
        querySmsClickView.setOnClickListener(null);
        querySmsClickView = null;
        queryVoiceClickView.setOnClickListener(null);
        queryVoiceClickView = null;
        commitClickView.setOnClickListener(null);
        commitClickView = null;
    }
}
