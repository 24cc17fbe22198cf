/*
 * Recognises the site's own web addresses and handles the app's custom-scheme links. openUrl
 * checks the scheme prefix and the page path. parseUrlBundle then reads the androidpage target and
 * four extras into a Bundle, and findActivityClass resolves the target against the activities
 * declared in the app's manifest. The resolved class travels inside the Bundle. The login screen
 * is opened through ActivityNavigator; any other screen is started directly with the Bundle as its
 * extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.ui.login.ActivityLogin;

/**
 * 用来处理一些自定义协议的工具类
 * */
public final class OpenUrlHandler {
    private static final String TAG = "kkz.ui.OpenURLHandler";

    public static final String SCHEME_URL = "kkzcinephile://app";

    private static final String PAGE_PATH = "/page";

    public static final String URL_OPEN_PATH_KEY = "extra_url_open_path";

    public static final String ACTIVITY_PAGE_KEY = "androidpage";

    public static final String EXTRA1_KEY = "extra1";
    public static final String EXTRA2_KEY = "extra2";
    public static final String EXTRA3_KEY = "extra3";
    public static final String EXTRA4_KEY = "extra4";

    /**
     * The host check ignores case and accepts the bare domain or any subdomain of it; a URL with
     * no host returns false.
     */
    public static boolean isKomovieUrl(String urlString) {
        boolean isKomovieUrl = false;
        if (TextUtils.isEmpty(urlString)) {
            return isKomovieUrl;
        }

        Uri uri = Uri.parse(urlString);
        String host = uri.getHost();
        if (null != host) {
            host = host.toLowerCase();
            if (host.equals("ticketing.example") || host.matches(".*\\.ticketing\\.example")) {
                // 符合本站域名
                isKomovieUrl = true;
            }
        }

        return isKomovieUrl;
    }

    /**
     * 解析出跳转到哪页。
     * @param value 协议要求，由用户输入，第1页值传1，第2页传2.
     * @param defaultIndex 页数上限，结果不超过其减1。
     * */
    public static int parsePageIndex(String value, int defaultIndex) {
        // Turns a 1-based page number into a 0-based index kept below defaultIndex. With
        // defaultIndex 4, "3" gives 2, "9" gives 3 and "0" gives 0; negative values pass through
        // unchanged.
        int index = NumberUtil.parseInt(value);
        if (index > 0) {
            --index;
        }

        return index >= defaultIndex ? defaultIndex - 1 : index;
    }

    /**
     * 尝试打开协议
     * @return true如果命中协议跳转并跳转成功，{@code false}如果不满足协议
     * */
    public static boolean openUrl(Context context, String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }

        // A link must start with the scheme and contain "/page" anywhere in the string; otherwise
        // false is returned without parsing.
        if (!urlString.startsWith(SCHEME_URL)) {
            return false;
        }
        if (urlString.startsWith(SCHEME_URL) && !urlString.contains(PAGE_PATH)) {
            return false;
        }

        try {
            Bundle bundle = parseUrlBundle(context, urlString);
            if (null != bundle) {
                // parseUrlBundle stored the Class as a Serializable under this key.
                Class<?> activity = (Class<?>) bundle.getSerializable(ACTIVITY_PAGE_KEY);
                if (activity == ActivityLogin.class) {
                    if ("1".equals(bundle.get(EXTRA2_KEY))) {
                        // 如果是1，则先清理用户登录信息
                        UserSession.logout(context);
                    }
                    // The whole Bundle, including the Class entry and all four extras, becomes the
                    // login screen's extras.
                    ActivityNavigator.openLoginPageWithExtras(context, bundle);
                } else {
                    Intent intent = new Intent(context, activity);
                    intent.putExtras(bundle);
                    // CLEAR_TOP with SINGLE_TOP returns to an existing home screen in the task and
                    // delivers the intent to it, instead of creating another one.
                    if (activity == ActivityHome.class) {
                        // 跳转到首页
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    context.startActivity(intent);
                }
                return true;
            } else {
                return false;
            }
        } catch (ClassNotFoundException e) {
        }

        // A ClassNotFoundException from findActivityClass ends here and yields false; exceptions
        // from startActivity are not caught.
        return false;
    }

    private static Bundle parseUrlBundle(Context context, String uriString) throws ClassNotFoundException {
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();

        String extra1 = uri.getQueryParameter(EXTRA1_KEY);
        String extra2 = uri.getQueryParameter(EXTRA2_KEY);
        String extra3 = uri.getQueryParameter(EXTRA3_KEY);
        String extra4 = uri.getQueryParameter(EXTRA4_KEY);

        // A missing androidpage parameter gives a null target and so a null Bundle.
        String activityTarget = uri.getQueryParameter(ACTIVITY_PAGE_KEY);
        Class<?> activityClass = findActivityClass(context, activityTarget);

        AppLog.info(TAG, " *************  scheme: " + scheme
                + ", host: " + host + ", path: " + path
                + ", activity: " + activityClass
                + ", extra1: " + extra1 + ", extra2: " + extra2 + ", extra3: " + extra3
                + ", extra4: " + extra4);

        // Extras are copied even when they are null, so receivers must handle missing values.
        if(null != activityClass) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(ACTIVITY_PAGE_KEY, activityClass);
            bundle.putString(EXTRA1_KEY, extra1);
            bundle.putString(EXTRA2_KEY, extra2);
            bundle.putString(EXTRA3_KEY, extra3);
            bundle.putString(EXTRA4_KEY, extra4);

            return bundle;
        }

        return null;
    }

    /**
     * An exact match on the fully qualified name wins first. Otherwise the first declared activity
     * whose name contains the target is used, in manifest order. For example, the target
     * "ActivityLogin" fails the exact pass and is found by the substring pass. An empty target
     * matches the first declared activity. Class.forName may throw ClassNotFoundException, which
     * goes to the caller.
     */
    private static Class<?> findActivityClass(Context context, final String target) throws ClassNotFoundException {
        if (target == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi= pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] acts=pi.activities;
            if(acts!=null && acts.length>0){
                for(ActivityInfo act:acts){
                    if(target.equals(act.name)) {
                        return Class.forName(act.name);
                    }
                }
                // 用 contains
                for(ActivityInfo act:acts){
                    if(act.name.contains(target)) {
                        return Class.forName(act.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and null is returned.
            e.printStackTrace();
        }

        return null;
    }
}
