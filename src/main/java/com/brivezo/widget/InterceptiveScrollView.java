/*
 * A ScrollView whose interception of child touch gestures can be switched off, with interception
 * off by default.
 */
package com.brivezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InterceptiveScrollView extends ScrollView {

    /**
     * Defaults to false, so the view intercepts nothing until setInterceptTouch(true) is called.
     */
    private boolean interceptTouch;

    public InterceptiveScrollView(Context context) {
        super(context);
    }

    public InterceptiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptiveScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is false, the call returns false without consulting ScrollView, so child
        // views keep every gesture; while it is true, ScrollView's own drag detection decides.
        return interceptTouch && super.onInterceptTouchEvent(ev);
    }

    public boolean isInterceptTouch() {
        return interceptTouch;
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
