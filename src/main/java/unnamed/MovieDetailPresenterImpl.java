/*
 * Presenter for the movie detail screen. Each load reads the movie id from view.getMovie() at call
 * time, so a view must be attached when a load starts. Callbacks check the view again because it
 * may be gone when the response arrives. Liking changes the MovieComment passed in and then asks
 * the view to redraw, without reloading the comments.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brivezo.cinephile.R;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieComment;
import com.brivezo.model.movie.MovieCommentCount;
import com.brivezo.model.movie.MovieTrailer;

import java.util.List;

public class MovieDetailPresenterImpl extends BasePresenterImpl<MovieDetailContract.MovieDetailView>
        implements MovieDetailContract.MovieDetailPresenter {
    @Override
    public void loadComments(int page) {
        // Requests the given page with a fixed page size of 10, passing the user id from
        // UserSession.
        MovieApi.loadComments(view.getContext(), view.getMovie().getMovieId(), UserSession.getUserId(), page, 10, new SimpleCallback<List<MovieComment>>() {
            @Override
            public void onSuccess(List<MovieComment> data, HttpResponse response) {
                super.onSuccess(data, response);
                showComments(data);
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse response) {
                super.onFailure(code, msg, response);

                // Code -201 also shows a network toast; every failure passes null to
                // handleComment, so the view gets a result on each failure.
                if (code == -201 && view != null) {
                    ToastUtils.showShortRes(view.getContext(), R.string.network_disabled_toast);
                }
                showComments(null);
            }

            private void showComments(List<MovieComment> data) {
                if (view != null) {
                    view.handleComment(data);
                }
            }
        });
    }

    /**
     * <br>给影评点赞
     * <br>请求成功后点赞数累加并刷新界面。
     */
    public void likeComment(final Context context, final MovieComment comment) {
        // Counts change locally only on success; on failure the comment stays as it was and the
        // server message is toasted.
        final String commentId = comment.getId();
        MovieApi.likeComment(context, commentId, new SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void result, HttpResponse response) {
                // 统计数量累加
                comment.setIsUp(1);
                // For example upNum 4 becomes 5 and isUp becomes 1.
                comment.setUpNum(comment.getUpNum() + 1);

                if (view != null) {
                    view.updateComment();
                }
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse response) {
                ToastUtils.showShort(context, msg);
            }
        });
    }

    /**
     * <br>取消给影评点赞
     * <br>请求成功后点赞数减一并刷新界面。
     */
    public void unlikeComment(final Context context, final MovieComment comment) {
        final String commentId = comment.getId();
        MovieApi.unlikeComment(context, commentId, new SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void data, HttpResponse response) {
                // 统计数量减少
                comment.setIsUp(0);
                // The mirror of the like path: upNum 5 becomes 4 and isUp becomes 0.
                comment.setUpNum(comment.getUpNum() - 1);
                if (view != null) {
                    view.updateComment();
                }
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse response) {
                ToastUtils.showLong(context, msg);
            }
        });
    }

    @Override
    public void toggleLike(MovieComment item) {
        // Only isUp 0 counts as not liked; any other value leads to an unlike.
        if (item.getIsUp() == 0) {
            likeComment(view.getContext(), item);
        } else {
            unlikeComment(view.getContext(), item);
        }
    }

    @Override
    public void loadMovie(){
        MovieApi.loadMovieDetail(view.getContext(), view.getMovie().getMovieId(), new SimpleCallback<Movie>() {
            @Override
            public void onSuccess(Movie data, HttpResponse response) {
                if (data != null && view != null) {
                    // The fetched movie replaces the view's movie, but the value ratio and an
                    // existing trailer are copied over from the current one; a null current
                    // trailer leaves whatever the fetched movie holds.
                    Movie _movie = data;
                    Movie srcMovie = view.getMovie();
                    MovieTrailer srcTrailer = srcMovie.getTrailer();
                    _movie.setValueRatio(srcMovie.getValueRatio());
                    if (srcTrailer != null) {
                        _movie.setTrailer(srcTrailer);
                    }
                    view.updateMovie(_movie);
                    view.setupMovieInfo();
                }
            }
        });
    }

    @Override
    public void loadTrailer(){
        MovieApi.loadTrailer(view.getContext(), view.getMovie().getMovieId(), new SimpleCallback<MovieTrailer>() {
            @Override
            public void onSuccess(MovieTrailer data, HttpResponse response) {
                super.onSuccess(data, response);
                if (view != null) {
                    // Stores the trailer on the current movie, where loadMovie can later copy it
                    // into a refreshed movie.
                    view.getMovie().setTrailer(data);
                    view.updatePlayButton();
                }
            }
        });
    }

    @Override
    public void loadCommentCount() {
        MovieApi.loadCommentCount(view.getContext(), view.getMovie().getMovieId(), new SimpleCallback<MovieCommentCount>() {
            @Override
            public void onSuccess(@Nullable MovieCommentCount data, @Nullable HttpResponse response) {
                super.onSuccess(data, response);
                showCommentCount(data);
            }

            @Override
            public void onFailure(int code, String msg, @Nullable HttpResponse response) {
                super.onFailure(code, msg, response);
                showCommentCount(null);
            }

            private void showCommentCount(MovieCommentCount data) {
                if (view != null) {
                    // A null body and a failure both show 0.
                    int commentCount = data == null ? 0 : data.getCount();
                    view.updateCommentCount(commentCount);
                }
            }
        });
    }


}
