package com.brivezo.ui.launcher;

import android.content.Intent;
import android.os.Bundle;

import com.brivezo.push.GTReceiveMessageService;
import com.brivezo.ui.common.ActivityBase;

import unnamed.LocationManager;
import unnamed.AppPushManager;

public class ActivityLoading extends ActivityBase {
    public static final String EXTRA_EXIT_APP = "extra_exit_app";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
            // Android launched another instance of the root activity into an
            // existing task so just quietly finish and go away, dropping the
            // user back into the activity at the top of the stack (ie. the last
            // state of this task)
            finish();
        } else {
            // 初始化操作
            initApp();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so that onResume reads its extras, including EXTRA_EXIT_APP,
        // and not the intent that first created this activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        boolean isExitApp = intent.getBooleanExtra(EXTRA_EXIT_APP, false);
        // With the exit flag set, this activity only closes and no splash is started.
        if (isExitApp) {
            finish();
        } else {
            // This branch runs on every resume, not just the first. Each return to this activity
            // starts ActivitySplash again.
            Intent splashIntent = new Intent(this, ActivitySplash.class);
            Bundle extras = intent.getExtras();
            String action = intent.getAction();
            // 其他应用启动的时候，需要传递从主页跳入的路径
            if (Intent.ACTION_VIEW.equals(action)) {
                // An empty Bundle is created so the open path is passed on even when the intent
                // carried no other extras.
                if (extras == null) {
                    extras = new Bundle();
                }
                // The whole data URI is forwarded as a string under extra_url_open_path.
                String urlOpenPath = intent.getData().toString();
                extras.putString("extra_url_open_path", urlOpenPath);
            }

            if (extras != null) {
                splashIntent.putExtras(extras);
            }
            startActivity(splashIntent);
        }
    }

    /**
     * 初始化app
     */
    private void initApp() {

        AppPushManager.setDebug(true);
        AppPushManager.register(this, GTReceiveMessageService.class);

        // 启动定位
        LocationManager.getInstance(this).startLocate(getApplicationContext());
    }


// 禁止滑动返回
    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }
}
