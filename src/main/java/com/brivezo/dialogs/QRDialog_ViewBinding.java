/*
 * Finds the QR ImageView under a source view and assigns it to the dialog's ivQr field; unbind
 * clears it.
 */
package com.brivezo.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class QRDialog_ViewBinding implements Unbinder {
  private QRDialog target;

  @UiThread
  public QRDialog_ViewBinding(QRDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRDialog_ViewBinding(QRDialog target, View source) {
    this.target = target;

    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRDialog target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQr = null;
  }
}
