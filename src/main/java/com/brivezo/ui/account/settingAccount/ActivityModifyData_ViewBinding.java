/*
 * Binds the profile screen's avatar image and two text fields into the target activity, and wires
 * three tappable layouts to the activity's single doClick(View) handler through debouncing
 * listeners. The constructor does all lookups at once and keeps each clickable view in a field so
 * unbind() can later detach its listener. unbind() then nulls the activity's view fields and may
 * run only once per binding.
 */
package com.brivezo.ui.account.settingAccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.RoundImageView;


public class ActivityModifyData_ViewBinding implements Unbinder {
  private ActivityModifyData target;

  private View viewModifyLayHead;

  private View viewModifyLayNickname;

  private View viewModifyLaySex;

  @UiThread
  public ActivityModifyData_ViewBinding(ActivityModifyData target) {
    // This form searches the activity's whole decor view, so it only works after setContentView
    // has put these ids on screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityModifyData_ViewBinding(final ActivityModifyData target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes ButterKnife throw here, naming the field from
    // the description string.
    target.modify_head_img = Utils.findRequiredViewAsType(source, R.id.modify_head_img, "field 'modify_head_img'", RoundImageView.class);
    target.modify_nickname_tv = Utils.findRequiredViewAsType(source, R.id.modify_nickname_tv, "field 'modify_nickname_tv'", TextView.class);
    target.modify_sex_tv = Utils.findRequiredViewAsType(source, R.id.modify_sex_tv, "field 'modify_sex_tv'", TextView.class);
    // All three layouts call the same target method, so the passed view is the only thing that
    // tells doClick which row was tapped.
    view = Utils.findRequiredView(source, R.id.modify_lay_head, "method 'doClick'");
    viewModifyLayHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_lay_nickname, "method 'doClick'");
    viewModifyLayNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_lay_sex, "method 'doClick'");
    viewModifyLaySex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityModifyData target = this.target;
    // The first call nulls target, so a second call throws here instead of running on views that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modify_head_img = null;
    target.modify_nickname_tv = null;
    target.modify_sex_tv = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    viewModifyLayHead.setOnClickListener(null);
    viewModifyLayHead = null;
    viewModifyLayNickname.setOnClickListener(null);
    viewModifyLayNickname = null;
    viewModifyLaySex.setOnClickListener(null);
    viewModifyLaySex = null;
  }
}
