/*
 * Fills a MovieHolder with seven views looked up by id: seen badge, poster container, poster
 * image, recommendation text and indicator, name and grade line. unbind nulls each of them and the
 * target, and a second call throws.
 */
package com.brivezo.ui.homepager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivezo.cinephile.R;


public class HomepagerRVAdapter$MovieHolder_ViewBinding implements Unbinder {
  private HomepagerRVAdapter.MovieHolder target;

  @UiThread
  public HomepagerRVAdapter$MovieHolder_ViewBinding(HomepagerRVAdapter.MovieHolder target,
      View source) {
    this.target = target;

    target.tvMovieSee = Utils.findRequiredViewAsType(source, R.id.tv_movie_see, "field 'tvMovieSee'", TextView.class);
    // layMovie and viewRecommendIndex are fetched as plain Views; the rest are type-checked, so a
    // layout with another widget class at those ids fails here rather than on first use.
    target.layMovie = Utils.findRequiredView(source, R.id.lay_movie, "field 'layMovie'");
    target.ivMoviePoster = Utils.findRequiredViewAsType(source, R.id.iv_movie_poster, "field 'ivMoviePoster'", ImageView.class);
    target.tvRecommendIndex = Utils.findRequiredViewAsType(source, R.id.tv_recommend_index, "field 'tvRecommendIndex'", TextView.class);
    target.viewRecommendIndex = Utils.findRequiredView(source, R.id.view_recommend_index, "field 'viewRecommendIndex'");
    target.tvMovieName = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tvMovieName'", TextView.class);
    target.tvMovieGrade = Utils.findRequiredViewAsType(source, R.id.tv_movie_grade, "field 'tvMovieGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepagerRVAdapter.MovieHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMovieSee = null;
    target.layMovie = null;
    target.ivMoviePoster = null;
    target.tvRecommendIndex = null;
    target.viewRecommendIndex = null;
    target.tvMovieName = null;
    target.tvMovieGrade = null;
  }
}
