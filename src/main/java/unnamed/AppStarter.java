package unnamed;

import android.app.Application;

/**
 * Starts, at the end of App.onCreate, the SDKs that nothing else starts.
 */
public final class AppStarter {
    private static final AppStarter INSTANCE = new AppStarter();

    public static AppStarter getInstance() {
        return INSTANCE;
    }

    public void start(Application application) {
        ShareSdkHelper.init(application);
    }
}
