/*
 * Reads a required app id from the application's manifest meta-data under the key wxAppId. A
 * package-lookup failure, absent meta-data or an empty value all end in a RuntimeException, so
 * callers get either a non-empty string or an exception, never null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public final class WxAppInfo {
  private static final String WX_APP_ID_KEY = "wxAppId";

  WxAppInfo() {
  }

  /**
   * 从 AndroidManifest.xml 中获取微信 AppId 的信息
   */
  public static String getWxAppId(@NonNull Context context) {
    ApplicationInfo appInfo = null;
    try {
      appInfo = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    String appId = null;

    if (appInfo != null && appInfo.metaData != null) {
      appId = appInfo.metaData.getString(WX_APP_ID_KEY);
    }

    if (TextUtils.isEmpty(appId)) {
      throw new RuntimeException("必须设置微信的 AppId");
    }

    return appId;
  }
}
