package com.brivezo.ui.purchase.cinemaSearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.ClearableEditText;


public class ActivityCinemaSearch_ViewBinding implements Unbinder {
  private ActivityCinemaSearch target;

  private View backButtonView;

  @UiThread
  public ActivityCinemaSearch_ViewBinding(ActivityCinemaSearch target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCinemaSearch_ViewBinding(final ActivityCinemaSearch target, View source) {
    this.target = target;

    View view;
    target.edtInputKey = Utils.findRequiredViewAsType(source, R.id.edt_input_key, "field 'edtInputKey'", ClearableEditText.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, com.brivezo.ptr.R.id.lv, "field 'lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backButtonView = view;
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
    ActivityCinemaSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtInputKey = null;
    target.layEmpty = null;
    target.lv = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
