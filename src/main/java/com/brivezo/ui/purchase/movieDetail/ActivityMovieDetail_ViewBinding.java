/*
 * Binds the movie-detail screen's views into fields of ActivityMovieDetail and sends clicks on
 * three of them to its onViewClicked. The constructor looks up each view by id under a root view,
 * casts it and stores it on the target. unbind reverses this by nulling those fields and detaching
 * the click listeners. The binder holds the target until unbind, which may run only once.
 */
package com.brivezo.ui.purchase.movieDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.PRMListView;
import com.brivezo.widget.FixedBlurView;
import com.brivezo.widget.flat.FlatButton;


public class ActivityMovieDetail_ViewBinding implements Unbinder {
  private ActivityMovieDetail target;

  /**
   * Each of the three clickable views is kept here so that unbind can detach its listener after
   * the target's fields are cleared.
   */
  private View btnBuyView;

  private View tvAdInfoView;

  private View tvBuyTxtView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups below fail.
   */
  @UiThread
  public ActivityMovieDetail_ViewBinding(ActivityMovieDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMovieDetail_ViewBinding(final ActivityMovieDetail target, View source) {
    this.target = target;

    View view;
    target.movieDetailContainer = Utils.findRequiredViewAsType(source, R.id.movie_detail_container, "field 'movieDetailContainer'", RelativeLayout.class);
    target.ivMoviePoster = Utils.findRequiredViewAsType(source, R.id.iv_movie_poster, "field 'ivMoviePoster'", ImageView.class);
    // The required lookup throws if the id is absent under source, and the description string goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", FlatButton.class);
    btnBuyView = view;
    // The debouncing listener drops repeat taps that arrive before the previous click is handled,
    // so one double tap does not run onViewClicked twice. All three clickable views share
    // onViewClicked, which can tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_info, "field 'tvAdInfo' and method 'onViewClicked'");
    target.tvAdInfo = Utils.castView(view, R.id.tv_ad_info, "field 'tvAdInfo'", TextView.class);
    tvAdInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_txt, "field 'tvBuyTxt' and method 'onViewClicked'");
    target.tvBuyTxt = Utils.castView(view, R.id.tv_buy_txt, "field 'tvBuyTxt'", TextView.class);
    tvBuyTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blur_view, "field 'blurView'", FixedBlurView.class);
    // ivPlay is bound as a plain View, so no cast check applies to it.
    target.ivPlay = Utils.findRequiredView(source, R.id.lay_play, "field 'ivPlay'");
    // This id comes from com.brivezo.ptr's R class, not the app's.
    target.lv = Utils.findRequiredViewAsType(source, com.brivezo.ptr.R.id.lv, "field 'lv'", PRMListView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
    target.layMovieContent = Utils.findRequiredViewAsType(source, R.id.lay_movie_content, "field 'layMovieContent'", RelativeLayout.class);
    target.layCommentInfo = Utils.findRequiredViewAsType(source, R.id.lay_comment_info, "field 'layCommentInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target first makes a second unbind throw instead of clearing the fields twice.
    ActivityMovieDetail target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.movieDetailContainer = null;
    target.ivMoviePoster = null;
    target.btnBuy = null;
    target.tvAdInfo = null;
    target.tvBuyTxt = null;
    target.blurView = null;
    target.ivPlay = null;
    target.lv = null;
    target.viewFlipper = null;
    target.layMovieContent = null;
    target.layCommentInfo = null;

    // Clearing the listeners drops the anonymous listeners' references to the target.
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    tvAdInfoView.setOnClickListener(null);
    tvAdInfoView = null;
    tvBuyTxtView.setOnClickListener(null);
    tvBuyTxtView = null;
  }
}
