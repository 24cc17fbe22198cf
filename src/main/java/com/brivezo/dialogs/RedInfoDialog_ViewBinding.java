/*
 * Hooks the dialog's cancel button to doClick through a debouncing click listener; unbind removes
 * that listener.
 */
package com.brivezo.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class RedInfoDialog_ViewBinding implements Unbinder {
  private RedInfoDialog target;

  private View viewBtnCancel;

  @UiThread
  public RedInfoDialog_ViewBinding(RedInfoDialog target) {
    // The default source is the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedInfoDialog_ViewBinding(final RedInfoDialog target, View source) {
    this.target = target;

    View view;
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
    // Calling unbind a second time throws; the dialog has no bound fields, so only the button's
    // listener is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
