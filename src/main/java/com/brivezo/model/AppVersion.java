package com.brivezo.model;

/**
 * App upgrade info shown by AppUpgradeDialog.
 */
public class AppVersion {
    private String title;
    private String readMe;
    private String type;//"1" = force upgrade

    public AppVersion() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReadMe() {
        return readMe;
    }

    public void setReadMe(String readMe) {
        this.readMe = readMe;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
