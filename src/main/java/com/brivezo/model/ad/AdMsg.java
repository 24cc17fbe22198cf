package com.brivezo.model.ad;

/**
 * A line of ad text; opt tells where it shows.
 */
public class AdMsg {
    private String opt;
    private String summary;

    public AdMsg() {
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
