/*
 * Binds FragmentTabTicket's background image, swipe card layout, empty-state layout and share icon
 * from the given root view. Debounced share-icon clicks go to the fragment's onClick. The share
 * icon is kept in viewIvShare so unbind can remove its listener after nulling the fragment's
 * fields. target doubles as the bound flag, so a second unbind throws.
 */
package com.brivezo.ui.homepager;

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


public class FragmentTabTicket_ViewBinding implements Unbinder {
  private FragmentTabTicket target;

  private View viewIvShare;

  @UiThread
  public FragmentTabTicket_ViewBinding(final FragmentTabTicket target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.layFling = Utils.findRequiredViewAsType(source, R.id.lay_fling, "field 'layFling'", SwipeFlingLayout.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    // target is final here so that the anonymous listener can call onClick on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTabTicket target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above reject any later call.
    this.target = null;

    target.ivBackground = null;
    target.layFling = null;
    target.layEmpty = null;
    target.ivShare = null;

    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
