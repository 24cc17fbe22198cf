/*
 * Binds FragmentTabHomepage's list, title and red-info icon to the views found in the given root,
 * and sends debounced icon clicks to the fragment's doClick. The icon view is kept so that unbind
 * can detach its listener after clearing the fragment's fields. A second unbind throws.
 */
package com.brivezo.ui.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.PRMRecyclerView;


public class FragmentTabHomepage_ViewBinding implements Unbinder {
  private FragmentTabHomepage target;

  private View viewIvRedInfo;

  @UiThread
  public FragmentTabHomepage_ViewBinding(final FragmentTabHomepage target, View source) {
    this.target = target;

    View view;
    target.lv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'lv'", PRMRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_red_info, "field 'ivRedInfo' and method 'doClick'");
    target.ivRedInfo = Utils.castView(view, R.id.iv_red_info, "field 'ivRedInfo'", ImageView.class);
    viewIvRedInfo = view;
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
    FragmentTabHomepage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above reject any later call.
    this.target = null;

    target.lv = null;
    target.tvTitle = null;
    target.ivRedInfo = null;

    viewIvRedInfo.setOnClickListener(null);
    viewIvRedInfo = null;
  }
}
