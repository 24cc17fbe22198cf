/*
 * Works as a launch step: when it is not the task root it finishes at once, and otherwise it
 * starts app initialization and location updates. On each resume, unless the exit flag is set, it
 * opens ActivitySplash with the intent's extras; for a VIEW intent, the link is passed on as the
 * URL-path extra that ActivityHome later opens.
 */
package com.brivezo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.AppInitCallback;
import unnamed.AppInitializer;
import unnamed.LocationHelper;

public class ActivityLoading extends ActivityBase{

    public static final String EXTRA_EXIT_APP = "extra_exit_app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isTaskRoot()){
            finish();
        } else {
            initApp();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onResume reads the new extras and action.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // When the exit flag is set, this activity only finishes and nothing is started.
        if(intent.getBooleanExtra(EXTRA_EXIT_APP, false)){
            finish();
        } else {
            Intent nextIntent = new Intent(mContext, ActivitySplash.class);
            Bundle intentExtra = intent.getExtras();
            String action = intent.getAction();
            if(Intent.ACTION_VIEW.equals(action)){
                // a VIEW intent opened from a link usually carries no extras
                if(intentExtra == null){
                    intentExtra = new Bundle();
                }
                // The forward-activity key is dropped so only the URL path is carried on for link
                // launches.
                intentExtra.remove(ActivityHome.EXTRA_FORWARD_ACTIVITY);
                Uri data = intent.getData();
                intentExtra.putString("extra_url_open_path", data.toString());
            }
            // Extras stay null for a non-VIEW intent without extras, so nothing is copied then.
            if(intentExtra != null){
                nextIntent.putExtras(intentExtra);
            }
            startActivity(nextIntent);
        }
    }

    private void initApp() {
        AppInitializer.onCreate(this);
        AppInitializer.getInstance().setCallback(new AppInitCallback(this));
        LocationHelper.getLocator(this).start(getApplicationContext());
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }
}
