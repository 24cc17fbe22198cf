/*
 * Fills BannerHolder's banner field with the HomepagerBannerView found by id in the given view,
 * and clears it again on unbind.
 */
package com.brivezo.ui.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class HomepagerRVAdapter$BannerHolder_ViewBinding implements Unbinder {
  private HomepagerRVAdapter.BannerHolder target;

  @UiThread
  public HomepagerRVAdapter$BannerHolder_ViewBinding(HomepagerRVAdapter.BannerHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a HomepagerBannerView,
    // naming the field in its message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", HomepagerBannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepagerRVAdapter.BannerHolder target = this.target;
    // target is nulled before the field is cleared, so a second unbind ends here with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
