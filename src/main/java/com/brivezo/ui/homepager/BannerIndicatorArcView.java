/*
 * Custom view that fills a white circle sized from its own width and height, so only the part of
 * the circle inside the view's bounds appears, as an arc.
 */
package com.brivezo.ui.homepager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制白色圆弧的视图
 */
public class BannerIndicatorArcView extends View {
    private Paint mPaint = new Paint();
    private RectF mRectF = new RectF();

    public BannerIndicatorArcView(Context context) {
        super(context);
        init();
    }

    public BannerIndicatorArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerIndicatorArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stroke width is irrelevant here because the paint only fills.
        mPaint.setStrokeWidth(0);// 设画笔宽度
        mPaint.setColor(Color.WHITE);// 设置画笔颜色
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 根据宽高计算圆弧半径
        int w = getWidth();
        int h = getHeight();

        float x = w / 2f;
        float r;
        // For w=400 and h=100, r = (160000+10000)/4/100 = 425; with h of zero the float division
        // gives an infinite or NaN radius.
        r = (w * w + h * h) / 4f / h;

        // Circle centred horizontally with its top touching y=0 and its centre at y=r.
        mRectF.set(x - r, 0, x + r, 2 * r);
        // A full 360-degree sweep from 180 degrees, so the whole oval is filled.
        canvas.drawArc(mRectF, 180, 360, true, mPaint);
    }
}
