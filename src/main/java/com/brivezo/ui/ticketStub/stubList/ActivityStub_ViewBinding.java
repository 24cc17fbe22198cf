/*
 * Fills ActivityStub's four view fields from the activity's decor view or a given root view, and
 * checks that each required view is present and has the expected type. It also routes clicks on
 * the share view to the activity's onClick. unbind clears the fields, detaches that click
 * listener, and may run only once.
 */
package com.brivezo.ui.ticketStub.stubList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.flingswipe.SwipeFlingLayout;


public class ActivityStub_ViewBinding implements Unbinder {
  private ActivityStub target;

  private View shareView;

  @UiThread
  public ActivityStub_ViewBinding(ActivityStub target) {
    // Searches the window's decor view, so the content view holding these ids must already be
    // attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityStub_ViewBinding(final ActivityStub target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.layFling = Utils.findRequiredViewAsType(source, R.id.lay_fling, "field 'layFling'", SwipeFlingLayout.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
    // The share view is looked up once and used both for the ivShare field and for the click
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    // Kept so unbind can remove the listener even after target.ivShare has been cleared.
    shareView = view;
    // A debouncing listener, so quick repeated taps on share do not open several dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityStub target = this.target;
    // A second call throws, because target is set to null on the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.layFling = null;
    target.layEmpty = null;
    target.ivShare = null;

    // Removing the listener stops clicks from reaching an activity whose bindings are already
    // gone.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
