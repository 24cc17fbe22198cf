/*
 * Binds OrderStubDialog's ButterKnife fields by looking up each id under a source view, by default
 * the window's decor view. Six views get click listeners that all forward to the same doClick,
 * which switches on the view id. References to those six views are kept so unbind can detach their
 * listeners. unbind then nulls every bound field and throws if bindings were already cleared.
 */
package com.brivezo.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.brivezo.cinephile.R;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.resizerlayout.ResizeLinearLayout;


public class OrderStubDialog_ViewBinding implements Unbinder {
  private OrderStubDialog target;

  private View viewLayGradeBad;

  private View viewViewGrade;

  private View viewLayGradeGood;

  private View viewLayGradeMedium;

  private View viewChangePoster;

  private View viewBtnCommit;

  @UiThread
  public OrderStubDialog_ViewBinding(OrderStubDialog target) {
    // Using the decor view requires the dialog's content to be set, otherwise the lookups below
    // find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderStubDialog_ViewBinding(final OrderStubDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.ivMoviePoster = Utils.findRequiredViewAsType(source, R.id.iv_movie_poster, "field 'ivMoviePoster'", ImageView.class);
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    // The view is found and cast in separate steps because the uncast view is also kept as the
    // click target for unbind.
    view = Utils.findRequiredView(source, R.id.lay_grade_bad, "field 'layGradeBad' and method 'doClick'");
    target.layGradeBad = Utils.castView(view, R.id.lay_grade_bad, "field 'layGradeBad'", LinearLayout.class);
    viewLayGradeBad = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // which keeps a fast double tap from running doClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_grade_medium, "field 'layGradeMedium' and method 'doClick'");
    target.layGradeMedium = Utils.castView(view, R.id.lay_grade_medium, "field 'layGradeMedium'", LinearLayout.class);
    viewLayGradeMedium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_grade_good, "field 'layGradeGood' and method 'doClick'");
    target.layGradeGood = Utils.castView(view, R.id.lay_grade_good, "field 'layGradeGood'", LinearLayout.class);
    viewLayGradeGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.tvPageNo = Utils.findRequiredViewAsType(source, R.id.tv_page_no, "field 'tvPageNo'", TextView.class);
    target.layTags = Utils.findRequiredViewAsType(source, R.id.lay_tags, "field 'layTags'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.view_grade, "field 'viewGrade' and method 'doClick'");
    // viewGrade is a plain View, so no cast is needed.
    target.viewGrade = view;
    viewViewGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'doClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", FlatButton.class);
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    target.tvMovieName2 = Utils.findRequiredViewAsType(source, R.id.tv_movie_name2, "field 'tvMovieName2'", TextView.class);
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'layRoot'", ResizeLinearLayout.class);
    // view_change_poster has no field in the dialog, only the click handler.
    view = Utils.findRequiredView(source, R.id.view_change_poster, "method 'doClick'");
    viewChangePoster = view;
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
    OrderStubDialog target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMoviePoster = null;
    target.tvMovieName = null;
    target.layGradeBad = null;
    target.layGradeMedium = null;
    target.layGradeGood = null;
    target.viewFlipper = null;
    target.edtContent = null;
    target.tvPageNo = null;
    target.layTags = null;
    target.viewGrade = null;
    target.btnCommit = null;
    target.tvMovieName2 = null;
    target.layRoot = null;

    // Listeners are removed so the views no longer hold references to the dialog.
    viewLayGradeBad.setOnClickListener(null);
    viewLayGradeBad = null;
    viewLayGradeMedium.setOnClickListener(null);
    viewLayGradeMedium = null;
    viewLayGradeGood.setOnClickListener(null);
    viewLayGradeGood = null;
    viewViewGrade.setOnClickListener(null);
    viewViewGrade = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
    viewChangePoster.setOnClickListener(null);
    viewChangePoster = null;
  }
}
