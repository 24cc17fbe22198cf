package unnamed;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public final class GeoUtils {

    /**
     * 坐标转换
     * 
     * @param originLat 原始纬度坐标
     * @param originLng 原始经度坐标
     * @return double[] double[0] 转换后坐标纬度, double[1] 转换后坐标经度.
     */
    public static double[] convertCoordinate(double originLat, double originLng) {
        // Input is read as the SDK's COMMON type and converted to the SDK's own coordinate system.
        // The result keeps latitude first and longitude second, the same order as the arguments.
        LatLng latLng = new LatLng(originLat, originLng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(latLng);
        latLng = converter.convert();

        return new double[] { latLng.latitude, latLng.longitude };
    }

    /**
     * Calculate the (horizontal) distance between two points.
     * @param latitude1  Latitude of the first point
     * @param longitude1 Longitude of the first point
     * @param latitude2  Latitude of the second point
     * @param longitude2 Longitude of the second point
     * @return distance between two points, in meters
     */
    public static float distanceBetween(double latitude1, double longitude1,
            double latitude2, double longitude2) {

        // With a one-element array, only the distance in meters is filled. Bearings would need
        // length 2 or 3.
        float[] result = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, result);
        return result[0];
    }
}
