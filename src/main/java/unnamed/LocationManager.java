/*
 * Gets a Baidu location fix, keeps it in static fields and in a private SharedPreferences file,
 * and retries on a timer when no fix arrives. startLocate builds a LocationClient, registers this
 * object as its listener and arms a 60-second timeout. onReceiveLocation validates the fix, stores
 * it, stops the client and passes it to the LocationApplication set by init. The static getters
 * read the in-memory values first and fall back to the saved preferences. Without init, fixes are
 * still stored but not forwarded.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

public final class LocationManager implements BDLocationListener {
    private static final String TAG = "kkz.map.Manager";
    /**
     * Private preferences file that holds the last valid fix; latitude and longitude are stored as
     * strings and parsed back by readLatitude and readLongitude.
     */
    private static final String PREFS_NAME	  = "map_location";
    private static final String KEY_LATITUDE  = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_CITY 	  = "city";
    private static final String KEY_CITY_CODE = "city_code";
    
    /**
     * scheduleRestart multiplies this by 1000, so each restart waits 300000 ms after the timeout
     * that stopped the previous attempt.
     */
    private static final long   RETRY_INTERVAL_SECONDS = 300L; // 失败重试间隔 5分钟
    private static final int    MAX_RETRY_COUNT        = 5;    // 最大重试次数
    /**
     * Only the timeout runnable increments this; once it reaches MAX_RETRY_COUNT, a timeout stops
     * the client without scheduling another start.
     */
    private static int retryCount = 0;
    
    /**
     * volatile so that other threads see a fully constructed instance once the field is non-null
     * in getInstance.
     */
    private static volatile LocationManager instance;
    private static boolean logEnabled;
    
    private SharedPreferences preferences;
    private LocationClient    locationClient;
    private LocationClientOption clientOption;
    private LocationApplication  locationListener;
    /**
     * Runs the timeout and restart runnables on the main thread; scheduleRetry clears everything
     * posted here before it arms a new timeout.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Static flag that makes startLocate do nothing while a client is running; stopLocate clears
     * it.
     */
    private static boolean locating = false;
    /**
     * -1 fails the positive checks in hasValidLocation and in the getters, so until a fix arrives
     * the getters fall back to preferences.
     */
    private static double  latitude = -1;
    private static double  longitude = -1;
    private static String  city = "";
    private static String  cityCode = "";
    private static String  address = "";

    private LocationManager(@NonNull Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        clientOption = new LocationClientOption();
        clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        clientOption.setIsNeedAddress(true);
        clientOption.setOpenGps(true);
        // Requests bd09ll coordinates with a 5000 ms scan span, but onReceiveLocation stops the
        // client after its first callback, so each start ends after one result.
        clientOption.setCoorType("bd09ll");
        clientOption.setScanSpan(5000);
    }

    /**
     * Double-checked locking; only the first caller's Context is used, to open the preferences,
     * and later calls ignore their argument.
     */
    public static LocationManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Needs an Application that implements LocationApplication and throws otherwise; a failure
     * inside SDKInitializer is only logged.
     */
    public void init(@NonNull Application application) {
        if (application instanceof LocationApplication) {
            locationListener = (LocationApplication) application;
        } else {
            throw new RuntimeException("Application must implement ILocationApplication");
        }
        try {
            SDKInitializer.initialize(application);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // legal starts true and any failing check clears it; a null fix is replaced by an empty
        // BDLocation so the listener still receives an object.
        boolean legal = true;
        if (location == null) {
            location = new BDLocation(); // so it will not be null
            Logger.warn(TAG, "location changed, location is illegal.");
            legal = false;
        }

        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        // Zero or negative values are rejected, so only positive (northern and eastern)
        // coordinates count as a valid fix.
        if (longitude <= 0.0) {
            Logger.warn(TAG, "location changed, longitude is illegal.");
            legal = false;
        }
        if (latitude <= 0.0) {
            Logger.warn(TAG, "location changed, latitude is illegal.");
            legal = false;
        }
        // Double.MIN_VALUE is the smallest positive double, so it passes the <= 0 tests above and
        // needs its own check.
        if (longitude == Double.MIN_VALUE || latitude == Double.MIN_VALUE) {
            Logger.warn(TAG, "locate changed, return default location.");
            legal = false;
        }
        if (legal) { // 当前定位成功
            LocationManager.longitude = location.getLongitude();
            LocationManager.latitude = location.getLatitude();
            LocationManager.city = location.getCity();
            LocationManager.cityCode = location.getCityCode();
            LocationManager.address = location.getAddrStr();
            
            // Persists the fix just copied into the static fields; address is kept in memory only.
            saveLocation();
        }
        
        // Nulls the client and clears locating, so the next startLocate builds a new client; after
        // a valid fix the pending timeout still runs but schedules no restart.
        stopLocate(); // stop locate no matter success or not
        
        if (locationListener != null) {
            // Also called for rejected fixes, with legal false, so the application sees every
            // attempt.
            locationListener.onLocationReceived(legal, location);
        }
        Logger.info(TAG, "location changed: " + location);
    }
    
    /**
     * Checks only the in-memory fields, not the preferences; after a process start with no fix yet
     * this is false even when a saved fix exists, and getLocation then returns null.
     */
    public static boolean hasValidLocation() {
        return latitude > 0 && latitude != Double.MIN_VALUE
                && longitude > 0 && longitude != Double.MIN_VALUE;
    }
    
    public static double[] getLocation(@NonNull Context context) {
        if (!hasValidLocation()) {
            return null;
        }

        double[] location = new double[2];
        // Index 0 is latitude and index 1 is longitude, the same order GeoUtils.convertCoordinate
        // returns.
        location[0] = getLatitude(context);
        location[1] = getLongitude(context);
        return location;
    }
    
    public static double getLatitude(@NonNull Context context) {
        if (latitude > 0 && latitude != Double.MIN_VALUE) {
            return latitude;
        }
        // Falls back to the saved value and caches it only when it is valid; an invalid saved
        // value is still returned, e.g. -1 when nothing was saved or -2.0 when parsing failed.
        double savedLatitude = readLatitude(context);
        if (savedLatitude > 0 && savedLatitude != Double.MIN_VALUE) {
            latitude = savedLatitude;
        }
        return savedLatitude;
    }

    public static double getLongitude(@NonNull Context context) {
        if (longitude > 0 && longitude != Double.MIN_VALUE) {
            return longitude;
        }
        // Same fallback as getLatitude, on the longitude key.
        double savedLongitude = readLongitude(context);
        if (savedLongitude > 0 && savedLongitude != Double.MIN_VALUE) {
            longitude = savedLongitude;
        }
        return savedLongitude;
    }

    public static String getAddress() {
        // saveLocation does not store address, so it stays empty until a fix arrives in this
        // process.
        return TextUtils.isEmpty(address) ? "" : address;
    }
    
    public static String getCity(@NonNull Context context) {
        if (!TextUtils.isEmpty(city)) {
            return city;
        }

        // A non-empty saved city is cached in memory; otherwise an empty string, not null, is
        // returned.
        String savedCity = readCity(context);
        if (!TextUtils.isEmpty(savedCity)) {
            city = savedCity;
            return savedCity;
        } else {
            return "";
        }
    }

    public static String getCityCode(@NonNull Context context) {
        if (!TextUtils.isEmpty(cityCode)) {
            return cityCode;
        }

        // Same fallback as getCity, on the city code key.
        String savedCityCode = readCityCode(context);
        if (!TextUtils.isEmpty(savedCityCode)) {
            cityCode = savedCityCode;
            return savedCityCode;
        } else {
            return "";
        }
    }
    
    public static boolean isLocating() {
        return locating;
    }

    public void startLocate(@NonNull Context context) {
        if (locating) return;

        if (locationClient == null) {
            // Built from the application context and the constructor's options; stopLocate
            // discards it, so it is rebuilt on the next start.
            locationClient = new LocationClient(context.getApplicationContext(), clientOption);
        }

        try {
            Logger.info(TAG, "startGPSLocate....");
            locationClient.registerLocationListener(this);
            locationClient.start();
            // locating is set only after start returns; if registration or start throws, the flag
            // stays false and no timeout is armed.
            locating = true;
            scheduleRetry(context.getApplicationContext()); // 如果1分钟内没定上位，停止定位
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }
    
    public void stopLocate() {
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = null;
        locating = false;
    }
    
    public static void setLogEnabled(boolean enabled) {
        // Controls whether Logger prints anything.
        logEnabled = enabled;
    }
    
    static boolean isLogEnabled() {
        return logEnabled;
    }
    
    // 如果1分钟内没定上位，停止定位
    private void scheduleRetry(@NonNull final Context context) {
        // Drops any earlier timeout and any pending restart, so only one timer is active.
        mHandler.removeCallbacksAndMessages(null);
        // After 60 s the client is stopped whether or not it is still searching, and a restart
        // follows only if no valid in-memory fix exists and retries remain. Example: start at 0 s,
        // timeout at 60 s, restart at 360 s, next timeout at 420 s, and so on for up to five
        // restarts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLocate();

                if (!hasValidLocation()
                        && retryCount < MAX_RETRY_COUNT) {
                    retryCount++;
                    scheduleRestart(context); // 重启定位
                }
            }
        }, 60 * 1000);
    }

    private void scheduleRestart(@NonNull final Context context) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // startLocate arms a new timeout, which closes the loop that retryCount bounds.
                startLocate(context);
            }
        }, RETRY_INTERVAL_SECONDS * 1000);
    }
    
    private void saveLocation() {
        if (preferences != null) {
            // Numbers become strings by concatenation (39.9 gives "39.9"), and apply commits
            // asynchronously; a null city is also turned into an empty string in memory here.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_LATITUDE, latitude + "");
            editor.putString(KEY_LONGITUDE, longitude + "");
            editor.putString(KEY_CITY_CODE, TextUtils.isEmpty(cityCode) ? "" : cityCode);
            city = TextUtils.isEmpty(city) ? "" : city;
            editor.putString(KEY_CITY, city + "");
            editor.apply();
        }
    }
    
    private static double readLatitude(@NonNull Context context) {
        // Returns -1 when the key is missing (default "-1") and -2.0 when reading or parsing
        // throws; both fail the validity checks in getLatitude.
        double lat = -2.0;
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            lat = Double.parseDouble(preferences.getString(KEY_LATITUDE, "-1"));
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return lat;
    }

    /**
     * Read the latest saved location
     * @param context The context
     * @return Longitude of the location
     */
    private static double readLongitude(@NonNull Context context) {
        // Same defaults as readLatitude: -1 when the key is missing, -2.0 on failure.
        double lng = -2.0;
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            lng = Double.parseDouble(preferences.getString(KEY_LONGITUDE, "-1"));
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return lng;
    }

    /**
     * Read the latest saved location
     * @param context The context
     * @return city name
     */
    private static String readCity(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(KEY_CITY, "");
    }

    /**
     * Read the latest saved location
     * @param context The context
     * @return city code
     */
    private static String readCityCode(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(KEY_CITY_CODE, "");
    }
}
