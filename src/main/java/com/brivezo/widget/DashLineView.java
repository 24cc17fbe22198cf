/*
 * Draws one horizontal dashed line across the content area, as thick as the content height. The
 * dash length, gap and color come from the DashLine XML attributes and are set on the paint once
 * at construction. The path and stroke width are rebuilt on every draw from the current size and
 * padding.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

import unnamed.DensityUtils;

/**
 * 可指定虚线参数的虚线View
 *
 * <p>
 * 线宽为View高度减去上下padding，
 * 请关注{@link #onDraw(Canvas)}中{@link Paint#setStrokeWidth(float)} 以及 {@link #mPath}
 */
public class DashLineView extends View {
    /** 绘制虚线的Path */
    private final Path mPath = new Path();
    /** 绘制虚线使用的画笔 */
    private final Paint mPaint = new Paint();

    public DashLineView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Dash length and gap default to 0 when unset. The color defaults to the white color
        // resource, resolved through DensityUtils.getColor.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashLine, defStyle, 0);
        float dashGap   = a.getDimension(R.styleable.DashLine_dl_dashGap, 0);
        float dashWidth = a.getDimension(R.styleable.DashLine_dl_dashWidth, 0);
        int lineColor = a.getColor(R.styleable.DashLine_dl_lineColor,
                DensityUtils.getColor(context, R.color.white));
        a.recycle();

        // 绘制虚线层
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE); // 注意此处为描边
        mPaint.setPathEffect(    // 构建虚线效果
                // {width, gap}. 交替绘制width, 和gap空的长度
                new DashPathEffect(new float[]{dashWidth, dashGap}, 0)
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top  = getPaddingTop();
        int right  = getPaddingRight();
        int bottom = getPaddingBottom();

        // 指定虚线线宽
        mPaint.setStrokeWidth(getHeight() - top - bottom);

        // 绘制虚线层 路径
        float centerY = top + (getHeight() - top - bottom) / 2f;
        // The path is a reused field, so without reset each draw would add another segment to the
        // old ones.
        mPath.reset();
        mPath.moveTo(left, centerY);
        mPath.lineTo(getWidth() - right, centerY);

        // 绘制
        canvas.drawPath(mPath, mPaint);
    }
}
