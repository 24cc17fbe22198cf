package unnamed;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;

/**
 * Holds the one React Native instance of the process, built on first use from the bundled JS
 * (assets/index.android.bundle).
 */
public final class ReactInstanceHolder {

    private static final ReactInstanceHolder INSTANCE = new ReactInstanceHolder();

    private ReactInstanceManager reactInstanceManager;

    private ReactInstanceHolder() {
    }

    public static ReactInstanceHolder getInstance() {
        return INSTANCE;
    }

    public synchronized ReactInstanceManager getReactInstanceManager(Application application) {
        if (reactInstanceManager == null) {
            reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModuleName("index.android")
                    .build();
        }
        return reactInstanceManager;
    }
}
