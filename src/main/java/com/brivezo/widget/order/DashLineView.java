/*
 * Draws a light gray dashed line across the view. init derives the dash and gap lengths from a
 * dimension resource, and onDraw lays dashes left to right at mid-height with a stroke as thick as
 * the view. When horizontal is false it draws a single solid line at x = 0 instead.
 */
package com.brivezo.widget.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

/**
 * @description 虚线。
 */
public class DashLineView extends View {

    private boolean horizontal = true;
    private Paint mPaint = new Paint();
    private int lineColor = Color.parseColor("#c0c0c0");
    private float[] dashPattern = {4f, 4f};
    private float dashUnit = 2;


    public DashLineView(Context context) {
        super(context);
        init();
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        mPaint.setColor(lineColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setSubpixelText(true);
        dashUnit = getResources().getDimension(R.dimen.dp2);
        // Each dash is twice the unit and each gap equals it, so with a 4 px unit the pattern
        // repeats every 12 px.
        dashPattern[0] = 2 * dashUnit;
        dashPattern[1] = dashUnit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float position = 0;
        mPaint.setStrokeWidth(getHeight());
        if (horizontal) {
            float startY = getHeight() / 2;
            float endY = getHeight() / 2;
            int count = (int) (getWidth() / (dashPattern[0] + dashPattern[1]));
            // Two extra dashes cover the width lost when count is truncated. For example, a width
            // of 100 with a 12 px period gives count 8, so ten dashes start at 0 through 108 and
            // the canvas clips whatever runs past the edge.
            for (int i = 0; i < count + 2; i++) {
                float startX = position;
                float stopX = position + dashPattern[0];
                canvas.drawLine(startX, startY, stopX, endY, mPaint);
                position = stopX + dashPattern[1];
            }
        } else {
            canvas.drawLine(0, 0, 0, getHeight(), mPaint);
        }
    }
}
