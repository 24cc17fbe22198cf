/*
 * Paints a white filled circle, wider than the view, whose top touches the view's top edge,
 * forming a dome across the view.
 */
package com.brivezo.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorBackground extends View {
	
	private Paint mPaint = new Paint();
	private RectF mRectF = new RectF();

	public IndicatorBackground(Context context) {
		super(context);
		init();
	}

	public IndicatorBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndicatorBackground(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
	    mPaint.setStrokeWidth(0);
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.FILL);
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int width = getWidth();
        int height = getHeight();

        float arcCenterX = width / 2f;
        // The radius is derived from the view size; for a 400x100 view it is (160000 + 10000) / 4
        // / 100 = 425, centred at (200, 425), so the curve meets the side edges at y = 50. A
        // height of 0 gives an infinite radius.
        float arcRadius = (width * width + height * height) / 4f / height;
        mRectF.set(arcCenterX - arcRadius, 0, arcCenterX + arcRadius, arcRadius * 2);
        canvas.drawArc(mRectF, 180, 360, true, mPaint);
    }
}
