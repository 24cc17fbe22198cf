/*
 * Connects ActivityChooseSex to its layout. It finds each required view by id and casts it into
 * the matching field. The head image, both sex buttons and the commit button each get a
 * DebouncingOnClickListener that forwards to target.doClick. unbind clears the fields and
 * listeners, and it can run only once.
 */
package com.brivezo.ui.account.settingAccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.RoundImageView;


public class ActivityChooseSex_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the binding has already been
   * released.
   */
  private ActivityChooseSex target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewHeadImg;

  private View viewManBtn;

  private View viewWomanBtn;

  private View viewCommitBtn;

  @UiThread
  public ActivityChooseSex_ViewBinding(ActivityChooseSex target) {
    // The activity window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityChooseSex_ViewBinding(final ActivityChooseSex target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.sex_head_img, "field 'sex_head_img' and method 'doClick'");
    target.sex_head_img = Utils.castView(view, R.id.sex_head_img, "field 'sex_head_img'", RoundImageView.class);
    viewHeadImg = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_man_btn, "field 'sex_man_btn' and method 'doClick'");
    target.sex_man_btn = Utils.castView(view, R.id.sex_man_btn, "field 'sex_man_btn'", ImageButton.class);
    viewManBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_woman_btn, "field 'sex_woman_btn' and method 'doClick'");
    target.sex_woman_btn = Utils.castView(view, R.id.sex_woman_btn, "field 'sex_woman_btn'", ImageButton.class);
    viewWomanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in a single step.
    target.sex_nickname_layout = Utils.findRequiredViewAsType(source, R.id.sex_nickname_layout, "field 'sex_nickname_layout'", LinearLayout.class);
    target.sex_et_nickname = Utils.findRequiredViewAsType(source, R.id.sex_et_nickname, "field 'sex_et_nickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sex_btn_commit, "field 'sex_btn_commit' and method 'doClick'");
    target.sex_btn_commit = Utils.castView(view, R.id.sex_btn_commit, "field 'sex_btn_commit'", Button.class);
    viewCommitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.sex_or_tv = Utils.findRequiredViewAsType(source, R.id.sex_or_tv, "field 'sex_or_tv'", TextView.class);
    target.sex_man_fan = Utils.findRequiredViewAsType(source, R.id.sex_man_fan, "field 'sex_man_fan'", TextView.class);
    target.sex_woman_fan = Utils.findRequiredViewAsType(source, R.id.sex_woman_fan, "field 'sex_woman_fan'", TextView.class);
    target.sex_min_img = Utils.findRequiredViewAsType(source, R.id.sex_min_img, "field 'sex_min_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityChooseSex target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the check above catches any repeat call.
    this.target = null;

    target.sex_head_img = null;
    target.sex_man_btn = null;
    target.sex_woman_btn = null;
    target.sex_nickname_layout = null;
    target.sex_et_nickname = null;
    target.sex_btn_commit = null;
    target.sex_or_tv = null;
    target.sex_man_fan = null;
    target.sex_woman_fan = null;
    target.sex_min_img = null;

    // The listeners are removed so these views stop holding references back to the activity.
    viewHeadImg.setOnClickListener(null);
    viewHeadImg = null;
    viewManBtn.setOnClickListener(null);
    viewManBtn = null;
    viewWomanBtn.setOnClickListener(null);
    viewWomanBtn = null;
    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
  }
}
