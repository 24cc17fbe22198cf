package com.brivezo.model.movie;

/**
 * A tag of the stub dialog.
 */
public class MovieTag {
    private String id;
    private String summary;
    private int tagLevel;

    public MovieTag() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getTagLevel() {
        return tagLevel;
    }

    public void setTagLevel(int tagLevel) {
        this.tagLevel = tagLevel;
    }
}
