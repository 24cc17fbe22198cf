/*
 * An ImageView whose shape, corner radius, stroke and state colours are handled by a
 * FlatDrawableHelper bound to this view. Every constructor builds the helper with flag false,
 * where FlatImageButton passes true. Setters forward unchanged, and onFinishInflate asks the
 * helper to refresh after inflation.
 */
package com.brivezo.widget.flat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.FlatDrawableHelper;

/**
 * All shape and colour settings go to FlatDrawableHelper, which every constructor creates before any
 * setter can run.
 */
public class FlatImageView extends ImageView {
    /**
     * Created in each constructor before any setter or inflation callback can run.
     */
    private FlatDrawableHelper flatHelper;

    public FlatImageView(Context context) {
        super(context);
        flatHelper = new FlatDrawableHelper(this, context, null, 0, false);
    }

    public FlatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flatHelper = new FlatDrawableHelper(this, context, attrs, 0, false);
    }

    public FlatImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        flatHelper = new FlatDrawableHelper(this, context, attrs, defStyle, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation is complete here, so the helper refreshes with the view fully set up.
        flatHelper.refresh();
    }

    public void setCornerRadius(int radius) {
        flatHelper.setCornerRadius(radius);
    }

    /**
     * Any number of colours, including none, passes straight to the helper.
     */
    public void setSelectorColors(int... colors) {
        flatHelper.setSelectorColors(colors);
    }

    /**
     * The radius and the colours are passed to the helper together in one call.
     */
    public void setStroke(int radius, int... colors) {
        flatHelper.setStroke(radius, colors);
    }

    public void setStrokeColors(int... colors) {
        flatHelper.setStrokeColors(colors);
    }

    /**
     * Toggles only the stroke; its colours come from setStroke or setStrokeColors.
     */
    public void setStrokeEnabled(boolean used) {
        flatHelper.setStrokeEnabled(used);
    }
}
