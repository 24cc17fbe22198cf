/*
 * Keeps one ad result in a static field, restores it from preferences, refreshes it from the
 * server, and answers which ad summary applies right now. loadAd first restores the cached copy
 * when the field is empty, then queries the server and keeps the first result. saveAd posts an
 * event and rewrites the cache only when a different object arrives. The summary getters use the
 * sale price's messages during a sale window, otherwise the normal price's messages during a
 * normal window, and return the first message with the wanted opt.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.brivezo.model.ad.AdMsg;
import com.brivezo.model.ad.AdResult;
import com.brivezo.model.ad.AdTime;

import java.util.List;

public class AdManager {
    private static final String AD_CACHE_KEY = "key_appAd_manager";

    /**
     * Shared by every static method here; null until it is restored, loaded, or after clearAd.
     */
    private static AdResult adResult;


    public static void loadAd(final Context context) {
        // When the field is null this reads the cache. Otherwise the same object is passed in, so
        // saveAd does nothing.
        saveAd(context, adResult);

        MiscApi.queryAds(context, new SimpleCallback<List<AdResult>>() {
            @Override
            public void onSuccess(List<AdResult> result, HttpResponse response) {
                super.onSuccess(result, response);

                // A null or empty result keeps the current ad; only the first element is ever
                // used.
                if (!ListUtils.isEmpty(result)) {
                    saveAd(context, result.get(0));
                }
            }
        });
    }

    public static String getAdSummaryOpt3() {
        List<AdMsg> adMsg = null;
        // isSalePeriod is true only when adResult and its sale price are non-null, so the
        // dereference is covered; the normal branch is covered the same way. Sale takes priority
        // when both windows are open.
        if (isSalePeriod())
            adMsg = adResult.getSalePrice().getAdMsgs();
        else if (isNormalPeriod())
            adMsg = adResult.getNormalPrice().getAdMsgs();

        if (adMsg != null) {
            for (AdMsg msg : adMsg) {
                if ("3".equals(msg.getOpt())) {
                    return msg.getSummary();
                }
            }
        }

        // Empty string when no window is open or no message has opt "3".
        return "";
    }

    public static String getAdSummaryOpt4() {
        List<AdMsg> adMsg = null;
        if (isSalePeriod())
            adMsg = adResult.getSalePrice().getAdMsgs();
        else if (isNormalPeriod())
            adMsg = adResult.getNormalPrice().getAdMsgs();

        if (adMsg != null) {
            for (AdMsg msg : adMsg) {
                if ("4".equals(msg.getOpt())) {
                    return msg.getSummary();
                }
            }
        }

        return "";
    }

    /**
     * After this the cached string is empty, so the next loadAd parses that empty string before
     * the server query finishes.
     */
    public static void clearAd(Context context) {
        adResult = null;

        PreferenceUtils.putString(context, AD_CACHE_KEY, "");
    }

    private static void saveAd(Context context, AdResult result) {
        if (result == null) {
            String json = PreferenceUtils.getString(context, AD_CACHE_KEY, "");
            adResult = JSONUtils.parseJson(json, AdResult.class);
        } else {
            // This is a reference comparison: the event and the cache write happen only for a new
            // object, not for an equal copy.
            if (adResult != result) {
                adResult = result;
                EventBusHelper.post2(new EventMessages.ClickEvent());
                PreferenceUtils.putString(context, AD_CACHE_KEY, JSON.toJSONString(adResult));
            }
        }
    }

    private static boolean isSalePeriod() {
        if (adResult == null || adResult.getSalePrice() == null) {
            return false;
        }
        List<AdTime> beans = adResult.getSalePrice().getSoldList();
        long millis = System.currentTimeMillis();
        if (beans != null) {
            for (AdTime bean : beans) {
                // The sale window runs from the countdown time to the end time, both inclusive.
                // For example, with countdown 1000 and end 2000, a current time of 2000 counts as
                // inside.
                if (millis >= bean.getCountdownTimeLong()
                        && millis <= bean.getEndtimeLong())
                    return true;
            }
        }
        return false;
    }

    private static boolean isNormalPeriod() {
        if (adResult == null || adResult.getNormalPrice() ==null ) {
            return false;
        }
        List<AdTime> beans = adResult.getNormalPrice().getSoldList();
        long millis = System.currentTimeMillis();
        if (beans != null) {
            for (AdTime bean : beans) {
                // The normal window starts at the start time instead of the countdown time.
                if (millis >= bean.getStartimeLong()
                        && millis <= bean.getEndtimeLong())
                    return true;
            }
        }
        return false;
    }
}
