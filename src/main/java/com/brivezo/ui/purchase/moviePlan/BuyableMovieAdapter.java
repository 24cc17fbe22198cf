/*
 * Fills a list of Movie rows, each showing a vertical poster and a label that appears only for
 * movies marked as seen. getView inflates a row only when no recycled view is offered and stores
 * its ViewHolder as the view tag. bindMovie then resets every view of the holder for the current
 * movie. The ViewHolder's fields are filled by ButterKnife through
 * BuyableMovieAdapter$ViewHolder_ViewBinding.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.content.Context;
import android.graphics.Color;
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
import unnamed.ShadowViewProvider;
import unnamed.StringUtils;

/**
 * @ClassName: BuyableMovieAdapter
 * @Description: 正在上映的电影数据源
 */
public class BuyableMovieAdapter extends BaseListAdapter<Movie> implements ShadowViewProvider {

    BuyableMovieAdapter(Context context) {
        super(context);
    }

    @Override
    public int getShadowViewId() {
        return R.id.view_shadow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.adapter_movie_by_cinema, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set as its tag when this adapter inflated
            // it, so the cast holds for views created here.
            holder = (ViewHolder) convertView.getTag();
        }

        Movie movie = getItem(position);
        bindMovie(holder, movie);

        return convertView;
    }

    private void bindMovie(ViewHolder holder, Movie movie) {
        String imageUrl = ModelHelper.getMovieVerticalPoster(movie);
        // Both branches set the image and the background, because a recycled row may still show
        // the previous movie's poster or placeholder.
        if (!StringUtils.isEmpty(imageUrl)){
            loadImage(holder.ivMoviePoster, imageUrl);
            holder.ivMoviePoster.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.ivMoviePoster.setImageBitmap(null);
            holder.ivMoviePoster.setBackgroundResource(R.drawable.bg_loading_default_small);
        }

        // 是否已观看
        if(movie.getSaw() == 1) {
            // Visibility is set in both branches for the same reason, so a seen label never
            // carries over to an unseen movie's row.
            holder.tvMovieSee.setVisibility(View.VISIBLE);
        } else{
            holder.tvMovieSee.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        @BindView(R.id.iv_movie_poster)
        ImageView ivMoviePoster;
        @BindView(R.id.tv_movie_see)
        TextView tvMovieSee;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
