/*
 * Paints the view white except for two notches, one at each end, whose radius is half the view
 * height and whose centers lie on the left and right edges at mid-height. onDraw builds both
 * circles as paths, removes them from the clip, fills what remains and restores the canvas.
 */
package com.brivezo.widget.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * 两端带半圆缺口的分割线View
 */
public class OrderStubDivider extends View {
    private Paint mPaint = new Paint();
    private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public OrderStubDivider(Context context) {
        super(context);
        init();
    }

    public OrderStubDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderStubDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With half the height as radius, each notch spans the full height: height 20 gives
        // circles of radius 10 centered at (0, 10) and (width, 10).
        float radiue = ((float) getHeight()) / 2;

        Path leftPath = new Path();
        leftPath.addCircle(0, radiue, radiue, Path.Direction.CCW);
        Path rightPath = new Path();
        rightPath.addCircle(getWidth(), radiue, radiue, Path.Direction.CCW);
        // Saving first lets restore remove both DIFFERENCE clips, so later drawing on this canvas
        // is not masked.
        canvas.save();
        canvas.clipPath(leftPath, Region.Op.DIFFERENCE);
        canvas.clipPath(rightPath, Region.Op.DIFFERENCE);

        // drawColor fills the whole current clip, so everything outside the two circles turns
        // white while the notches keep whatever was drawn beneath them.
        canvas.drawColor(Color.WHITE);
        canvas.restore();
    }
}
