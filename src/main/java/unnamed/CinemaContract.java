/*
 * Declares the view and presenter interfaces of the cinema listing screen. The presenter loads the
 * movie, show dates, cinemas and showtimes and pushes each result into the view, which renders it.
 */
package unnamed;

import com.brivezo.model.District;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;

import java.util.List;
import java.util.Map;

public class CinemaContract {

    public interface CinemaView extends BaseView {
        void showMovie(Movie movie);
        void showPlanDateList(List<String> dateList);
        void showCinemaPlans(String date, List<MoviePlan> planArr);


        void showDistrictCinemas(Map<District, List<Cinema>> districtCinemasMap);
        void clearCinemaList();
        void showCinemas(List<Cinema> cinemas);
    }

    /**
     * Package-private, unlike the view interface, so only classes in this package can implement or
     * call it.
     */
    interface CinemaPresenter extends BasePresenter<CinemaView> {
        void loadMovie(String movieId);
        void loadPlanDates(String movieId);
        void loadCinemas(String movieId, String date);
        void loadPlans(String movieId, String cinemaIds, String planDate);

        List<District> sortDistricts(Map<District, List<Cinema>> districtCinemasMap);
        List<Cinema> sortCinemas(List<Cinema> cinemas);
    }

}
