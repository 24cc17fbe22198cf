/*
 * Presenter for the cinema screen: it fetches a movie, its show dates, the cinemas screening it on
 * a date and their showtimes, and forwards each result to the attached view. A successful cinema
 * load starts the showtime request for the first three sorted cinemas by itself, so loadCinemas
 * leads into loadPlans without a call from the view. Every callback checks that the view is still
 * attached before touching it, because responses arrive after the request call has returned.
 */
package unnamed;

import com.brivezo.cinephile.R;
import com.brivezo.model.District;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.cinema.CinemaResult;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CinemaPresenterImpl extends BasePresenterImpl<CinemaContract.CinemaView>
        implements CinemaContract.CinemaPresenter {
    @Override
    public void loadMovie(String movieId) {
        MovieApi.loadMovieDetail(view.getContext(), movieId, new SimpleCallback<Movie>() {
            @Override
            public void onSuccess(Movie item, HttpResponse response) {
                // A null movie is ignored, and onFailure is not overridden here, so the view is
                // not called when this request fails.
                if (item != null && view != null) {
                    view.showMovie(item);
                }
            }
        });
    }

    @Override
    public void loadPlanDates(String movieId) {
        view.showLoadingView();
        CinemaApi.queryPlanDates(view.getContext(), movieId, new SimpleCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data, HttpResponse response) {
                showPlanDates(data);
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse response) {
                // Failure is passed on as null, so the view still gets a date list call and the
                // loading view is hidden.
                showPlanDates(null);
            }
        });
    }

    private void showPlanDates(List<String> data) {
        if (view != null) {
            view.showPlanDateList(data);
            // The loading view is hidden here only when there are no dates; with dates it stays
            // visible.
            if (ListUtils.isEmpty(data)) {
                view.hideLoadingView();
            }
        }
    }

    @Override
    public void loadCinemas(final String movieId, final String planDate) {
        view.showLoadingView();
        // Clearing before the request keeps cinemas from a previous date off screen while waiting.
        view.clearCinemaList();
        CinemaApi.queryScreeningCinemas(view.getContext(), movieId, planDate, planDate, new SimpleCallback<CinemaResult>() {
            @Override
            public void onSuccess(CinemaResult item, HttpResponse response) {
                showCinemas2(movieId, planDate, item);
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse response) {
                showCinemas2(movieId, planDate, null);
            }
        });
    }

    private void showCinemas2(final String movieId, final String planDate, CinemaResult cinemaResult) {
        if (view != null) {
            List<Cinema> cinemas = new ArrayList<>();
            // The merge runs only when the result has a non-empty cinema list; favourite cinemas
            // alone produce no rows.
            if (cinemaResult != null && !ListUtils.isEmpty(cinemaResult.getCinemas())) {
                cinemas = mergeCinemas(
                        new ArrayList<>(cinemaResult.getCinemas()),
                        new ArrayList<>(ModelHelper.combinFavorCinemas(cinemaResult))
                );
                ModelHelper.calcCinemaDistance(view.getContext(), cinemas);
            }

            if (cinemas.size() > 0) {
                cinemas = sortCinemas(cinemas);
            }

            // An empty list sends null rather than an empty map to showDistrictCinemas.
            if (cinemas.size() > 0) {
                view.showDistrictCinemas(ModelHelper.groupCinemaByDistrict(cinemas));
            } else {
                view.showDistrictCinemas(null);
            }
            view.showCinemas(cinemas);

            if (!ListUtils.isEmpty(cinemas)) {
                // Showtimes are requested only for the first three cinemas after sorting; ids 11,
                // 12, 13 and 14 give "11,12,13", and a single cinema 11 gives "11" with no comma.
                int size = Math.min(ListUtils.size(cinemas), 3);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    Cinema cinema = cinemas.get(i);
                    builder.append(cinema.getCinemaId());
                    if (i < size - 1) {
                        builder.append(",");
                    }
                }
                String cinemaIds = builder.toString();
                loadPlans(movieId, cinemaIds, planDate);
            }

            // The toast comes after the view has been updated, on success and on failure alike.
            if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                ToastUtils.showShortRes(view.getContext(), R.string.network_disabled);
            }
        }
    }

    /**
     * Starts from the result cinemas and appends each favourite not already present according to
     * Cinema.equals; if either list is null the result is empty. Cinemas [A, B] with favourites
     * [B, C] give [A, B, C].
     */
    private ArrayList<Cinema> mergeCinemas(List<Cinema> cinemas, List<Cinema> favorCinemas) {
        ArrayList<Cinema> mergeCinemas = new ArrayList<>();
        if (cinemas == null || favorCinemas == null) {
            return mergeCinemas;
        }

        if (!ListUtils.isEmpty(cinemas)) {
            mergeCinemas = new ArrayList<>(cinemas);
        }

        int size = ListUtils.size(favorCinemas);
        for (int i = 0; i < size; i++) {
            Cinema cinema = favorCinemas.get(i);
            if (!mergeCinemas.contains(cinema)) {
                mergeCinemas.add(cinema);
            }
        }
        return mergeCinemas;
    }

    @Override
    public void loadPlans(String movieId, String cinemaIds, final String planDate) {
        // The end date is planDate plus 86,400,000 ms, so the query runs from planDate to the
        // following day.
        long time = TimeUtils.parseTime(planDate, "yyyy-MM-dd") + (1000*3600*24);
        String planDateEnd = TimeUtils.formatTime(time, "yyyy-MM-dd");
        PlanApi.loadPlans(view.getContext(), movieId, cinemaIds, planDate, planDateEnd, new SimpleCallback<List<MoviePlan>>() {
            @Override
            public void onSuccess(List<MoviePlan> data, HttpResponse response) {
                showPlans(planDate, data);
            }
        });
    }

    private void showPlans(String planDate, List<MoviePlan> data) {
        if (view != null) {
            int size = ListUtils.size(data);

            List<MoviePlan> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                MoviePlan plan = data.get(i);

                // A plan is kept only if it is usable and still buyable; the cut-off uses the
                // cinema's close-ticket time, or 60 when the plan has no cinema.
                if (!plan.isCanUse()) {
                    continue;
                }

                Cinema cinema = plan.getCinema();
                int closeTime = cinema != null ? NumberUtil.parseInt(cinema.getCloseTicketTime()) : 60;
                if(!ModelHelper.isPlanBuyable(plan.getPlanTimeLong(), closeTime)){
                    continue;
                }
                list.add(plan);
            }

            Collections.sort(list, new Comparator<MoviePlan>() {
                @Override
                public int compare(MoviePlan a, MoviePlan b) {
                    // Ascending by plan time, so the earliest showtime comes first.
                    return Double.compare(a.getPlanTimeLong(), b.getPlanTimeLong());
                }
            });

            view.showCinemaPlans(planDate, list);
        }
    }

    @Override
    public List<District> sortDistricts(Map<District, List<Cinema>> districtCinemasMap) {
        List<District> districts = new ArrayList<>();
        if (districtCinemasMap == null || districtCinemasMap.size() <= 0)
            return districts;

        Set<District> districtSet = districtCinemasMap.keySet();
        for (District dt : districtSet) {
            // Each district's cinema count is written into the District key object itself;
            // DistrictFilterDialog later reads and sums these counts.
            dt.setCinemaCount(ListUtils.size(districtCinemasMap.get(dt)));
            districts.add(dt);
        }
        Collections.sort(districts, new Comparator<District>() {
            @Override
            public int compare(District a, District b) {
                // Arguments are swapped, so districts with more cinemas come first; equal counts
                // keep key-set order because Collections.sort is stable.
                return Double.compare(b.getCinemaCount(), a.getCinemaCount());
            }
        });

        return districts;
    }

    @Override
    public List<Cinema> sortCinemas(List<Cinema> cinemas) {
        // Sorts a copy, so the caller's list is not reordered.
        ArrayList<Cinema> list = new ArrayList<>(cinemas);

        Collections.sort(list, new Comparator<Cinema>() {
            @Override
            public int compare(Cinema a, Cinema b) {
                // Cinemas where the user has bought tickets map to 0 and the rest to 1, which puts
                // them first; ties fall back to Cinema.compareTo. Counts 3 and 0 put the first
                // cinema ahead.
                int comp = Double.compare(a.getUserBuyTicketCount() > 0 ? 0 : 1,
                        b.getUserBuyTicketCount() > 0 ? 0 : 1);
                if (comp == 0) {
                    comp = a.compareTo(b);
                }
                return comp;
            }
        });

        return list;
    }
}
