/*
 * Binds the feedback field and the remaining-count label of ActivityFeedback, and routes the send
 * button's clicks to its onClick through a debouncing listener. unbind clears those fields and the
 * listener, and it may run only once.
 */
package com.brivezo.ui.account.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class ActivityFeedback_ViewBinding implements Unbinder {
  private ActivityFeedback target;

  private View sendView;

  @UiThread
  public ActivityFeedback_ViewBinding(ActivityFeedback target) {
    // With no root given, the window's decor view is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityFeedback_ViewBinding(final ActivityFeedback target, View source) {
    this.target = target;

    View view;
    target.edtFeedback = Utils.findRequiredViewAsType(source, R.id.edt_feedback, "field 'edtFeedback'", EditText.class);
    target.tvRemainCount = Utils.findRequiredViewAsType(source, R.id.tv_remain_count, "field 'tvRemainCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    // Kept only so unbind can detach the listener, since the send button has no field on the
    // target.
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFeedback target = this.target;
    // Throws on a second call, once target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtFeedback = null;
    target.tvRemainCount = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
