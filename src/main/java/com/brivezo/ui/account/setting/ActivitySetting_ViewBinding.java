/*
 * Binds six views of ActivitySetting to its fields and routes clicks on five views, the logout
 * button and four rows, to its single onClick. Each clickable view is kept here so that unbind can
 * remove its listener after clearing the target's fields. unbind works once and throws if called
 * again.
 */
package com.brivezo.ui.account.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.SwitchButton;
import com.brivezo.widget.flat.FlatButton;


public class ActivitySetting_ViewBinding implements Unbinder {
  private ActivitySetting target;

  private View logoutView;

  private View setPasswordView;

  private View clearCacheView;

  private View gradeView;

  private View contactServerView;

  @UiThread
  public ActivitySetting_ViewBinding(ActivitySetting target) {
    // The decor view makes the whole window layout the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySetting_ViewBinding(final ActivitySetting target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the named class, and the quoted
    // text names the field in that message.
    target.tvUserMobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tvUserMobile'", TextView.class);
    target.tvPayPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_pay_password_hint, "field 'tvPayPasswordHint'", TextView.class);
    target.swbtnUsePassword = Utils.findRequiredViewAsType(source, R.id.swbtn_use_password, "field 'swbtnUsePassword'", SwitchButton.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", FlatButton.class);
    logoutView = view;
    // All five listeners call the same target.onClick with the clicked view, which tells them
    // apart by id. The debouncing wrapper drops clicks that follow too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // These rows have no field on the target, so the binding holds the only reference needed to
    // detach them later.
    view = Utils.findRequiredView(source, R.id.lay_set_password, "method 'onClick'");
    setPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_clear_cache, "method 'onClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_grade, "method 'onClick'");
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_contact_server, "method 'onClick'");
    contactServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that a repeat call fails at the check above.
    this.target = null;

    target.tvUserMobile = null;
    target.tvPayPasswordHint = null;
    target.swbtnUsePassword = null;
    target.tvCacheSize = null;
    target.btnLogout = null;
    target.tvVersion = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    logoutView.setOnClickListener(null);
    logoutView = null;
    setPasswordView.setOnClickListener(null);
    setPasswordView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    contactServerView.setOnClickListener(null);
    contactServerView = null;
  }
}
