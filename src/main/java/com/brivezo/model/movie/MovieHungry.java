package com.brivezo.model.movie;

import java.util.List;

/**
 * A watched movie waiting for a stub (stub_Need).
 */
public class MovieHungry {
    private String orderId;
    private int num;
    private Movie movie;
    private List<MovieTag> tags;

    public MovieHungry() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public List<MovieTag> getTags() {
        return tags;
    }

    public void setTags(List<MovieTag> tags) {
        this.tags = tags;
    }
}
