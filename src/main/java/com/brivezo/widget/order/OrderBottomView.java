/*
 * Draws a row of circles centered on the bottom edge, so only their upper halves show, joined by
 * short horizontal stub lines. Colors, radius, border width and stub length come from styled
 * attributes read once in initFromAttributes, which configures the three paints that onDraw
 * shares. onDraw places one circle at the horizontal middle and then steps outward in both
 * directions by two radii plus the stub gap until it passes an edge.
 */
package com.brivezo.widget.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.cinephile.R;

import unnamed.DensityUtils;

/**
 * 下单界面底部自定义虚线圆View
 */
public class OrderBottomView extends View {
    // 圆的半径
    private int mRadius = 16;
    // 边框的宽度
    private int mBorderWidth = 2;
    // 相邻两个圆之间stub的长度
    private int stubGap = 2;

    private Paint stubPaint = new Paint();
    private Paint mBorderPaint = new Paint();
    private Paint mCirclePaint = new Paint();

    public OrderBottomView(Context context) {
        super(context);
        initFromAttributes(context, null, 0);
    }

    public OrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0);
    }

    public OrderBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs, defStyle);
    }

    private void initFromAttributes(Context context, AttributeSet attrs,
                                    int defStyle) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.OrderBottomView, defStyle, 0);

        int circleColor = typedArray.getColor(0, -1);
        int borderColor = typedArray.getColor(1, -1);
        int stubColor = typedArray.getColor(2, 0);
        mRadius = typedArray.getDimensionPixelOffset(4, DensityUtils.dp2px(context, 6.0F));
        mBorderWidth = typedArray.getDimensionPixelOffset(3, DensityUtils.dp2px(context, 1.0F));
        // The default gap is half the radius resolved on the line above, so the radius must be
        // read first.
        stubGap = typedArray.getDimensionPixelOffset(5, mRadius / 2);

        typedArray.recycle();

        stubPaint.setColor(stubColor);
        stubPaint.setStrokeWidth(mBorderWidth);
        stubPaint.setAntiAlias(true);
        stubPaint.setStyle(Paint.Style.STROKE);

        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);

        mCirclePaint.setColor(circleColor);
        // Alpha 243 of 255 replaces whatever alpha the attribute color had, so the fill is
        // slightly translucent whatever color is given.
        mCirclePaint.setAlpha(243);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Skips drawing until layout has given the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }

        int midWidth = width / 2;
        // The circles sit on the bottom edge, so only their top halves are visible.
        int centerY = getHeight();
        // 中心点位置画圆
        canvas.drawCircle(midWidth, centerY, mRadius,
                mCirclePaint);
        canvas.drawCircle(midWidth, centerY, mRadius,
                mBorderPaint);
        // 线的位置需要稍微上移一点， 才能和圆边线齐
        int offset = mBorderWidth / 2;
        // A 2 px border raises the stubs by 1 px; odd widths truncate, so a 3 px border also gives
        // 1 px.
        centerY = centerY - offset;


        int currentWidth = midWidth;// 开始绘制圆的位置
        // 往左边绘制半圆，每个圆相隔stubGap
        while (currentWidth > 0) {
            // 绘制stub
            canvas.drawLine(currentWidth - mRadius, centerY, currentWidth
                            - mRadius - stubGap, centerY,
                    stubPaint);

            // Each step crosses one radius to the current circle's left side, then the stub, then
            // one more radius to the next center: radius 6 and gap 3 step by 15, so from midWidth
            // 100 the centers are 85, 70, 55, 40, 25, 10, -5, and the circle at -5 is still drawn
            // before the loop stops.
            currentWidth = currentWidth - mRadius - stubGap - mRadius;
            // 绘制圆
            canvas.drawCircle(currentWidth, getHeight(), mRadius,
                    mCirclePaint);
            canvas.drawCircle(currentWidth, getHeight(), mRadius,
                    mBorderPaint);
        }

        currentWidth = midWidth;
        // 往右边绘制半圆
        while (currentWidth < width) {
            // 绘制stub
            canvas.drawLine(currentWidth + mRadius, centerY, currentWidth
                            + mRadius + stubGap, centerY,
                    stubPaint);

            // Mirrors the left loop without redrawing the middle circle; the last circle, centered
            // at or beyond the width, is still drawn and shows only partly.
            currentWidth = currentWidth + mRadius + stubGap + mRadius;
            // 绘制圆
            canvas.drawCircle(currentWidth, getHeight(), mRadius,
                    mCirclePaint);
            canvas.drawCircle(currentWidth, getHeight(), mRadius,
                    mBorderPaint);
        }
    }
}
