/*
 * Fixed release-build constants: debug off, the application id, the version code and name, and the
 * base addresses and relative paths of the backends the app calls.
 */
package unnamed;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivezo.cinephile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1420;
  public static final String VERSION_NAME = "1.4.2";
  // Fields from build type: release
  public static final String LEGACY_API_BASE_URL = "http://legacyapi.ticketing.example/webservice/";
  public static final String NEWAPI_BASE_URL = "http://newapi.ticketing.example/";
  /**
   * This is a relative path: Constants.AJAX_URL equals NEWAPI_BASE_URL followed by it.
   */
  public static final String AJAX_PATH = "kota/ajax";
  public static final String MAD_API_BASE_URL = "http://api.mad.ticketing.example/";
  /**
   * Constants.MAD_CRZAY_URL equals MAD_API_BASE_URL followed by this path.
   */
  public static final String CRZAY_PATH = "movie/crzay";
  public static final String MAD_BASE_URL = "http://mad.ticketing.example/m";
  public static final String MAD_PAY_URL = "http://mad.ticketing.example/m/pay";
  public static final String QR_URL = "http://newapi.ticketing.example/movie/qr";
}
