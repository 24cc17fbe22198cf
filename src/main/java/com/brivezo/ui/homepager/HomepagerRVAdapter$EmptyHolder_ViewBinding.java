/*
 * Binds the empty row's EmptyLayout to EmptyHolder.layEmpty by id and clears it on unbind; a
 * second unbind throws because target is already null.
 */
package com.brivezo.ui.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;


public class HomepagerRVAdapter$EmptyHolder_ViewBinding implements Unbinder {
  private HomepagerRVAdapter.EmptyHolder target;

  @UiThread
  public HomepagerRVAdapter$EmptyHolder_ViewBinding(HomepagerRVAdapter.EmptyHolder target,
      View source) {
    this.target = target;

    // Throws if lay_empty is missing from the view or is not an EmptyLayout.
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepagerRVAdapter.EmptyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layEmpty = null;
  }
}
