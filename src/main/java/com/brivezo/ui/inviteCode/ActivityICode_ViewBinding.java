/*
 * Connects an ActivityICode screen's layout to the activity's fields through ButterKnife's Utils
 * lookups. It also routes taps on five views (buy button, money text, WeChat, QQ-zone and QR rows)
 * to the activity's single doClick method through debounced listeners. The constructor needs the
 * layout already inflated, because each required lookup fails if its id is missing or has another
 * type. unbind undoes it all: it nulls every view field on the activity, detaches the five
 * listeners and drops the held views. It may run only once.
 */
package com.brivezo.ui.inviteCode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.flat.FlatButton;


public class ActivityICode_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared, which a second unbind call
   * detects.
   */
  private ActivityICode target;

  /**
   * These views are kept only so unbind can remove their click listeners. layQrView has no
   * matching field on the activity.
   */
  private View btnBuyView;
  private View tvMoneyView;
  private View layWechatView;
  private View layQQView;
  private View layQrView;

  @UiThread
  public ActivityICode_ViewBinding(ActivityICode target) {
    // Searches from the window's decor view, so any view in the activity's whole window hierarchy
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityICode_ViewBinding(final ActivityICode target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvSale1 = Utils.findRequiredViewAsType(source, R.id.tv_sale_1, "field 'tvSale1'", TextView.class);
    target.tvSale0 = Utils.findRequiredViewAsType(source, R.id.tv_sale_0, "field 'tvSale0'", TextView.class);
    // The view is looked up first and cast separately so that the same View instance can be both
    // stored in the field and given a listener. The quoted description appears in the error if the
    // lookup fails.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'doClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", FlatButton.class);
    btnBuyView = view;
    // The anonymous listener captures the final target, so it keeps a reference to the activity
    // until unbind removes it. The debouncing collapses rapid repeat taps into one doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same doClick, so that method must tell them apart by
        // the view passed in.
        target.doClick(p0);
      }
    });
    target.layNoCode = Utils.findRequiredViewAsType(source, R.id.lay_no_code, "field 'layNoCode'", RelativeLayout.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'doClick'");
    target.tvMoney = Utils.castView(view, R.id.tv_money, "field 'tvMoney'", TextView.class);
    tvMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_wechat, "field 'layWechat' and method 'doClick'");
    target.layWechat = Utils.castView(view, R.id.lay_wechat, "field 'layWechat'", LinearLayout.class);
    layWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_qzone, "field 'layQQ' and method 'doClick'");
    target.layQQ = Utils.castView(view, R.id.lay_qzone, "field 'layQQ'", LinearLayout.class);
    layQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.layHasCode = Utils.findRequiredViewAsType(source, R.id.lay_has_code, "field 'layHasCode'", RelativeLayout.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
    target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_code_name, "field 'tvCodeName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    target.ivQq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    target.tvQr = Utils.findRequiredViewAsType(source, R.id.tv_qr, "field 'tvQr'", TextView.class);
    // lay_qr is bound only for its click and is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.lay_qr, "method 'doClick'");
    layQrView = view;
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
    ActivityICode target = this.target;
    // Calling unbind a second time throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvCode = null;
    target.tvSale1 = null;
    target.tvSale0 = null;
    target.btnBuy = null;
    target.layNoCode = null;
    target.tvPerson = null;
    target.tvMoney = null;
    target.lay = null;
    target.layWechat = null;
    target.layQQ = null;
    target.layHasCode = null;
    target.layEmpty = null;
    target.tvCodeName = null;
    target.tvCount = null;
    target.ivWechat = null;
    target.ivQq = null;
    target.ivQr = null;
    target.tvWechat = null;
    target.tvQq = null;
    target.tvQr = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // captured target after unbinding.
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    tvMoneyView.setOnClickListener(null);
    tvMoneyView = null;
    layWechatView.setOnClickListener(null);
    layWechatView = null;
    layQQView.setOnClickListener(null);
    layQQView = null;
    layQrView.setOnClickListener(null);
    layQrView = null;
  }
}
