package unnamed;

import android.location.Location;
import android.support.annotation.FloatRange;

/**
 * 位置工具类
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * 计算两个位置的距离
     *
     * @param latitude1 纬度1
     * @param longitude1 经度1
     * @param latitude2 纬度2
     * @param longitude2 经度2
     * @return 距离，单位：m
     */
    public static float calculateDistance(@FloatRange(from = 0) double latitude1,
                                          @FloatRange(from = 0) double longitude1,
                                          @FloatRange(from = 0) double latitude2,
                                          @FloatRange(from = 0) double longitude2) {
        // distanceBetween writes the distance in meters into results[0], so a one-element array
        // receives only the distance.
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }
}
