package unnamed;

import android.support.v7.util.SortedList;

import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MoviePlanContract {

    /**
     * View side of the showtimes of one cinema: its movies, details, features and plans by date.
     */
    public interface MoviePlanView extends BaseView {
        void clearMoviePlans();
        void showMovies(List<Movie> movies);
        void showCinema(Cinema cinema);
        /**
         * cinemaFeatures is a comma-separated list of tags.
         */
        void showCinemaFeatures(String cinemaFeatures);
        /**
         * plans maps "yyyy-MM-dd" to the movie's plans of that day; null when the load failed.
         */
        void showMoviePlans(Movie movie, ConcurrentHashMap<String, SortedList<MoviePlan>> plans);
    }

}
