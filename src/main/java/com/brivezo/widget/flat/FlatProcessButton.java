/*
 * A FlatButton with a normal state and a progress state. startProgress swaps in the loading text
 * and calls showProgress on the inherited mFlatProxy. stopProgress restores the normal text and
 * calls hideProgress. While in progress, onTouchEvent consumes every touch so the button can't be
 * clicked. Both texts are read from the ProcessButton style attributes in the constructors.
 */
package com.brivezo.widget.flat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.R;

public class FlatProcessButton extends FlatButton {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PROGRESS = 1;

    private String loadingText;
    private String normalText;

    /**
     * Starts at 0, which is STATE_NORMAL, so a new button accepts touches.
     */
    private int state;

    public FlatProcessButton(Context context) {
        super(context);
        loadAttributes(context, null, 0);
    }

    public FlatProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public FlatProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray atrs = context.obtainStyledAttributes(attrs, R.styleable.ProcessButton, defStyle, 0);
        // getString yields null for a missing attribute; startProgress and stopProgress then leave
        // the current text unchanged.
        loadingText = atrs.getString(R.styleable.ProcessButton_processLoadingText);
        normalText = atrs.getString(R.styleable.ProcessButton_processNormalText);
        atrs.recycle();
    }

    /**
     * Starts the progress.
     */
    public void startProgress() {
        // The state is set first, so touches are blocked even if no loading text is configured.
        state = STATE_PROGRESS;

        if (loadingText != null) {
            setText(loadingText);
        }

        mFlatProxy.showProgress();
    }

    /**
     * Stops the progress.
     */
    public void stopProgress() {
        state = STATE_NORMAL;

        if (normalText != null) {
            setText(normalText);
        }

        mFlatProxy.hideProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes the event, so no press, click or long
        // press is handled; for example, a tap during progress sends ACTION_DOWN and ACTION_UP
        // here and onClick never runs until stopProgress.
        if (state == STATE_PROGRESS) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
