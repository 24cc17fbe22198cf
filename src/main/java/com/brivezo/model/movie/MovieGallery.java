package com.brivezo.model.movie;

/**
 * A movie still (media_Query).
 */
public class MovieGallery {
    private String imageBig;

    public MovieGallery() {
    }

    public String getImageBig() {
        return imageBig;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }
}
