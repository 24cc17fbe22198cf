// Stand-in for ShareSDK's PlatformDb (not served): the account data the app reads.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> data = new HashMap<>();

    public String getUserId() {
        return get("userID");
    }

    public String getToken() {
        return get("token");
    }

    public String get(String key) {
        return data.get(key);
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    void clear() {
        data.clear();
    }

    public String exportData() {
        return new org.json.JSONObject(data).toString();
    }
}
