/*
 * Binds the views of ActivityPayPasswordChange to its fields and routes their events to its
 * handlers: two buttons go to onClick, the confirm-password field's editor action goes to
 * onEditorAction, and touches on the background scroll view go to onTouch. The constructor looks
 * up every view under one root view. It keeps the four views that carry listeners in its own
 * fields. unbind must run exactly once; it clears the target's fields and then detaches those
 * listeners.
 */
package com.brivezo.ui.account.payPassword;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.ClearableEditText;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;


public class ActivityPayPasswordChange_ViewBinding implements Unbinder {
  private ActivityPayPasswordChange target;

  private View queryCodeView;

  private View passwordConfirmView;

  private View commitView;

  private View backgroundView;

  @UiThread
  public ActivityPayPasswordChange_ViewBinding(ActivityPayPasswordChange target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lint flags a touch listener that never calls performClick, and this annotation silences that
   * warning for the onTouch binding below.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ActivityPayPasswordChange_ViewBinding(final ActivityPayPasswordChange target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout, and the quoted text names
    // the field or method in that error.
    view = Utils.findRequiredView(source, R.id.view_logo, "field 'viewLogo'");
    target.viewLogo = view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.edtValidCode = Utils.findRequiredViewAsType(source, R.id.edt_valid_code, "field 'edtValidCode'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_query_valid_code, "field 'btnQueryValidCode' and method 'onClick'");
    target.btnQueryValidCode = Utils.castView(view, R.id.btn_query_valid_code, "field 'btnQueryValidCode'", FlatButton.class);
    queryCodeView = view;
    // The debouncing wrapper drops a click that follows another too closely. The commit button
    // below uses the same onClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.edt_password_confirm, "field 'edtPasswordConfirm' and method 'onEditorAction'");
    target.edtPasswordConfirm = Utils.castView(view, R.id.edt_password_confirm, "field 'edtPasswordConfirm'", ClearableEditText.class);
    passwordConfirmView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The boolean from the target goes back to TextView, where true marks the editor action as
        // handled.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", FlatButton.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layContent = Utils.findRequiredViewAsType(source, com.m7.imkfsdk.R.id.lay_content, "field 'layContent'", ResizeRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sv_background, "method 'onTouch'");
    backgroundView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returning true from the target consumes the touch, and the scroll view then skips its
        // own touch handling for that event.
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPayPasswordChange target = this.target;
    // A second unbind throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLogo = null;
    target.tvPhone = null;
    target.edtValidCode = null;
    target.btnQueryValidCode = null;
    target.edtPassword = null;
    target.edtPasswordConfirm = null;
    target.tvMessage = null;
    target.btnCommit = null;
    target.layContent = null;

    queryCodeView.setOnClickListener(null);
    queryCodeView = null;
    ((TextView) passwordConfirmView).setOnEditorActionListener(null);
    passwordConfirmView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backgroundView.setOnTouchListener(null);
    backgroundView = null;
  }
}
