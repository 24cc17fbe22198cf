package unnamed;

import com.baidu.location.BDLocation;

/**
 * Implemented by the Application; LocationManager passes every location result to it.
 */
public interface LocationApplication {

    void onLocationReceived(boolean locationSuccess, BDLocation location);
}
