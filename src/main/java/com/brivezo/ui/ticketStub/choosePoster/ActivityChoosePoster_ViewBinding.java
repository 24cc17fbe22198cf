/*
 * Fills ActivityChoosePoster's lv and layEmpty fields from the activity's decor view or a given
 * root view, and checks that each required view is present and has the expected type. unbind
 * clears both fields, and it may run only once.
 */
package com.brivezo.ui.ticketStub.choosePoster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.ptr.R;
import com.brivezo.ptr.view.EmptyLayout;


public class ActivityChoosePoster_ViewBinding implements Unbinder {
  private ActivityChoosePoster target;

  @UiThread
  public ActivityChoosePoster_ViewBinding(ActivityChoosePoster target) {
    // With no root view given, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityChoosePoster_ViewBinding(ActivityChoosePoster target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    // The list id comes from the ptr module's R class and the empty layout id from the app's R
    // class, which matches the activity's own annotations.
    target.layEmpty = Utils.findRequiredViewAsType(source, com.brivezo.cinephile.R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChoosePoster target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.layEmpty = null;
  }
}
