/*
 * Fills a circle of one fixed color whose radius equals the view's width and whose center sits 4
 * px outside the left or right edge, so only a rounded bulge shows inside the view. The side is
 * read once from layout attributes in the two-argument constructor, and init prepares the shared
 * paint that onDraw uses.
 */
package com.brivezo.widget.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.cinephile.R;

public class HalfCircleView extends View {
    private boolean isLeft = true;
    private Paint mPaint = new Paint();

    private int fillColor = Color.parseColor("#37333a");

    public HalfCircleView(Context context) {
        super(context);
        init();
    }

    public HalfCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfCircleView, 0, 0);
        // Index 0 is the first attribute of the HalfCircleView styleable; when it is absent the
        // bulge stays on the left.
        isLeft = typedArray.getBoolean(0, true);
        typedArray.recycle();
        init();
    }

    private void init() {
        mPaint.setColor(fillColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With the center 4 px outside the edge, the disc reaches width - 4 px into the view at
        // mid-height; e.g. width 20 on the left side fills x 0 to 16.
        float radius = (float) getWidth();
        float centerX;
        float centerY;
        if (isLeft) {
            centerX = - 4;
            // Integer division: a height of 31 gives a center row of 15.
            centerY = getHeight() / 2;
        } else {
            centerX = getWidth() + 4;
            centerY = getHeight() / 2;
        }

        canvas.drawCircle(centerX, centerY, radius, mPaint);
    }
}
