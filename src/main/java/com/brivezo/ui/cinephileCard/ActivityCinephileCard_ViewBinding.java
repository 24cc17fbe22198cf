/*
 * Looks up ActivityCinephileCard's annotated views by id from a root view, assigns them to the
 * activity's fields, and attaches debounced click listeners that call its doClick. unbind reverses
 * this by nulling the fields and removing both listeners, and may be called only once.
 */
package com.brivezo.ui.cinephileCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;


public class ActivityCinephileCard_ViewBinding implements Unbinder {
  private ActivityCinephileCard target;

  /**
   * Buy button, kept so unbind can remove its click listener.
   */
  private View view2131689972;

  /**
   * Use-card button, which has no field in the activity and is kept here only to remove its
   * listener on unbind.
   */
  private View view2131689688;

  @UiThread
  public ActivityCinephileCard_ViewBinding(ActivityCinephileCard target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCinephileCard_ViewBinding(final ActivityCinephileCard target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing from the layout or has a
    // different view type, instead of leaving a null field.
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", EmptyLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvValidToDate2 = Utils.findRequiredViewAsType(source, R.id.tv_valid_to_date2, "field 'tvValidToDate2'", TextView.class);
    // The buy button is both a field and a click target, so the view is found once and then cast
    // to Button for the field.
    view = Utils.findRequiredView(source, R.id.btn_card_buy, "field 'bntBuy' and method 'doClick'");
    target.bntBuy = Utils.castView(view, R.id.btn_card_buy, "field 'bntBuy'", Button.class);
    view2131689972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.ivCinephileCard = Utils.findRequiredViewAsType(source, R.id.iv_cinephile_card, "field 'ivCinephileCard'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_use_card, "method 'doClick'");
    view2131689688 = view;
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
    // A local copy keeps the field-clearing below working after this.target has been set to null.
    ActivityCinephileCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layEmpty = null;
    target.tvPhone = null;
    target.tvCount = null;
    target.tvCity = null;
    target.tvValidToDate2 = null;
    target.bntBuy = null;
    target.ivCinephileCard = null;

    // Listeners are removed so the buttons no longer call into the activity after unbinding.
    view2131689972.setOnClickListener(null);
    view2131689972 = null;
    view2131689688.setOnClickListener(null);
    view2131689688 = null;
  }
}
