package com.brivezo.widget.flat;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.FlatDrawableHelper;

/**
 * Button whose background settings are all forwarded to FlatDrawableHelper. Like FlatLinearLayout
 * it passes true as the helper's last argument, while FlatEditText and FlatTextView pass false.
 */
public class FlatButton extends Button {

    protected FlatDrawableHelper mFlatProxy;

    public FlatButton(Context context) {
        super(context);
        mFlatProxy = new FlatDrawableHelper(this, context, null, 0, true);
    }

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlatProxy = new FlatDrawableHelper(this, context, attrs, 0, true);
    }

    public FlatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFlatProxy = new FlatDrawableHelper(this, context, attrs, defStyle, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs only after XML inflation. A button built in code never reaches this refresh, so
        // code-created buttons rely on the setters.
        mFlatProxy.refresh();
    }

    /**
     * Sets normal and pressed colors for the FlatButton.
     */
    public void setSelectorColors(@ColorInt final int... colors) {
        mFlatProxy.setSelectorColors(colors);
    }

    /**
     * Sets normal and pressed stroke colors for the FlatButton.
     */
    public void setStrokeColors(@ColorInt final int... colors) {
        mFlatProxy.setStrokeColors(colors);
    }

    /**
     * Sets normal and pressed stroke for the FlatButton.
     */
    public void setStroke(int strokeWidth, @ColorInt final int... rgb) {
        mFlatProxy.setStroke(strokeWidth, rgb);
    }

    /**
     * Enables or disables the stroke of the FlatButton.
     */
    public void setStrokeEnabled(boolean strokeEnable) {
        mFlatProxy.setStrokeEnabled(strokeEnable);
    }

    /**
     * Sets normal corner radius for the FlatButton.
     */
    public void setCornerRadius(final int radius) {
        mFlatProxy.setCornerRadius(radius);
    }

    /**
     * Applies the style to the background and to the text appearance.
     *
     * @see #setTextAppearance(Context, int)
     */
    public void setStyle(@StyleRes int resid) {
        // The style goes to the helper first, then the same resource is applied as the text
        // appearance.
        mFlatProxy.setStyle(resid);
        setTextAppearance(getContext(), resid);
    }
}
