/*
 * Holds one permission name string, nested in GetuiPermission, that ends with the application
 * package name.
 */
package unnamed;

/**
 * 个推相关配置.
 */
public final class GetuiConfig {

    public static final class GetuiPermission {

        public static final String PERMISSION_GETUI_SERVICE = "getui.permission.GetuiService.com.brivezo.cinephile";

    }
}
