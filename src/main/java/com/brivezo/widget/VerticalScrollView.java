/*
 * A ScrollView that leaves touch events to its children unless setInterceptTouch(true) is called;
 * with the flag set, it intercepts the way a plain ScrollView does.
 */
package com.brivezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private boolean interceptTouch;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag starts false, so by default a drag over a child is never taken away from that
        // child.
        if (!interceptTouch)
            return false;

        return super.onInterceptTouchEvent(ev);
    }

    public boolean isInterceptTouch() {
        return interceptTouch;
    }

    public void setInterceptTouch(boolean intercept) {
        this.interceptTouch = intercept;
    }
}
