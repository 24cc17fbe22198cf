/*
 * Declares the movie detail screen's view and presenter. The presenter reads the current movie
 * from the view, loads details, trailer and comments, and calls back into the view to redraw them.
 */
package unnamed;

import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieComment;

import java.util.List;

public class MovieDetailContract {

    public interface MovieDetailView extends BaseView {
        Movie getMovie();
        void updateMovie(Movie movie);
        void setupMovieInfo();
        void setupBlurView();

        void updatePlayButton();

        void handleComment(List<MovieComment> list);

        void updateComment();

        void updateCommentCount(int commentCount);

        void showChargeDialog();

    }

    interface MovieDetailPresenter extends BasePresenter<MovieDetailView> {
        void loadMovie();
        void loadTrailer();

        void loadCommentCount();

        void loadComments(int page);

        void toggleLike(MovieComment item);

    }
}
