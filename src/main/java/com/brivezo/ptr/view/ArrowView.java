/*
 * Draws a downward arrow as one stroked path: two wings meeting at a tip near the bottom padding
 * edge, plus a vertical shaft from the tip up to the top padding edge. Colour and stroke width
 * come from constructor arguments or default resources. The setters repaint by invalidating, and
 * the path is rebuilt from the current size and padding on every draw.
 */
package com.brivezo.ptr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.ptr.R;

import unnamed.DensityUtils;

/**
 *
 * 绘制向下箭头View
 */
class ArrowView extends View {
    /* 箭头角度 */
    private static final int ARROW_ANGLE = 90;

    private Paint mPaint;
    private Path mPath;
    /**
     * Kept alongside the paint because drawArrow needs it to inset the wings so half the stroke is
     * not clipped at the view's edges.
     */
    private float mStrokeWidth;

    public ArrowView(Context context, float strokeWidth, int color) {
        super(context);
        init(strokeWidth, color);
    }

    public ArrowView(Context context) {
        super(context);

        float strokeWidth = DensityUtils.getDimensionPixelSize(context, R.dimen.ptr_arrow_stroke_width_default);
        int color = DensityUtils.getColor(context, R.color.ptr_text_color_default);

        init(strokeWidth, color);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float strokeWidth = DensityUtils.getDimensionPixelSize(context, R.dimen.ptr_arrow_stroke_width_default);
        int color = DensityUtils.getColor(context, R.color.ptr_text_color_default);

        init(strokeWidth, color);
    }

    private void init(float strokeWidth, int color) {
        mPath = new Path();
        mPaint = new Paint();

        mStrokeWidth = strokeWidth;

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        mPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilding the path here picks up the latest size, padding and stroke width, so a size
        // change needs no separate hook.
        drawArrow();
        canvas.drawPath(mPath, mPaint);
    }

    private void drawArrow() {
        mPath.reset();

        // 线宽在45度方向上的偏移
        float gapY = (float) (mStrokeWidth / 2.0f / Math.sin(Math.PI / 4));
        float gapX = (float) (mStrokeWidth / 2.0f * Math.cos(Math.PI / 4));

        float left = getPaddingLeft() + gapX;
        float top = getPaddingTop() + gapY;
        float right = gapX + getPaddingRight();
        float bottom = getPaddingBottom() + gapY;
        int width = getWidth();
        int height = getHeight();

        // Centre of the area between the insets. Example: width 100, no padding and stroke 4 give
        // gapX of about 1.41 on each side, centerX 50 and halfWidth about 48.6. Because tan of 45
        // degrees is 1, the arrow height is also about 48.6.
        float centerX = (width + left - right) / 2.0f;
        float halfWidth = centerX - left;
        float tan = (float) Math.tan(Math.PI / 4);
        float arrowHeight = halfWidth / tan;
        // 箭头高度不超过可用高度
        if (arrowHeight > height - top - bottom) {
            // Shrinks both dimensions together so the wings keep their 45 degree slope. In the
            // example, a height of 40 leaves about 34.3 after both gapY insets of about 2.83, so
            // halfWidth also becomes 34.3.
            arrowHeight = height - top - bottom;
            halfWidth = arrowHeight * tan;
        }

        float tipY = height - bottom;
        float wingY = tipY - arrowHeight;
        float wingLeft = centerX - halfWidth;
        float wingRight = halfWidth + centerX;

        // 绘制箭头两翼
        mPath.moveTo(wingLeft, wingY);
        mPath.lineTo(centerX, tipY);
        mPath.lineTo(wingRight, wingY);
        // 绘制长竖线
        mPath.moveTo(centerX, tipY);
        // top minus gapY is the plain top padding, so the shaft reaches the padding edge while
        // only the wings are inset.
        mPath.lineTo(centerX, top - gapY);
    }
}
