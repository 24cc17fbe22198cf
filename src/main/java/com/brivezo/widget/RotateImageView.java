/*
 * Draws the image content rotated by a fixed angle, read once from the degree attribute, about the
 * view's bottom-left corner.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivezo.core.R;

public class RotateImageView extends ImageView {

    /**
     * Turns on anti-aliasing and bitmap filtering for the rotated draw.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private float degree;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateImageView);
        degree = a.getFloat(R.styleable.RotateImageView_degree, 0);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();

        // Save and restore keep the rotation and filter from affecting anything drawn after this
        // view's content.
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        // The pivot (0, height) is the bottom-left corner; positive degrees turn clockwise.
        canvas.rotate(degree, 0, height);
        super.onDraw(canvas);

        canvas.restore();
    }
}
