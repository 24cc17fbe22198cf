/*
 * Shared constants: service addresses, channel and token values, a default page number, and nested
 * groups of status codes, profile keys, limits and site addresses. Interface fields are implicitly
 * public, static and final, whether or not they say so.
 */
package unnamed;

public interface Constants {
    public String QR_URL = "http://newapi.ticketing.example/movie/qr";

    public String MAD_API_URL = "http://api.mad.ticketing.example/";
    public String LEGACY_API_URL = "http://legacyapi.ticketing.example/webservice/";
    /**
     * Equal to AppBuildConfig.MAD_API_BASE_URL followed by CRZAY_PATH.
     */
    public String MAD_CRZAY_URL = "http://api.mad.ticketing.example/movie/crzay";
    /**
     * Equal to AppBuildConfig.NEWAPI_BASE_URL followed by AJAX_PATH.
     */
    public String AJAX_URL = "http://newapi.ticketing.example/kota/ajax";

    public static final String ENCODED_TOKEN = "xWRrZCgk";
    public static final String CHANNEL_ID = "218";
    public static final String NORMAL_CHANNEL = "NormalChannel";

    // 默认电话
    public static final String SERVICE_PHONE = "4000000000";

    public int DEFAULT_PAGE = 1;

    public interface StatusCodes {
        /**
         * The codes are held as strings, so the text "10" and the number 10 are not
         * interchangeable.
         */
        String TIMEOUT = "10"; // 接口超时
        String STATUS_ONE = "1";
        String STATUS_TWO = "2";
        String STATUS_THREE = "3";
        String STATUS_FOUR = "4";
        String STATUS_FIVE = "5";
        String STATUS_SIX = "6";
        String STATUS_NINE = "9";
    }

    public interface ProfileStrings {
        String NICK_NAME_BUTTON_TEXT = "nick_name_button_text";
    }

    public interface Limits {
        int RETRY_COUNT = 10;
        /**
         * 3600 * 1000 = 3,600,000, which is computed in int range and then widened to long.
         */
        long ONE_HOUR_MILLIS = 3600 * 1000;
        int COLUMN_COUNT = 4;
        int IMAGE_WIDTH = 640;
        int IMAGE_HEIGHT = 640;
    }

    public interface MadUrls {
        public String MAD_URL = "http://mad.ticketing.example/m";
        public String MAD_PAY_URL = "http://mad.ticketing.example/m/pay";
    }

}
