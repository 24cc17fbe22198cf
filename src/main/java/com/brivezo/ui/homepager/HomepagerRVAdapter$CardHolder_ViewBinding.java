/*
 * Looks up the card row's avatar, day and count texts, lay container, buy button and divider by id
 * in the given view and stores them in a CardHolder; unbind nulls all six fields and the target,
 * after which this binding cannot be used again.
 */
package com.brivezo.ui.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.RoundImageView;


public class HomepagerRVAdapter$CardHolder_ViewBinding implements Unbinder {
  private HomepagerRVAdapter.CardHolder target;

  @UiThread
  public HomepagerRVAdapter$CardHolder_ViewBinding(HomepagerRVAdapter.CardHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // layView and viewDivider are fetched as plain Views with no type check; the other four must
    // match their declared widget classes or binding throws with the field name in the message.
    target.layView = Utils.findRequiredView(source, R.id.lay, "field 'layView'");
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepagerRVAdapter.CardHolder target = this.target;
    // The first unbind nulls target, so any later call throws here instead of touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvDay = null;
    target.tvCount = null;
    target.layView = null;
    target.btnBuy = null;
    target.viewDivider = null;
  }
}
