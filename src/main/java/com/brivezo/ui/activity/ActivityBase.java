/*
 * Base class for the app's screens. It times creation from onCreate to onResume, reports page
 * enter and exit events to PageStats on resume and pause, and reads four optional string extras
 * from the launching intent. The back key is routed to performBackPressed. Subclasses that call
 * registerLoginSubscriber receive login results on the main thread through two hooks that do
 * nothing by default.
 */
package com.brivezo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivezo.app.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.PageStats;
import unnamed.PerfTimer;

public class ActivityBase extends BaseActivity {

    /**
     * Event names are built from the runtime subclass, e.g. "enter_ActivityChooseSex" and
     * "exit_ActivityChooseSex".
     */
    private final String enterTag = "enter_" + this.getClass().getSimpleName();
    private final String exitTag = "exit_" + this.getClass().getSimpleName();
    protected final String TAG = "kkz.ui."
            + this.getClass().getSimpleName();

    protected String extra1, extra2, extra3, extra4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts a timer keyed by the class name plus ".onCreate"; onResume ends the same key, so
        // the span runs from creation to resume.
        PerfTimer.begin(this.getClass().getSimpleName()+".onCreate");
        super.onCreate(savedInstanceState);

        handleUrlOpenIntent();
    }

    @Override
    protected void onResume() {
        PerfTimer.end(this.getClass().getSimpleName()+".onCreate");
        super.onResume();
        PageStats.logEvent(mContext, enterTag);
        PageStats.beginPage(this);
        PageStats.bindPage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStats.logEvent(mContext, exitTag);
        PageStats.endPage(this);
        PageStats.unbindPage(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches the default handler.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            performBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return true;
    }

    /**
     * Delivered only while registered through registerLoginSubscriber; loggedIn decides which hook
     * runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedLoginEvent(AppEvents.LoginResultEvent event){
        if(event.loggedIn){
            performLoginSucceed(event);
        }else{
            performLoginFailed(event);
        }
    }

    protected void registerLoginSubscriber(){
        AppEventBus.register(this);
    }

    protected void unregisterLoginSubscriber(){
        AppEventBus.unregister(this);
    }

    protected void performLoginSucceed(AppEvents.LoginResultEvent event){}

    protected void performLoginFailed(AppEvents.LoginResultEvent event){}

    protected void handleUrlOpenIntent() {
        Intent intent = getIntent();
        // Each extra is null when the intent lacks it.
        extra1 = intent.getStringExtra("extra1");
        extra2 =  intent.getStringExtra("extra2");
        extra3 =  intent.getStringExtra("extra3");
        extra4 =  intent.getStringExtra("extra4");
    }

}
