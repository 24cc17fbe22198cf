/*
 * Holds process-wide request state: the OkHttpClient and the current Call that can be cancelled,
 * plus a record used to flag a URL that is set again within one second of being recorded. setUrl
 * must run before isDuplicate, which reports only the result of the latest setUrl. The single
 * instance is created lazily by double-checked locking on a volatile field.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 請求URL追蹤記錄，用於判斷1秒內的重複請求。
 */
class UrlRequestTracker {

    /**
     * volatile makes the fully constructed instance visible to threads that skip the synchronized
     * block.
     */
    private static volatile UrlRequestTracker instance;

    // 當前追蹤的請求
    private Call call = null;
    private OkHttpClient okHttpClient;
    // 當前請求的網址
    private String url;
    // 已記錄的網址
    private List<String> urlHistory = new ArrayList<>();
    // 當前請求是否被確認為是重複的；初始為false
    private boolean duplicate = false;

    // 網址記錄的時間（毫秒）
    private Map<Long, String> urlTimes = new HashMap<>();

    public static UrlRequestTracker getInstance() {
        if (null == instance) {
            synchronized (UrlRequestTracker.class) {
                if (null == instance) {
                    instance = new UrlRequestTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 取消所有的網路訪問。
     *
     * @param context Context
     */
    public void cancelAll2(Context context) {
        // Cancels every queued and running call of the stored client. It does nothing before
        // setOkHttpClient has been called.
        if (null != okHttpClient) {
            okHttpClient.dispatcher().cancelAll();
        }
    }

    /**
     * 取消當前網路訪問
     */
    public void cancel() {
        if (null != call) {
            call.cancel();
        }
    }

    /**
     * 獲取追蹤的call
     */
    public Call getCall() {
        return call;
    }

    /**
     * 保存當前追蹤的call
     */
    public void setCall(Call call) {
        this.call = call;
    }

    /**
     * 獲取追蹤的okhttpClient
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 保存當前追蹤的okhttpClient
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * 當前的請求是否被認為是一個重複的
     */
    public boolean isDuplicate() {
        return duplicate;
    }

    /**
     * 返回最近保存的網址
     *
     * @return Url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 保存請求的網址
     *
     * @param url Url
     */
    public void setUrl(String url) {
        this.url = url;

        // urlHistory never holds more than one URL, because a new URL clears both records before
        // it is added. contains is therefore true only for the URL recorded last.
        if (urlHistory.contains(url)) {
            // 當前URL在URL歷史中，需要確認時間間隔（毫秒）
            for (Map.Entry<Long, String> urlTimeRecord : urlTimes.entrySet()) {
                Long urlTime = urlTimeRecord.getKey();
                String recordUrl = urlTimeRecord.getValue();
                if (url.equals(recordUrl) || url == recordUrl) {
                    // Repeated calls do not refresh the stored time, so the window runs from when
                    // the URL was first recorded. A recorded at 0 ms is a duplicate at 500 ms but
                    // not at 1500 ms or later, until another URL is set and A is recorded afresh.
                    if (System.currentTimeMillis() - urlTime < 1000) {
                        // 1秒內有相同網址的請求，視為重複
                        duplicate = true;
                        return;
                    }
                }
            }
        } else {
            // 新URL，加入歷史
            urlHistory.clear();
            urlTimes.clear();
            urlHistory.add(url);
            urlTimes.put(System.currentTimeMillis(), url);
        }

        // Reached both for a new URL and for a repeat older than one second; together with the
        // early return, every call leaves duplicate matching its own outcome.
        duplicate = false;
    }


}
