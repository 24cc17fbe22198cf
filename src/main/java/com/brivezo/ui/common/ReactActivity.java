/*
 * Hosts a React Native screen whose component name comes from an intent extra, using a manager
 * taken from ReactInstanceHolder; onCreate starts the root view and sets it as content. Pause,
 * resume and destroy are forwarded to the manager, and back presses go to the manager first, which
 * hands unhandled ones back through invokeDefaultOnBackPressed. The menu key opens the dev options
 * dialog when a manager exists.
 */
package com.brivezo.ui.common;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import unnamed.ReactInstanceHolder;

public class ReactActivity extends ActivityBase implements DefaultHardwareBackBtnHandler {

    /**
     * Intent extra key holding the name of the React component to start.
     */
    public static String Extra_Name="extra_name";

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(Extra_Name);
        // Each setup phase is timed and logged at error level under the tags create, build, start
        // and set.
        long start = System.currentTimeMillis();
        mReactRootView = new ReactRootView(this);
        long afterCreate = System.currentTimeMillis();
        Log.e("create",(afterCreate-start)+"");
        // The manager is obtained from the holder with the application context rather than built
        // by this activity.
        mReactInstanceManager = ReactInstanceHolder.getInstance().getReactInstanceManager(getApplication());
        long afterBuild = System.currentTimeMillis();
        Log.e("build",(afterBuild-afterCreate)+"");
        // Null is passed as the initial props, so the component starts without launch options.
        mReactRootView.startReactApplication(mReactInstanceManager, name, null);
        long afterStart = System.currentTimeMillis();
        Log.e("start",(afterStart-afterBuild)+"");
        setContentView(mReactRootView);
        Log.e("set",(System.currentTimeMillis()-afterStart)+"");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // This activity is passed as the back button handler, which lets the manager call
            // invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            // The React app is unmounted from the root view before the manager is told the host is
            // destroyed.
            mReactRootView.unmountReactApplication();
        }
       if (mReactInstanceManager != null) {
          mReactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            // The back press is routed to the manager; the default handling runs here only when no
            // manager exists.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls super directly, because this class's onBackPressed would send the press back to
        // the manager.
        super.onBackPressed();
    }
}
