/*
 * Binds FragmentTabAccount's header views and click handling. The constructor looks up each
 * required view in the given source view, stores the typed ones into the target's fields, and for
 * eight clickable views installs a DebouncingOnClickListener that forwards to onClickView. It
 * keeps its own references to those clickable views so unbind can detach their listeners after the
 * target's fields are cleared. unbind may run only once; the second call throws.
 */
package com.brivezo.ui.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.RoundImageView;
import com.brivezo.widget.flat.FlatButton;


public class FragmentTabAccount_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FragmentTabAccount target;

  /**
   * These eight references cover every view with a click listener, including the lay_* ones that
   * have no field on the target.
   */
  private View viewAvatar;

  private View viewCardBuy;

  private View viewOrders;

  private View viewCard;

  private View viewSetting;

  private View viewInvite;

  private View viewMsg;

  private View viewOnlineService;

  @UiThread
  public FragmentTabAccount_ViewBinding(final FragmentTabAccount target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the text names the field and method
    // for that error. Since source is the header view, every id here must exist in the header
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickView'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    viewAvatar = view;
    // The debouncing listener ignores further clicks until a re-enable step posted to the main
    // thread has run, so a quick double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // Views that only display data are stored with a checked cast and get no listener.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvCardRemainCount = Utils.findRequiredViewAsType(source, R.id.tv_card_remain_count, "field 'tvCardRemainCount'", TextView.class);
    target.tvSaveMoney = Utils.findRequiredViewAsType(source, R.id.tv_save_money, "field 'tvSaveMoney'", TextView.class);
    target.layCardInfo = Utils.findRequiredViewAsType(source, R.id.lay_card_info, "field 'layCardInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_card_buy, "field 'btnCardBuy' and method 'onClickView'");
    target.btnCardBuy = Utils.castView(view, R.id.btn_card_buy, "field 'btnCardBuy'", FlatButton.class);
    viewCardBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    // The lay_* containers are bound for clicks only; the target keeps no field for them.
    view = Utils.findRequiredView(source, R.id.lay_orders, "method 'onClickView'");
    viewOrders = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_card, "method 'onClickView'");
    viewCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_setting, "method 'onClickView'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_invite, "method 'onClickView'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_msg, "method 'onClickView'");
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // The online-service row is wired the same way as the others; its permission check happens
    // inside onClickView.
    view = Utils.findRequiredView(source, R.id.lay_online_service, "method 'onClickView'");
    viewOnlineService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be cleared before the target's views are.
    FragmentTabAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are nulled so the fragment no longer holds the header views.
    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvCardRemainCount = null;
    target.tvSaveMoney = null;
    target.layCardInfo = null;
    target.btnCardBuy = null;
    target.iv_sex = null;
    target.tvMsgCount = null;
    target.tv_nick_name = null;

    // Listeners are removed before dropping each reference, so the views no longer hold the
    // anonymous classes that point at the target.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewCardBuy.setOnClickListener(null);
    viewCardBuy = null;
    viewOrders.setOnClickListener(null);
    viewOrders = null;
    viewCard.setOnClickListener(null);
    viewCard = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewOnlineService.setOnClickListener(null);
    viewOnlineService = null;
  }
}
