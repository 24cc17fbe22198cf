/*
 * Connects ActivityRedPacket's annotated view fields and its two click handlers to the views found
 * under a source view, and undoes this in unbind. Every lookup is required, so a layout missing
 * any of these ids makes construction fail. The two buttons are kept in fields only so that unbind
 * can remove their listeners.
 */
package com.brivezo.ui.bonus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;


public class ActivityRedPacket_ViewBinding implements Unbinder {
  private ActivityRedPacket target;

  private View btnAction;

  private View btnUse;

  @UiThread
  public ActivityRedPacket_ViewBinding(ActivityRedPacket target) {
    // Uses the window's decor view as the root, so the activity content must already be in place
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityRedPacket_ViewBinding(final ActivityRedPacket target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvMaxMoney = Utils.findRequiredViewAsType(source, R.id.tv_max_money, "field 'tvMaxMoney'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, com.brivezo.ptr.R.id.lv, "field 'lv'", ListView.class);
    target.layRedPacket = Utils.findRequiredViewAsType(source, R.id.lay_red_packet, "field 'layRedPacket'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'doClick'");
    btnAction = view;
    // The debouncing listener collapses rapid repeated clicks into a single call to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_use, "method 'doClick'");
    btnUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRedPacket target = this.target;
    // unbind can run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.ivAvatar = null;
    target.layEmpty = null;
    target.tvCount = null;
    target.tvMaxMoney = null;
    target.tvMoney = null;
    target.lv = null;
    target.layRedPacket = null;

    // Removing the listeners stops the buttons from holding references back to the activity.
    btnAction.setOnClickListener(null);
    btnAction = null;
    btnUse.setOnClickListener(null);
    btnUse = null;
  }
}
