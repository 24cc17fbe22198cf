/*
 * Shows the gallery images of one movie, loaded through MovieApi, in a RecyclerView, and lets the
 * user crop a chosen image. The movie comes from the starting intent. A tap on a poster sends its
 * large image URL to ImagePicker, which crops it. onActivityResult passes results back to the
 * picker. On success the screen closes and posts a sticky ImageResultEvent, so a screen that
 * registers with the event bus later still receives the cropped image's Uri. EmptyLayout shows
 * loading, no-data and no-network states, and both tips retry the load.
 */
package com.brivezo.ui.ticketStub.choosePoster;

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
import com.brivezo.ui.common.ActivityBaseCommonTitle;

import java.util.List;

import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.HttpResponse;
import unnamed.ImagePicker;
import unnamed.ListUtils;
import unnamed.MovieApi;
import unnamed.NetworkUtils;
import unnamed.PosterAdapter;
import unnamed.SimpleCallback;

public class ActivityChoosePoster extends ActivityBaseCommonTitle {
    @BindView(com.brivezo.ptr.R.id.lv)
    RecyclerView lv;

    @BindView(R.id.lay_empty)
    EmptyLayout layEmpty;

    PosterAdapter adapter;
    private Movie movie;
    /**
     * Overwritten in onCreate with dp2px(8) before the item decoration is built, so the decoration
     * always works in pixels.
     */
    private int spacing = 8;
    private ImagePicker imagePicker;

    /**
     * Shared by the no-network and no-data tips, so tapping either one reloads the gallery.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadPosters();
        }
    };

    private PosterAdapter.OnPosterClickListener posterClickListener = new PosterAdapter.OnPosterClickListener() {
        @Override
        public void onPosterClick(MovieGallery item, ImageView view) {
            // Cropping reads the remote large image, so without a connection only a toast is shown
            // and the picker is not started.
            if (!NetworkUtils.isNetworkAvailable(ActivityChoosePoster.this)) {
                toast(R.string.network_disabled);
            } else {
                imagePicker.cropImage(Uri.parse(item.getImageBig()));
            }
        }
    };
    private ImagePicker.ImagePickListener imagePickListener = new ImagePicker.ImagePickListener() {
        @Override
        public void onSuccess(Uri uri) {
            // The result goes out as a sticky event because this screen closes at once. The
            // listening screen may not be registered yet, so a plain post could be lost.
            finish();
            EventBusHelper.postSticky2(new EventMessages.ImageResultEvent(uri, true));
            Log.e("onImagePickSucceed", "success");
        }

        @Override
        public void onError(Throwable e) {
            // On failure the screen stays open so the user can pick another poster, but a failed
            // result is still posted so the listener can report it.
            Log.e("onImagePickFailed", String.valueOf(e.getMessage()));
            EventBusHelper.postSticky2(new EventMessages.ImageResultEvent(null, false));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_poster);

        // Must run before loadPosters, which dereferences movie to get its id.
        handleIntentExtras();

        spacing = dp2px(8);
        // Binds lv and layEmpty, and must come before any code below touches them.
        ButterKnife.bind(this);

        // Created before the adapter and the click listener can fire; the poster click and
        // onActivityResult both dereference it.
        imagePicker = new ImagePicker(this, 400, 400, imagePickListener);
        adapter = new PosterAdapter(this);
        adapter.setPosterClickListener(posterClickListener);

        lv.addItemDecoration(new ItemSpacingDecoration(spacing));
        lv.setAdapter(adapter);

        layEmpty.setNoNetTipClickListener(retryClickListener);
        // The no-data tip has no extra content or link, only a label, a drawable and the retry
        // listener.
        layEmpty.setNoDataLabel("暂无可用图片");
        layEmpty.setNoDataContent("");
        layEmpty.setNoDataTipDrawable(getResources().getDrawable(R.mipmap.ptr_ic_no_pic_tip));
        layEmpty.setNoDataLink("");
        layEmpty.setNoDataTipClickListener(retryClickListener);

        loadPosters();
    }

    private void handleIntentExtras() {
        Intent intent = getIntent();

        movie = intent.getParcelableExtra("extra_movie");
    }

    private void loadPosters() {
        // Shows the loading state until the callback replaces it with the list or one of the tips.
        layEmpty.showLoadingProgress();
        MovieApi.loadGalleries(this, movie.getMovieId(), new SimpleCallback<List<MovieGallery>>() {
            @Override
            public void onSuccess(List<MovieGallery> data, @Nullable HttpResponse response) {
                super.onSuccess(data, response);
                showPosters(data);
            }

            @Override
            public void onFailure(int code, String message, @Nullable HttpResponse response) {
                super.onFailure(code, message, response);
                showPosters(null);
            }

            private void showPosters(List<MovieGallery> data) {

                // A null list, as passed from onFailure, and an empty list are handled the same
                // way. The network check picks the tip: connected gives no-data, offline gives
                // no-network.
                if (!ListUtils.isEmpty(data)) {
                    adapter.setData(data);
                    // Both hides the layout and clears its tip, so a later retry must bring it
                    // back through showLoadingProgress.
                    layEmpty.setVisibility(View.GONE);
                    layEmpty.hideTip();
                } else {
                    if (NetworkUtils.isNetworkAvailable(ActivityChoosePoster.this)) {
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
        // The crop flow returns through this activity's result, so without this forward the
        // picker's listener would never be called.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds spacing to the top of every item and half of spacing on one side, based on whether the
     * layout position is odd or even. For example, with spacing 16 px, position 3 (odd) gets left
     * 8 and right 0, and position 2 (even) gets right 8 and left 0.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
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
