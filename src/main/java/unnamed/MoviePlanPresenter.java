package unnamed;

import android.support.v7.util.SortedList;
import android.text.TextUtils;

import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.cinema.CinemaFeature;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MoviePlanPresenter extends BasePresenterImpl<MoviePlanContract.MoviePlanView> {

    public void loadMovies(String cinemaId) {
        view.clearMoviePlans();
        MovieApi.loadCinemaMovies(view.getContext(), cinemaId, new SimpleCallback<List<Movie>>() {
            @Override
            public void onSuccess(List<Movie> data, HttpResponse response) {
                showMovies(data);
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse response) {
                showMovies(null);
            }
        });
    }

    private void showMovies(List<Movie> movies) {
        if (view != null) {
            view.showMovies(movies);
            if (ListUtils.isEmpty(movies)) {
                view.hideLoadingView();
            }
        }
    }

    public void loadCinemaInfo(String cinemaId) {
        CinemaApi.queryCinemaDetail(view.getContext(), cinemaId, new SimpleCallback<Cinema>() {
            @Override
            public void onSuccess(Cinema data, HttpResponse response) {
                if (data != null && view != null) {
                    view.showCinema(data);
                }
            }
        });
    }

    public void loadCinemaFeatures(String cinemaId) {
        CinemaApi.queryCinemaFeatures(view.getContext(), cinemaId, new SimpleCallback<List<CinemaFeature>>() {
            @Override
            public void onSuccess(List<CinemaFeature> data, HttpResponse response) {
                if (view == null) {
                    return;
                }
                // Non-empty tags joined by commas.
                List<String> tags = new ArrayList<>();
                int size = ListUtils.size(data);
                for (int i = 0; i < size; i++) {
                    String tag = data.get(i).getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        tags.add(tag);
                    }
                }
                view.showCinemaFeatures(TextUtils.join(",", tags));
            }
        });
    }

    /**
     * Loads every plan of the movie at the cinema and groups them by day, dropping past days.
     */
    public void loadMoviePlans(String cinemaId, final Movie movie) {
        PlanApi.loadPlans(view.getContext(), movie.getMovieId(), cinemaId, null, null, new SimpleCallback<List<MoviePlan>>() {
            @Override
            public void onSuccess(List<MoviePlan> data, HttpResponse response) {
                showPlans(movie, groupPlans(data));
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse response) {
                showPlans(movie, null);
            }
        });
    }

    private void showPlans(Movie movie, ConcurrentHashMap<String, SortedList<MoviePlan>> plans) {
        if (view != null) {
            view.showMoviePlans(movie, plans);
            view.hideLoadingView();
        }
    }

    private ConcurrentHashMap<String, SortedList<MoviePlan>> groupPlans(List<MoviePlan> data) {
        ConcurrentHashMap<String, SortedList<MoviePlan>> plans = new ConcurrentHashMap<>();
        long now = System.currentTimeMillis();
        int size = ListUtils.size(data);
        for (int i = 0; i < size; i++) {
            MoviePlan plan = data.get(i);
            long planTime = plan.getPlanTimeLong();
            if (TimeUtils.daysBetween(now, planTime) < 0) {
                continue;
            }
            String date = TimeUtils.formatTime(planTime, "yyyy-MM-dd");
            SortedList<MoviePlan> dayPlans = plans.get(date);
            if (dayPlans == null) {
                dayPlans = new SortedList<>(MoviePlan.class, new PlanTimeCallback());
                plans.put(date, dayPlans);
            }
            dayPlans.add(plan);
        }
        return plans;
    }

    public List<String> sortDates(Set<String> dates) {
        List<String> list = new ArrayList<>(dates);
        Collections.sort(list);
        return list;
    }

    /**
     * Keeps the buyable plans in time order, with the last plan no longer on sale put first.
     */
    public List<MoviePlan> filterPlans(int closeTicketTime, SortedList<MoviePlan> plans) {
        List<MoviePlan> buyablePlans = new ArrayList<>();
        MoviePlan unbuyablePlan = null;
        int size = plans == null ? 0 : plans.size();
        for (int i = 0; i < size; i++) {
            MoviePlan plan = plans.get(i);
            if (ModelHelper.isPlanBuyable(plan.getPlanTimeLong(), closeTicketTime)) {
                buyablePlans.add(plan);
            } else {
                unbuyablePlan = plan;
            }
        }
        if (unbuyablePlan != null) {
            buyablePlans.add(0, unbuyablePlan);
        }
        return buyablePlans;
    }

    /**
     * Orders a day's plans by start time; the same plan id is one item.
     */
    private static class PlanTimeCallback extends SortedList.Callback<MoviePlan> {
        @Override
        public int compare(MoviePlan a, MoviePlan b) {
            return Long.compare(a.getPlanTimeLong(), b.getPlanTimeLong());
        }

        @Override
        public boolean areContentsTheSame(MoviePlan oldItem, MoviePlan newItem) {
            return false;
        }

        @Override
        public boolean areItemsTheSame(MoviePlan a, MoviePlan b) {
            return TextUtils.equals(a.getPlanId(), b.getPlanId());
        }

        @Override
        public void onInserted(int position, int count) {
        }

        @Override
        public void onRemoved(int position, int count) {
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
        }

        @Override
        public void onChanged(int position, int count) {
        }
    }
}
