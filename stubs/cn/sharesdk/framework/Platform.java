// Stand-in for ShareSDK's Platform (not served): only the members the app calls. No client app
// or network is used: authorize and share report completion to the listener at once, share with
// the params it was given.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** True: the stand-in needs no client app. */
    public boolean isClientValid() {
        return true;
    }

    public boolean isValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Stores a plain user id and token named after the platform and reports completion. */
    public void authorize() {
        db.put("userID", name + "-user");
        db.put("token", name + "-token");
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    /** Reports the share as done, with the params asked for. */
    public void share(ShareParams params) {
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("shareType", params.shareType);
            res.put("title", params.title);
            res.put("text", params.text);
            res.put("url", params.url);
            res.put("imageUrl", params.imageUrl);
            res.put("imagePath", params.imagePath);
            listener.onComplete(this, ACTION_SHARE, res);
        }
    }

    public static class ShareParams {
        public int shareType;
        public String title;
        public String titleUrl;
        public String text;
        public String url;
        public String imageUrl;
        public String imagePath;
        public String musicUrl;
        public String site;
        public String siteUrl;
        public String comment;

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
