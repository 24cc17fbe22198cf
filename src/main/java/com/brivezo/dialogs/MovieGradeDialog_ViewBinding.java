/*
 * Attaches MovieGradeDialog's four annotated views and its close handler to views under a source
 * view, and releases them in unbind. Each view is looked up by id and must exist with the stated
 * type, otherwise the lookup fails with the given description. The close button gets a debouncing
 * listener that calls the dialog's close method. The button view is kept so unbind can remove that
 * listener.
 */
package com.brivezo.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.widget.GradeAnimatorView;


public class MovieGradeDialog_ViewBinding implements Unbinder {
  private MovieGradeDialog target;

  private View closeButtonView;

  @UiThread
  public MovieGradeDialog_ViewBinding(MovieGradeDialog target) {
    // Searches under the dialog window's decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieGradeDialog_ViewBinding(final MovieGradeDialog target, View source) {
    this.target = target;

    View view;
    target.ivMoviePoster = Utils.findRequiredViewAsType(source, R.id.iv_movie_poster, "field 'ivMoviePoster'", ImageView.class);
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    target.tvGradeHint = Utils.findRequiredViewAsType(source, R.id.tv_grade_hint, "field 'tvGradeHint'", TextView.class);
    target.gradeAnimationView = Utils.findRequiredViewAsType(source, R.id.grade_animation_view, "field 'gradeAnimationView'", GradeAnimatorView.class);
    // The close button has no field on the dialog; it is only looked up to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieGradeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target first makes a second unbind throw instead of nulling fields again.
    this.target = null;

    target.ivMoviePoster = null;
    target.tvMovieName = null;
    target.tvGradeHint = null;
    target.gradeAnimationView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
