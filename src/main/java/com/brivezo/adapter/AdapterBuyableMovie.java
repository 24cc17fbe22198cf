/*
 * Fills list rows with a movie poster and a seen marker. getView reuses the ViewHolder cached in a
 * recycled row's tag, and bindMovie then resets every widget from the current Movie.
 * getViewShadowId returns the view id this adapter reports for ViewShadowIdProvider.
 */
package com.brivezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;

import unnamed.BaseListAdapter;
import unnamed.StringUtils;
import unnamed.ViewShadowIdProvider;

public class AdapterBuyableMovie extends BaseListAdapter<Movie> implements ViewShadowIdProvider {
	
	public AdapterBuyableMovie(Context context) {
		super(context);
	}
	
	@Override
	public int getViewShadowId() {
		return R.id.view_shadow;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_movie_by_cinema, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		bindMovie(holder, getItem(position));

		return convertView;
	}
	
	/**
	 * Both branches set the image and the background, because a recycled row may still hold the
	 * previous movie's poster or placeholder; a color of 0 clears the placeholder behind a loaded
	 * poster.
	 */
	private void bindMovie(ViewHolder holder, Movie movie) {
		String imagePath = ModelHelper.getMovieVerticalPoster(movie);
		if (!StringUtils.isEmpty(imagePath)) {
			loadImage(holder.ivMoviePoster, imagePath);
			holder.ivMoviePoster.setBackgroundColor(0);
		} else {
			holder.ivMoviePoster.setImageBitmap(null);
			holder.ivMoviePoster.setBackgroundResource(R.drawable.bg_loading_default_small);
		}
		// Only a saw value of exactly 1 shows the marker; any other value hides it with GONE, so
		// it takes no space.
		if (movie.getSaw() == 1) {
			holder.tvMovieSee.setVisibility(View.VISIBLE);
		} else {
			holder.tvMovieSee.setVisibility(View.GONE);
		}
	}

	public static class ViewHolder {
		@BindView(R.id.iv_movie_poster)
		public ImageView ivMoviePoster;
		@BindView(R.id.tv_movie_see)
		public TextView  tvMovieSee;

        ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
	}
}
