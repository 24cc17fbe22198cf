/*
 * Links a ReplyPopup to views in its inflated layout: the constructor finds four required views by
 * id, stores them in the popup's fields and routes clicks on the background view and send button
 * through debouncing listeners to doClick. unbind undoes all of this and may run only once.
 */
package com.brivezo.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class ReplyPopup_ViewBinding implements Unbinder {
  private ReplyPopup target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View dismissView;

  private View sendView;

  @UiThread
  public ReplyPopup_ViewBinding(final ReplyPopup target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, naming the field and method in the error.
    view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'doClick'");
    target.view = view;
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'doClick'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyPopup target = this.target;
    // A second unbind fails here because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.view = null;
    target.edtContent = null;
    target.ivSend = null;
    target.tvCount = null;

    dismissView.setOnClickListener(null);
    dismissView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
