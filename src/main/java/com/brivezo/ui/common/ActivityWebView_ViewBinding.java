/*
 * Binds the close button, web view and web view layout of ActivityWebView by id, and clears them
 * on unbind.
 */
package com.brivezo.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.CinephileWebView;
import com.brivezo.widget.WebViewLayout;


public class ActivityWebView_ViewBinding implements Unbinder {
  private ActivityWebView target;

  @UiThread
  public ActivityWebView_ViewBinding(ActivityWebView target) {
    // Searches from the window's decor view, so setContentView must already have run, as it does
    // in ActivityWebView.onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityWebView_ViewBinding(ActivityWebView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", CinephileWebView.class);
    target.layWebView = Utils.findRequiredViewAsType(source, R.id.lay_web_view, "field 'layWebView'", WebViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityWebView target = this.target;
    // A second unbind throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.webView = null;
    target.layWebView = null;
  }
}
