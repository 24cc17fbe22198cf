package com.brivezo.app.swipeback;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen. Subclasses tell through isSwipeBackEnable whether the screen may be
 * closed by a swipe.
 */
public class SwipeBackActivity extends AppCompatActivity {

    protected boolean isSwipeBackEnable() {
        return true;
    }
}
