// Stand-in for React Native's ReactRootView (react-native 0.20.1 is served, but its JS engine
// cannot load on the JVM): an empty view, since no JS module can run.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
    }

    public void unmountReactApplication() {
    }
}
