/*
 * Binds the add-password screen's view fields and its commit and skip click handlers from a view
 * tree, and clears them in unbind. Each lookup is required, so a missing id or a view of the wrong
 * type throws while the screen is being bound. The skip view has no field on the activity; it is
 * found only to attach its handler, and it is kept here so that unbind can detach the handler.
 * Bindings can be cleared only once.
 */
package com.brivezo.ui.account.payPassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.ClearableEditText;
import com.brivezo.widget.TitleLayout;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;


public class ActivityPayPasswordAdd_ViewBinding implements Unbinder {
  private ActivityPayPasswordAdd target;

  /**
   * The commit and skip views are held only so that unbind can remove their listeners.
   */
  private View commitView;
  private View skipView;

  @UiThread
  public ActivityPayPasswordAdd_ViewBinding(ActivityPayPasswordAdd target) {
    // Binds against the activity's decor view, so setContentView must run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPayPasswordAdd_ViewBinding(final ActivityPayPasswordAdd target, View source) {
    this.target = target;

    View view;
    target.ivBackgroundPoster = Utils.findRequiredViewAsType(source, R.id.iv_background_poster, "field 'ivBackgroundPoster'", ImageView.class);
    target.svBackground = Utils.findRequiredViewAsType(source, R.id.sv_background, "field 'svBackground'", ScrollView.class);
    target.layTitleBar = Utils.findRequiredViewAsType(source, R.id.lay_title_bar, "field 'layTitleBar'", TitleLayout.class);
    target.viewLogo = Utils.findRequiredView(source, R.id.view_logo, "field 'viewLogo'");
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", ClearableEditText.class);
    target.edtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.edt_password_confirm, "field 'edtPasswordConfirm'", ClearableEditText.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", FlatButton.class);
    commitView = view;
    // Commit and skip both forward to the activity's single onClick, which tells them apart by id;
    // the debouncing listener filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This id comes from the core module's R class, not the app's own R class.
    target.layContent = Utils.findRequiredViewAsType(source, com.brivezo.core.R.id.lay_content, "field 'layContent'", ResizeRelativeLayout.class);
    // Only the click handler is bound for skip, because the activity declares no field for it.
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPayPasswordAdd target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field on the activity, including btnCommit, which refreshMessage uses.
    target.ivBackgroundPoster = null;
    target.svBackground = null;
    target.layTitleBar = null;
    target.viewLogo = null;
    target.edtPassword = null;
    target.edtPasswordConfirm = null;
    target.tvMessage = null;
    target.btnCommit = null;
    target.layContent = null;

    // Removes both click listeners, since each one reaches the activity through target.
    commitView.setOnClickListener(null);
    commitView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
