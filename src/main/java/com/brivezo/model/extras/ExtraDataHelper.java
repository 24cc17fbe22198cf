/*
 * Builds a ChooseSeatExtra by copying ids, names, times, hall, language and screen type from a
 * movie, cinema and plan. One overload takes the three objects separately; the other reads the
 * movie and cinema from the plan itself, so both fill the same fields. Each null source is
 * skipped, leaving its fields at their defaults, and a new extra is returned even when every input
 * is null.
 */
package com.brivezo.model.extras;

import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;

public final class ExtraDataHelper {

    public static ChooseSeatExtra createChooseSeatExtra(Movie movie, Cinema cinema, MoviePlan plan) {
        ChooseSeatExtra extra = new ChooseSeatExtra();
        if (movie != null) {
            extra.setMovieId(movie.getMovieId());
            extra.setMovieName(movie.getMovieName());
        }
        if (cinema != null) {
            extra.setCinemaId(cinema.getCinemaId());
            extra.setCinemaName(cinema.getCinemaName());
            extra.setCloseTicketTime(cinema.getCloseTicketTime());
        }
        if (plan != null) {
            extra.setPlanId(plan.getPlanId());
            extra.setPlanTime(plan.getPlanTime());
            extra.setHallName(plan.getHallName());
            // The plan's hall number is what fills the hall id.
            extra.setHallId(plan.getHallNo());
            extra.setLanguage(plan.getLanguage());
            extra.setScreenType(plan.getScreenType());
        }

        return extra;
    }

    public static ChooseSeatExtra createChooseSeatExtra(MoviePlan plan) {
        ChooseSeatExtra extra = new ChooseSeatExtra();
        if (plan != null) {
            extra.setPlanId(plan.getPlanId());
            extra.setHallId(plan.getHallNo());
            extra.setPlanTime(plan.getPlanTime());
            extra.setHallName(plan.getHallName());
            extra.setLanguage(plan.getLanguage());
            extra.setScreenType(plan.getScreenType());
            // Movie and cinema are read only inside the plan check, so a null plan leaves every
            // field unset.
            Movie movie = plan.getMovie();
            if (movie != null) {
                extra.setMovieId(movie.getMovieId());
                extra.setMovieName(movie.getMovieName());
            }
            Cinema cinema = plan.getCinema();
            if (cinema != null) {
                extra.setCinemaId(cinema.getCinemaId());
                extra.setCinemaName(cinema.getCinemaName());
                extra.setCloseTicketTime(cinema.getCloseTicketTime());
            }
        }

        return extra;
    }
}
