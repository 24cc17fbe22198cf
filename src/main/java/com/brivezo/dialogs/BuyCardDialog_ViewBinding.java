/*
 * Attaches BuyCardDialog's annotated view fields and its click handler to views found under a
 * source view, and undoes that in unbind. The constructor looks up the title view and both buttons
 * by id, failing when a required view is missing or has the wrong type. Both buttons route clicks
 * through debouncing listeners to the same doClick, which then branches on the view id. The button
 * views are kept so unbind can detach their listeners.
 */
package com.brivezo.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.flat.FlatButton;


public class BuyCardDialog_ViewBinding implements Unbinder {
  private BuyCardDialog target;

  private View cancelButtonView;
  private View buyButtonView;

  @UiThread
  public BuyCardDialog_ViewBinding(BuyCardDialog target) {
    // Searches under the dialog window's decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyCardDialog_ViewBinding(final BuyCardDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description names both the field and the click method so a lookup failure points at both
    // uses of this id.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'doClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", FlatButton.class);
    cancelButtonView = view;
    // The debouncing listener ignores a quick repeat tap, so doClick runs once per press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'doClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", FlatButton.class);
    buyButtonView = view;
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
    BuyCardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target first means a second unbind hits the exception above instead of touching
    // null views.
    this.target = null;

    target.tvTitle = null;
    target.btnCancel = null;
    target.btnBuy = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
  }
}
