/*
 * A progress bar that either lets the platform draw a supplied drawable or paints its own arc with
 * one Paint once setting is called. customDrawing picks the path in onDraw: setting and the colour
 * constructor turn it on, and a non-null drawable turns it off. The determinate state draws a
 * clockwise arc from the top. The indeterminate state draws an arc that grows and shrinks while
 * the canvas turns.
 */
package com.brivezo.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.brivezo.ptr.R;

import unnamed.DensityUtils;

/**
 * 刷新遮罩层提示用的进度条, 提供两种风格:
 *      1.设定图片资源;
 *      2.提供颜色和宽度, 形成Android原生风格的进度条
 */
public class ProgressBar extends android.widget.ProgressBar {

    private Paint arcPaint = new Paint();

    /**
     * This is the arc animation state, stepped once per frame by drawIndeterminate. limit records
     * the start angle at which the current grow phase began.
     */
    private int sweepAngle = 350;    // 跨度
    private int arcStart = 0;       // 起始点
    private float rotateAngle = 0;   // 旋转起始点
    private int limit = 0;

    private float mStrokeWidth;

    private int progress;
    private boolean indeterminate;

    /**
     * When true, onDraw paints arcPaint itself instead of calling the platform drawing.
     */
    private boolean customDrawing;

    public ProgressBar(Context context) {
        super(context);
        customDrawing = false;
        init(context);
    }

    public ProgressBar(Context context, @ColorInt int color, float width, boolean indeterminate) {
        super(context);
        customDrawing = true;
        init(context);
        setting(indeterminate, color, width);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        customDrawing = false;
        init(context);
    }

    private void init(Context context) {
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(DensityUtils.getColor(context, R.color.ptr_text_color_default)); // default color
        arcPaint.setStrokeWidth(DensityUtils.getDimensionPixelSize(context, R.dimen.ptr_arrow_stroke_width_default)); // default width
    }

    /**
     * 配置进度条参数
     * @param indeterminate 状态(不定态/进度态)
     * @param color 画笔颜色
     * @param width 画笔宽度
     */
    public void setting(boolean indeterminate, @ColorInt int color, float width) {
        customDrawing = true;
        mStrokeWidth = width;
        setIndeterminate(indeterminate);
        arcPaint.setColor(color);
        // A width of zero or less keeps the default stroke, but mStrokeWidth still stores that
        // value for the inset.
        if (width > 0) {
            arcPaint.setStrokeWidth(width);
        }
        invalidate();
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        super.setIndeterminate(indeterminate);
        this.indeterminate = indeterminate;
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress;
        invalidate();
    }

    @Override
    public synchronized int getProgress() {
        return progress;
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        // A drawable implies the indeterminate state. A non-null one switches back to platform
        // drawing.
        super.setIndeterminate(true);
        indeterminate = true;
        super.setIndeterminateDrawable(d);

        if (d != null) {
            customDrawing = false;
        }
        invalidate();
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        super.setIndeterminate(false);
        indeterminate = false;
        super.setProgressDrawable(d);

        if (d != null) {
            customDrawing = false;
        }
        invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (customDrawing) {
            if (indeterminate) {
                drawIndeterminate(canvas);
                // Invalidating inside onDraw requests the next frame, which keeps the arc
                // animating.
                invalidate();
            } else {
                drawDeterminate(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 进度态的画笔
     * @param canvas 画布
     */
    private void drawDeterminate(Canvas canvas) {
        // progress is treated as a percentage. For example, 25 gives a 90° arc starting at -90°,
        // the top of the circle.
        float deltaProgress = getProgress() * 360 / 100f;
        // The oval is inset by half the stroke so that the line is not clipped at the view's
        // edges.
        float offset = mStrokeWidth * 0.5f;
        RectF rectF = new RectF(offset, offset,
                getWidth() - offset, getHeight() - offset);
        canvas.drawArc(rectF, -90, deltaProgress, false, arcPaint);
    }

    /**
     * 不定态的画笔
     * @param canvas 画布
     */
    private void drawIndeterminate(Canvas canvas) {
        // From start 0, sweep 350: each frame the start moves 6° and the sweep shrinks 6° until
        // the start passes limit+290 at 294. The arc then resets to sweep 1 with limit 294 and
        // grows 6° per frame to 295. After that it shrinks again while the start advances.
        if (arcStart == limit) {
            sweepAngle += 6;
        }
        if (sweepAngle >= 290 || arcStart > limit) {
            arcStart += 6;
            sweepAngle -= 6;
        }

        if (arcStart > limit + 290) {
            arcStart = limit = arcStart;
            sweepAngle = 1;
        }

        // The whole canvas also turns 4° more each frame, around the view's centre.
        rotateAngle += 4;
        canvas.rotate(rotateAngle, getWidth() / 2, getHeight() / 2);
        float offset = mStrokeWidth * 0.5f;
        RectF rectF = new RectF(offset, offset,
                getWidth() - offset, getHeight() - offset);
        canvas.drawArc(rectF, arcStart, sweepAngle, false, arcPaint);
    }
}
