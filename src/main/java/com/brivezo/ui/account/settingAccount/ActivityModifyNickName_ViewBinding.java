/*
 * Looks up the nickname EditText in the activity's view tree and stores it in the activity's
 * field, throwing at once if the id is missing or is not an EditText. unbind() clears that field.
 */
package com.brivezo.ui.account.settingAccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class ActivityModifyNickName_ViewBinding implements Unbinder {
  private ActivityModifyNickName target;

  @UiThread
  public ActivityModifyNickName_ViewBinding(ActivityModifyNickName target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityModifyNickName_ViewBinding(ActivityModifyNickName target, View source) {
    this.target = target;

    target.edtNickname = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'edtNickname'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityModifyNickName target = this.target;
    // target is nulled on the first call, so any later unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNickname = null;
  }
}
