/*
 * Lets the user pick one of a movie's gallery images. The movie arrives as the "extra_movie"
 * parcelable, its galleries are fetched through MovieApi and shown in a RecyclerView, and the
 * empty layout covers the loading, no-data and no-network states, with taps that retry the fetch.
 * Tapping a poster hands its large image URI to ImagePicker, whose callback finishes the screen
 * and posts an ImagePickEvent. Activity results are forwarded to the picker.
 */
package com.brivezo.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieGallery;
import com.brivezo.ptr.view.EmptyLayout;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.CollectionUtils;
import unnamed.ImagePicker;
import unnamed.MovieApi;
import unnamed.NetworkUtils;
import unnamed.NetworkUtils2;
import unnamed.PosterAdapter;
import unnamed.ResponseInfo;

public class ActivityChoosePoster extends ActivityBaseCommonTitle {
    @BindView(R.id.lay_empty)
    public EmptyLayout layEmpty;

    @BindView(com.brivezo.ptr.R.id.lv)
    public RecyclerView lv;

    private Movie movie;

    /**
     * Fallback spacing; onCreate replaces it with the dp8 dimension in pixels before the item
     * decoration is created.
     */
    private int dp8 = 8;

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadGalleries();
        }
    };

    PosterAdapter adapter;

    private PosterAdapter.OnItemClickListener adapterListener = new PosterAdapter.OnItemClickListener() {
        @Override
        public void onPosterClick(MovieGallery gallery, ImageView imageView) {
            // 检查网络是否可用
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                toast(R.string.network_disabled);
                return;
            }
            // The result comes back through pickCallback, not here.
            imagePicker.loadImage(Uri.parse(gallery.getImageBig()));
        }
    };

    private ImagePicker imagePicker;
    private ImagePicker.ImagePickerCallback pickCallback = new ImagePicker.ImagePickerCallback() {
        @Override
        public void onImagePicked(Uri uri) {
            // Closes this screen and posts the URI with a success flag; a failure below posts a
            // null URI and false, so listeners still hear back.
            finish();
            AppEventBus.post(new AppEvents.ImagePickEvent(uri, true));
            Log.e("onImagePickSucceed", "success");
        }

        @Override
        public void onImagePickFailed(Throwable e) {
            Log.e("onImagePickFailed", String.valueOf(e.getMessage()), e);
            AppEventBus.post(new AppEvents.ImagePickEvent(null, false));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_poster);
        // Must run before loadGalleries, which reads the movie's id.
        loadMovieFromIntent("extra_movie");

        dp8 = dimen2px(com.brivezo.core.R.dimen.dp8);
        // Binds after setContentView so the annotated views already exist in the hierarchy.
        ButterKnife.bind(this);
        imagePicker = new ImagePicker(this, 400, 400, pickCallback);

        adapter = new PosterAdapter(this);
        adapter.setOnItemClickListener(adapterListener);

        lv.addItemDecoration(new SpacingDecoration(dp8));
        lv.setAdapter(adapter);

        layEmpty.setNoNetTipClickListener(emptyClickListener);
        layEmpty.setNoDataLabel("暂无可用图片");
        layEmpty.setNoDataContent("");
        layEmpty.setNoDataTipDrawable(getResources().getDrawable(R.mipmap.ptr_ic_no_pic_tip));
        layEmpty.setNoDataLink("");
        layEmpty.setNoDataTipClickListener(emptyClickListener);

        loadGalleries();
    }

    private void loadMovieFromIntent(String extraKey) {
        movie = getIntent().getParcelableExtra(extraKey);
    }

    private void loadGalleries() {
        layEmpty.showLoadingProgress();
        // Shows loading first; both callbacks then end in showGalleries, with null on failure.
        MovieApi.getGalleries(mContext, movie.getMovieId(), new ApiCallback<List<MovieGallery>>() {
            @Override
            public void onSuccess(List<MovieGallery> data, @Nullable ResponseInfo response) {
                super.onSuccess(data, response);
                showGalleries(data);
            }

            @Override
            public void onFailure(int code, String message, @Nullable ResponseInfo response) {
                super.onFailure(code, message, response);
                showGalleries(null);
            }

            private void showGalleries(List<MovieGallery> galleries /* null if failed to load them */) {
                // A non-empty list fills the adapter and hides the empty layout. An empty or null
                // list shows the no-data tip when connected and the no-network tip otherwise;
                // tapping either tip retries.
                if (!CollectionUtils.isEmpty(galleries)) {
                    adapter.setData(galleries);
                    layEmpty.setVisibility(View.GONE);
                    layEmpty.hideTip();
                } else {
                    if (NetworkUtils2.isConnected(mContext)) {
                        layEmpty.showNoDataTip();
                    } else {
                        layEmpty.showNoNetworkTip();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the picker as well.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the full spacing above. Even positions get half the spacing on the
            // right and odd ones half on the left. With spacing 8, item 0 gets right 4 and item 1
            // gets left 4, so an even item and the next odd one are 8 apart with no outer margins.
            outRect.top = spacing;
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = spacing / 2;
                outRect.right = 0;
            } else {
                outRect.right = spacing / 2;
                outRect.left = 0;
            }
        }
    }
}
