/*
 * Finds each header view of ActivityMoviePlan.HeaderViewHolder in the inflated header layout and
 * stores it on the holder's fields, then clears those fields again in unbind. The constructor
 * fills the fields and unbind empties them. unbind works only once: it drops its own reference to
 * the holder and throws on a second call.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class ActivityMoviePlan$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private ActivityMoviePlan.HeaderViewHolder held;

  @UiThread
  public ActivityMoviePlan$HeaderViewHolder_ViewBinding(ActivityMoviePlan.HeaderViewHolder held,
      View first) {
    this.held = held;
    // Each lookup is required: Utils.findRequiredViewAsType fails with the quoted field name when
    // the id is missing or the view has another type, so the layout and the holder's field types
    // must stay in step.
    held.ivCinemaPhone = Utils.findRequiredViewAsType(first, R.id.iv_cinema_phone, "field 'ivCinemaPhone'", ImageView.class);
    held.tvCinemaName = Utils.findRequiredViewAsType(first, R.id.tv_cinema_name, "field 'tvCinemaName'", TextView.class);
    held.tvCinemaAddress = Utils.findRequiredViewAsType(first, R.id.tv_cinema_address, "field 'tvCinemaAddress'", TextView.class);
    held.layCinemaMarks = Utils.findRequiredViewAsType(first, R.id.lay_cinema_marks, "field 'layCinemaMarks'", CinemaMarkLayout.class);
    held.layCinemaInfo = Utils.findRequiredViewAsType(first, R.id.lay_cinema_info, "field 'layCinemaInfo'", LinearLayout.class);
    held.layCinema = Utils.findRequiredViewAsType(first, R.id.lay_cinema, "field 'layCinema'", RelativeLayout.class);
    held.ivPoster = Utils.findRequiredViewAsType(first, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    held.layVpParent = Utils.findRequiredViewAsType(first, R.id.lay_vp_parent, "field 'layVpParent'", FrameLayout.class);
    held.vpMovie = Utils.findRequiredViewAsType(first, R.id.vp_movie, "field 'vpMovie'", ViewPager.class);
    held.layMovieContent = Utils.findRequiredViewAsType(first, R.id.lay_movie_content, "field 'layMovieContent'", FrameLayout.class);
    held.tvMovieName = Utils.findRequiredViewAsType(first, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    held.tvMovieLen = Utils.findRequiredViewAsType(first, R.id.tv_movie_len, "field 'tvMovieLen'", TextView.class);
    held.layMovieInfo = Utils.findRequiredViewAsType(first, R.id.lay_movie_info, "field 'layMovieInfo'", RelativeLayout.class);
    // A plain View is enough here, so no type check is made.
    held.viewMovieDivider = Utils.findRequiredView(first, R.id.view_movie_divider, "field 'viewMovieDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMoviePlan.HeaderViewHolder held = this.held;
    if (held == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields makes a second unbind reach the exception above.
    this.held = null;
    // Nulling each field drops the holder's references to the header views.
    held.ivCinemaPhone = null;
    held.tvCinemaName = null;
    held.tvCinemaAddress = null;
    held.layCinemaMarks = null;
    held.layCinemaInfo = null;
    held.layCinema = null;
    held.ivPoster = null;
    held.layVpParent = null;
    held.vpMovie = null;
    held.layMovieContent = null;
    held.tvMovieName = null;
    held.tvMovieLen = null;
    held.layMovieInfo = null;
    held.viewMovieDivider = null;
  }
}
