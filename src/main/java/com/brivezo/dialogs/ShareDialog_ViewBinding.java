/*
 * Connects ShareDialog to its views. The constructor looks up three layout targets and the cancel
 * button under a source view, stores the layouts in the dialog's fields, and routes every click to
 * doClick through a debouncing listener. It keeps each view so unbind can detach the listeners and
 * clear the dialog's fields; unbind works once, and a second call throws IllegalStateException.
 */
package com.brivezo.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View viewLayWechat;

  private View viewLayWechatMoments;

  private View viewLayQzone;

  private View viewBtnCancel;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Uses the window's decor view, so the layout must already be set on the dialog for the
    // lookups to find the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.lay_qzone, "field 'layQzone' and method 'doClick'");
    target.layQzone = Utils.castView(view, R.id.lay_qzone, "field 'layQzone'", LinearLayout.class);
    viewLayQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_wechat_moments, "field 'layWechatMoments' and method 'doClick'");
    target.layWechatMoments = Utils.castView(view, R.id.lay_wechat_moments, "field 'layWechatMoments'", LinearLayout.class);
    viewLayWechatMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_wechat, "field 'layWechat' and method 'doClick'");
    target.layWechat = Utils.castView(view, R.id.lay_wechat, "field 'layWechat'", LinearLayout.class);
    viewLayWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    // The cancel button has no field, only the click route.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'doClick'");
    viewBtnCancel = view;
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
    ShareDialog target = this.target;
    // target doubles as the bound flag and is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layQzone = null;
    target.layWechatMoments = null;
    target.layWechat = null;

    viewLayQzone.setOnClickListener(null);
    viewLayQzone = null;
    viewLayWechatMoments.setOnClickListener(null);
    viewLayWechatMoments = null;
    viewLayWechat.setOnClickListener(null);
    viewLayWechat = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
