package com.brivezo.model.movie;

/**
 * Comment count of a movie.
 */
public class MovieCommentCount {
    private int count;

    public MovieCommentCount() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
