/*
 * Fills the six view fields of a cinema row holder from the row view and sets them back to null on
 * unbind. Each lookup requires its id to exist in the row layout with the stated view type, or
 * binding fails at once.
 */
package com.brivezo.ui.purchase.cinemaList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.rv.HorizontalRecyclerView;


public class CinemaListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CinemaListAdapter.ViewHolder target;

  @UiThread
  public CinemaListAdapter$ViewHolder_ViewBinding(CinemaListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivFavorMark = Utils.findRequiredViewAsType(source, R.id.iv_favor_mark, "field 'ivFavorMark'", TextView.class);
    target.tvCinemaName = Utils.findRequiredViewAsType(source, R.id.tv_cinema_name, "field 'tvCinemaName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvCinemaAddress = Utils.findRequiredViewAsType(source, R.id.tv_cinema_address, "field 'tvCinemaAddress'", TextView.class);
    target.rvPlan = Utils.findRequiredViewAsType(source, R.id.rv_plan, "field 'rvPlan'", HorizontalRecyclerView.class);
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CinemaListAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one nulls the target; every field is cleared so the
    // holder no longer points at the row views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFavorMark = null;
    target.tvCinemaName = null;
    target.tvDistance = null;
    target.tvCinemaAddress = null;
    target.rvPlan = null;
    target.layRoot = null;
  }
}
