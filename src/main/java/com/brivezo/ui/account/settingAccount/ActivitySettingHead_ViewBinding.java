/*
 * Binds the avatar ImageButton into the activity's field and sends its clicks to doClick(View)
 * through a debouncing listener. One lookup serves both the field and the click binding, so the
 * constructor throws if the id is missing or the view is not an ImageButton. unbind() clears the
 * field and the listener, and may run only once.
 */
package com.brivezo.ui.account.settingAccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class ActivitySettingHead_ViewBinding implements Unbinder {
  private ActivitySettingHead target;

  private View viewHeadSetImgbtn;

  @UiThread
  public ActivitySettingHead_ViewBinding(ActivitySettingHead target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySettingHead_ViewBinding(final ActivitySettingHead target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error raised for a missing id
    // points at both bindings.
    view = Utils.findRequiredView(source, R.id.head_set_imgbtn, "field 'head_set_imgbtn' and method 'doClick'");
    target.head_set_imgbtn = Utils.castView(view, R.id.head_set_imgbtn, "field 'head_set_imgbtn'", ImageButton.class);
    viewHeadSetImgbtn = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the pick dialog
    // once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySettingHead target = this.target;
    // target is nulled on the first call, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_set_imgbtn = null;

    // Detaching the listener releases its reference to the activity held by the button.
    viewHeadSetImgbtn.setOnClickListener(null);
    viewHeadSetImgbtn = null;
  }
}
