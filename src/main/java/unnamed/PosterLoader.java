/*
 * Fills an ImageView with a blurred poster of a now-showing movie. loadPoster requests now-showing
 * movies with arguments 1 and 10 and picks the first one with a non-empty big poster path.
 * loadBitmap loads that image blurred at 338 by 475, and fadeInBitmap cross-fades it over whatever
 * the view already shows. No failure handler is overridden, and an empty path or an invalid bitmap
 * ends the chain, so failures leave the view untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.brivezo.model.movie.Movie;

import java.util.List;

public class PosterLoader {

    private ImageView imageView;

    public PosterLoader(@NonNull ImageView view) {
        imageView = view;
    }

    public void loadPoster() {
        MovieApi.loadNowShowingMovies(imageView.getContext(), 1, 10, new SimpleCallback<List<Movie>>() {
            @Override
            public void onSuccess(List<Movie> data, HttpResponse resp) {
                int size = ListUtils.size(data);
                if (size > 0) {
                    String posterUrl = null;
                    // Scans at most the first 10 entries even if more came back; when none has a
                    // big poster, posterUrl stays null and nothing is loaded.
                    int checkSize = Math.min(size, 10);
                    for (int i = 0; i < checkSize; i++) {
                        Movie movie = data.get(i);
                        if (!StringUtils.isEmpty(movie.getBigPosterPath())) {
                            posterUrl = movie.getBigPosterPath();
                            break;
                        }
                    }

                    if (!StringUtils.isEmpty(posterUrl)) {
                        loadBitmap(posterUrl);
                    }
                }
            }
        });
    }

    private void loadBitmap(String url) {
        ImageSize size = new ImageSize(338, 475);
        // The blurred image is requested at a fixed size with 20 as the blur argument, and only a
        // bitmap that passes BitmapUtils.isValid moves on to the fade.
        ImageLoader.getInstance().loadBlurred(imageView.getContext(), Uri.parse(url),
                size, 20, new ImageLoadListenerAdapter() {
                    @Override
                    public void onLoadComplete(Uri imageUri, Bitmap bitmap) {
                        if (BitmapUtils.isValid(bitmap)) {
                            fadeInBitmap(bitmap);
                        }
                    }
                });
    }

    private void fadeInBitmap(final Bitmap bitmap) {
        // Posted so that the drawable change runs on the view's UI thread.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // With no current drawable, or a bitmap that no longer passes isValid, nothing
                // changes. Otherwise the old drawable and the new bitmap become the two layers of
                // an 800 ms cross-fade, and any exception while building or starting it is caught
                // and ignored.
                if (imageView.getDrawable() != null && BitmapUtils.isValid(bitmap)) {
                    final Drawable[] array = new Drawable[]{
                            imageView.getDrawable(), new BitmapDrawable(imageView.getContext()
                            .getResources(), bitmap)};

                    try {
                        TransitionDrawable drawable = new TransitionDrawable(array);
                        imageView.setImageDrawable(drawable);
                        drawable.startTransition(800);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

}
