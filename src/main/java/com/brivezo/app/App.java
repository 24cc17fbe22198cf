/*
 * Bootstraps process-wide services when the application starts. It registers the activity
 * lifecycle callback, then sets up crash reporting and upgrade settings, channel info, the user
 * session and location, the network request cache and the image loader, and finally hands off to
 * AppStarter. The order matters: sInstance is set first, and the request cache is configured
 * before settingOnRealProcess, because that step may enable and clear the same cache. Location
 * results come back through onLocationReceived, which turns each result into a refresh event on
 * the event bus.
 */
package com.brivezo.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.brivezo.cinephile.R;
import com.brivezo.net.cache.CacheConfiguration;
import com.brivezo.net.cache.RequestCacheManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import unnamed.AppLifecycleCallback;
import unnamed.AppStarter;
import unnamed.ChannelHelper;
import unnamed.CachePaths;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.ImageLoaderManager;
import unnamed.ImageSize;
import unnamed.LocationApplication;
import unnamed.LocationManager;
import unnamed.AppLog;
import unnamed.LoaderConfig;
import unnamed.SocialLog;
import unnamed.NetLog;
import unnamed.AppUtil;
import unnamed.AppUtils;
import unnamed.PreferenceUtils;
import unnamed.UserSession;

/**
 * Implementing LocationApplication lets LocationManager.startLocate(this) report results back
 * through onLocationReceived.
 */
public class App extends Application implements LocationApplication {
    private static final String TAG = "kkz.application";

    private AppLifecycleCallback mAppLifecycleCallback = new AppLifecycleCallback();

    /**
     * Null until onCreate assigns it, so it can only be read once the application has been
     * created.
     */
    public static App sInstance;
    /**
     * Both channel fields get fixed literals in initializeApplicationInfo; they are not read from
     * the package or manifest.
     */
    public static String sChannelId;
    public static String sChannelName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before every other step so that helpers called later in onCreate can already
        // reach the application through it.
        sInstance = this;

        registerActivityLifecycleCallbacks(mAppLifecycleCallback);

        configBuglySettings();
        initializeApplicationInfo();
        UserSession.init(sInstance);
        // The manager is initialised before startLocate is called on the same instance.
        LocationManager.getInstance(this).init(this);
        LocationManager.getInstance(this).startLocate(this);

        // Must run before settingOnRealProcess, which calls cacheEnable and clearCache on this
        // manager.
        settingCacheConfiguration();
        settingImageLoaderConfiguration();
        settingOnRealProcess();

        // These switches run after settingOnRealProcess, so its AppLog.info call happens before
        // logging is turned off.
        AppLog.setEnabled(false);
        NetLog.setEnabled(false);
        SocialLog.setEnabled(false);
        //定位log日志打印
        LocationManager.setLogEnabled(false);

        // Runs last, after every service above is configured.
        AppStarter.getInstance().start(this);
    }

    public AppLifecycleCallback getAppLifecycleCallback() {
        return mAppLifecycleCallback;
    }

    /**
     * 配置腾讯bugly, 初始化
     */
    private void configBuglySettings() {
        //关闭Beta的自动检查(true: 启动获取检查更新)
        Beta.autoCheckUpgrade = false;
        //标题图标
        Beta.largeIconId = R.mipmap.ic_launcher;
        //通知栏图标
        Beta.smallIconId = R.mipmap.ic_notification;
        // 最后一个参数为调试开关
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Runs before onCreate. MultiDex.install must come first so classes from secondary dex files
     * can load, and the Tinker patch is installed here before Bugly.init runs in onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);

        // bugly 热更新安装新的补丁包
        Beta.installTinker();
    }

    private void initializeApplicationInfo() {
        sChannelId = "218";
        sChannelName = "NormalChannel";
        ChannelHelper.setChannel(this, "NormalChannel");
    }

    /**
     * The cache is versioned 1 and enabled. If no cache directory is available, no cacheDir is set
     * and the manager is initialised with the builder's defaults.
     */
    private void settingCacheConfiguration() {
        CacheConfiguration.Builder builder = new CacheConfiguration.Builder()
                .version(1)
                .enable(true);
        File cacheDir = AppUtils.getCacheDirectory(this, null);
        if (cacheDir != null) {
            cacheDir = new File(FileUtils.joinPath(cacheDir.getAbsolutePath(), "/network/"));
            cacheDir.mkdirs();
            builder.cacheDir(cacheDir.getAbsolutePath());
            Log.e("test", "-------- " + cacheDir.getAbsolutePath());
        }
        RequestCacheManager.getInstance().init(builder.build());
    }

    private void settingImageLoaderConfiguration() {
        // Images are cached on disk under the data directory plus "/cache", capped at 100 * 1024 *
        // 1024 = 104,857,600 bytes.
        String imageCacheDirectory = CachePaths.getDataDir(this);
        imageCacheDirectory = FileUtils.joinPath(imageCacheDirectory, "/cache");
        LoaderConfig config = new LoaderConfig.Builder()
                .setDiskCacheDirectory(imageCacheDirectory)
                // disk cache size: 100MiB
                .setDiskCacheSize(100 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().setConfig(config);

        // Adapts ImageLoader to ImageLoaderManager's interface. A null or empty URL clears the
        // view's bitmap instead of loading, so a reused ImageView does not keep showing an earlier
        // image.
        ImageLoaderManager.getInstance()
                .setLoader(new ImageLoaderManager.ImageLoader() {
                    @Override
                    public void loadImage(ImageView imageView, String url) {
                        if (!TextUtils.isEmpty(url)) {
                            ImageLoader.getInstance().load(url, imageView);
                        } else {
                            imageView.setImageBitmap(null);
                        }
                    }

                    @Override
                    public void loadImage(ImageView imageView, String url,
                                          int width, int height) {
                        if (!TextUtils.isEmpty(url)) {
                            // The requested width and height are wrapped in an ImageSize and
                            // passed on to the loader.
                            ImageSize imageSize = new ImageSize(width, height);
                            ImageLoader.getInstance().load(url, imageView, imageSize);
                        } else {
                            imageView.setImageBitmap(null);
                        }
                    }
                });
    }

    /**
     * 仅在应用主进程中执行的设置。
     */
    private void settingOnRealProcess() {
        // The main process carries the package name, so any other process of the app returns early
        // and skips analytics and cache setup.
        String processName = AppUtil.getProcessName(this, android.os.Process.myPid());
        AppLog.info(TAG, "launched application process: " + processName);
        if (!getPackageName().equals(processName)) {
            // 非当前进程数据则不需要执行这个步骤
            return;
        }
        MobclickAgent.openActivityDurationTrack(false);

        // The key joins the package name and version code, for example "<package>_42". It reads
        // true when absent, so the first launch of each new version code clears the request cache
        // once, then stores false so later launches of that version skip the clear.
        String key = getPackageName() + "_" + AppUtil.getVersionCode(this);
        boolean isFirstLaunchNewVersion = PreferenceUtils.getBoolean(this, key, true);
        if (isFirstLaunchNewVersion) {
            // The cache is re-enabled before it is cleared.
            RequestCacheManager.getInstance().cacheEnable();
            RequestCacheManager.getInstance().clearCache();
            PreferenceUtils.putBoolean(this, key, false);
        }
    }

    /**
     * Both arguments are ignored: every callback, whether successful or not, posts a RefreshEvent.
     */
    @Override
    public void onLocationReceived(boolean locationSuccess,
                                   BDLocation bdLocation) {
        EventBusHelper.post2(new EventMessages.RefreshEvent());
    }
}
