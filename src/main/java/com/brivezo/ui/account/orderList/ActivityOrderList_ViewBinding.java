/*
 * Connects ActivityOrderList's lv field to the PRMListView with id lv, and clears it again on
 * unbind. The one-argument constructor searches the window's decor view. unbind nulls the field
 * and throws if it is called a second time.
 */
package com.brivezo.ui.account.orderList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.ptr.PRMListView;
import com.brivezo.ptr.R;


public class ActivityOrderList_ViewBinding implements Unbinder {
  private ActivityOrderList target;

  @UiThread
  public ActivityOrderList_ViewBinding(ActivityOrderList target) {
    this(target, target.getWindow()
        .getDecorView());
  }

  @UiThread
  public ActivityOrderList_ViewBinding(ActivityOrderList target, View source) {
    this.target = target;

    // Throws with a message naming field 'lv' if the view is missing or is not a PRMListView.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", PRMListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
