package com.brivezo.widget.flat;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.FlatDrawableHelper;

/**
 * EditText variant with single-colour setters only. It passes false as the helper's last argument,
 * unlike FlatButton.
 */
public class FlatEditText extends EditText {

    private FlatDrawableHelper mFlatProxy;

    public FlatEditText(Context context) {
        super(context);
        mFlatProxy = new FlatDrawableHelper(this, context, null, 0, false);
    }

    public FlatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlatProxy = new FlatDrawableHelper(this, context, attrs, 0, false);
    }

    public FlatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFlatProxy = new FlatDrawableHelper(this, context, attrs, defStyle, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate is called only for views inflated from XML, so an instance created in
        // code is never refreshed here.
        mFlatProxy.refresh();
    }

    /**
     * Sets normal and pressed color for the FlatEditText.
     */
    public void setSelectorColor(@ColorInt final int color) {
        // One colour is passed to the helper's varargs setter as a single-element array.
        mFlatProxy.setSelectorColors(color);
    }

    /**
     * Sets the stroke width for the FlatEditText.
     */
    public void setStroke(int strokeWidth) {
        // Only the width is set here; any stroke colour is whatever the helper already holds.
        mFlatProxy.setStroke(strokeWidth);
    }

    /**
     * Sets the stroke width and color for the FlatEditText.
     */
    public void setStroke(int strokeWidth, @ColorInt final int rgb) {
        mFlatProxy.setStroke(strokeWidth, rgb);
    }

    /**
     * Enables or disables the stroke of the FlatEditText.
     */
    public void setStrokeEnabled(boolean strokeEnable) {
        mFlatProxy.setStrokeEnabled(strokeEnable);
    }

    /**
     * Sets normal corner radius for the FlatEditText.
     */
    public void setCornerRadius(final int radius) {
        mFlatProxy.setCornerRadius(radius);
    }

}
