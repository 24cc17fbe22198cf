/*
 * Draws a row of five-pointed stars as a rating, filling each star whole, by its left half, or not
 * at all according to a score. initAttributes reads colors, count, maximum, stroke width and
 * starting score from XML attributes and builds three paints. onDraw asks computeStarLayout for a
 * star radius and gap that fit the padded view, then traces each star as a ten-point path.
 * setScore rescales a new score and triggers a redraw.
 */
package com.brivezo.widget;

import static java.lang.Math.cos;
import static java.lang.Math.sin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

public class StarView extends View {

    /**
     * Compared in onDraw against multiples of maxScore / starCount, not against maxScore directly.
     */
    private double score;
    private int starCount;
    private int maxScore;
    private float strokeWidth;

    private Paint fullPaint;
    private Paint halfPaint;
    private Paint blankPaint;

    private static final float STAR_ANGLE = 36;
    private static final int TYPE_FILL = 2;
    private static final int TYPE_LINE = 1;
    /**
     * Shares the value 1 with TYPE_LINE, so either name selects the outline-only blank paint.
     */
    private static final int TYPE_STROKE = 1;

    /**
     * Reused for every star and every half star; onDraw resets it before each one.
     */
    private Path path = new Path();


    public StarView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int styleID) {
        super(context, attrs, styleID);
        initAttributes(context, attrs, styleID);
    }

    private void initAttributes(Context context, AttributeSet attrs, int styleID) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StarView, styleID, 0);
        int fullColor = ta.getColor(R.styleable.StarView_star_fullColor, Color.WHITE);
        int blankColor = ta.getColor(R.styleable.StarView_star_blankColor, Color.WHITE);
        // Defaults to TYPE_FILL. The value 1 gives an outline, and any other value leaves
        // blankPaint's style as the Paint constructor set it.
        int style = ta.getInteger(R.styleable.StarView_star_type, 2);
        starCount = ta.getInteger(R.styleable.StarView_star_count, 5);
        maxScore = ta.getInteger(R.styleable.StarView_star_max, 10);
        strokeWidth = ta.getDimension(R.styleable.StarView_star_strokeWidth, 1);
        // The XML score is stored as is, without the rescaling that setScore applies.
        score = ta.getFloat(R.styleable.StarView_star_score, 0);
        ta.recycle();

        fullPaint = new Paint();
        fullPaint.setColor(fullColor);
        fullPaint.setAntiAlias(true);
        fullPaint.setStrokeWidth(strokeWidth);
        fullPaint.setStyle(Style.FILL_AND_STROKE);

        halfPaint = new Paint();
        halfPaint.setColor(fullColor);
        halfPaint.setAntiAlias(true);
        // No stroke width is set here, so the half star is filled but not stroked.
        halfPaint.setStyle(Style.FILL);

        blankPaint = new Paint();
        blankPaint.setColor(blankColor);
        blankPaint.setAntiAlias(true);
        blankPaint.setStrokeWidth(strokeWidth);

        if (style == TYPE_FILL) {
            blankPaint.setStyle(Style.FILL_AND_STROKE);
        } else if (style == TYPE_STROKE) {
            blankPaint.setStyle(Paint.Style.STROKE);
        }
    }

    private float toRadians(float angdeg) {
        return (float) (Math.PI * angdeg / 180);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float strokeRadian = toRadians(STAR_ANGLE);
        // Extra margins derived from the stroke width. With strokeWidth 1, x0 is about 1.70 and y0
        // is about 0.95, and computeStarLayout reserves twice each.
        float x0 = (float) (strokeWidth / sin(strokeRadian));
        float y0 = (float) (strokeWidth * cos(strokeRadian / 2));

        float[] layout = computeStarLayout(x0, y0);
        float vector = layout[0], spacing = layout[1];
        // The ratio sin 18° / cos 36° is about 0.382, so lineVector is the inner-vertex radius for
        // the outer radius vector. Each star's centre lies at originX + vector·cos 18°, originY +
        // vector.
        float lineVector = (float) (vector * (sin(strokeRadian / 2)) / cos(strokeRadian));

        float originX, originY = y0 * 2 + getPaddingTop();
        float realVector = vector;
        float realLineVector = lineVector;
        // Integer division gives the score each star is worth, e.g. 10 / 5 = 2. With 10 / 10 = 1,
        // maxStarValue / 2 is 0, so no half star can ever be drawn.
        int maxStarValue = maxScore / starCount;
        for (int count = 0; count < starCount; count++) {
            // Left edge of star count. Each star advances by its width 2·vector plus the gap.
            originX = count * vector * 2 + count * spacing + getPaddingLeft() + x0;
            int fillScore = (count + 1) * maxStarValue;
            // With score 7 and maxStarValue 2, the fillScores are 2, 4, 6, 8 and 10. The first
            // three stars are full. Star four is blank but gets a half (8 − 7 = 1 ≤ 1), and star
            // five stays blank (3 > 1).
            Paint starPaint = fillScore <= score ? fullPaint : blankPaint;

            path.reset();

            // Vertices run clockwise from the top tip, alternating outer tips and inner corners:
            // top, inner upper-right, right tip, inner lower-right, lower-right tip, inner bottom,
            // lower-left tip, inner lower-left, left tip, inner upper-left.
            path.moveTo((float) (originX + vector * cos(strokeRadian / 2)), originY);
            path.lineTo((float) (originX + vector * cos(strokeRadian / 2) + lineVector
                    * sin(strokeRadian)), (float) (vector - vector * (sin(strokeRadian / 2)))
                    + originY);
            path.lineTo((float) (originX + vector * cos(strokeRadian / 2) * 2),
                    (float) (vector - vector * (sin(strokeRadian / 2))) + originY);

            path.lineTo(
                    (float) (originX + vector * cos(strokeRadian / 2) + lineVector
                            * cos(strokeRadian / 2)), (float) (vector + lineVector
                            * sin(strokeRadian / 2)) + originY);
            path.lineTo(
                    (float) (originX + vector * cos(strokeRadian / 2) + vector
                            * sin(strokeRadian)),
                    (float) (vector + vector * cos(strokeRadian)) + originY);
            path.lineTo((float) (originX + vector * cos(strokeRadian / 2)), vector + lineVector + originY);
            path.lineTo(
                    (float) (originX + vector * cos(strokeRadian / 2) - vector
                            * sin(strokeRadian)),
                    (float) (vector + vector * cos(strokeRadian)) + originY);
            path.lineTo(
                    (float) (originX + vector * cos(strokeRadian / 2) - lineVector
                            * cos(strokeRadian / 2)), (float) (vector + lineVector
                            * sin(strokeRadian / 2)) + originY);
            path.lineTo(originX, (float) (vector - vector * (sin(strokeRadian / 2))) + originY);
            path.lineTo((float) (originX + vector * cos(strokeRadian / 2) - lineVector
                    * sin(strokeRadian)), (float) (vector - vector * (sin(strokeRadian / 2)))
                    + originY);
            path.close();
            canvas.drawPath(path, starPaint);
            if (fillScore > score) {
                if ((fillScore - score) <= maxStarValue / 2) {
                    path.reset();

                    // Traces the left half of the same star, from the inner bottom corner round to
                    // the top tip. Closing the path draws the vertical line through the centre. It
                    // is drawn over the blank star.
                    path.moveTo((float) (originX + realVector * cos(strokeRadian / 2)),
                            realVector + realLineVector + originY);
                    path.lineTo(
                            (float) (originX + realVector * cos(strokeRadian / 2) - realVector
                                    * sin(strokeRadian)),
                            (float) (realVector + realVector * cos(strokeRadian)) + originY);
                    path.lineTo(
                            (float) (originX + realVector * cos(strokeRadian / 2) - realLineVector
                                    * cos(strokeRadian / 2)), (float) (realVector + realLineVector
                                    * sin(strokeRadian / 2)) + originY);
                    path.lineTo(originX, (float) (realVector - realVector * (sin(strokeRadian / 2)))
                            + originY);
                    path.lineTo(
                            (float) (originX + realVector * cos(strokeRadian / 2) - realLineVector
                                    * sin(strokeRadian)),
                            (float) (realVector - realVector * (sin(strokeRadian / 2))) + originY);
                    path.lineTo((float) (originX + realVector * cos(strokeRadian / 2)), originY);
                    path.close();
                    canvas.drawPath(path, halfPaint);
                }
            }
        }
    }

    /**
     * 获取星星布局
     *
     * @param offsetX 星星左右的外轮廓空隙
     * @param offsetY 星星上下的外轮廓空隙
     * @return 星星尺寸和间距
     */
    private float[] computeStarLayout(float offsetX, float offsetY) {
        int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop(), paddingBottom = getPaddingBottom();

        float extraWidth = getWidth() - paddingLeft - paddingRight - (offsetX * 2);
        float extraHeight = getHeight() - paddingTop - paddingBottom - (offsetY * 2);

        // Example: a 300×40 view with no padding and strokeWidth 1 gives extraWidth ≈ 296.6 and
        // extraHeight ≈ 38.1. Height limits the size, so vector ≈ 19.05 and spacing ≈ (296.6 −
        // 190.5) / 4 ≈ 26.5.
        float vectorW = extraWidth / (float) starCount;
        float vectorH = extraHeight;
        float vector = (vectorW < vectorH ? vectorW : vectorH) / 2.0f;
        // a single star has no gaps to spread the remaining width over
        float spacing = starCount > 1
                ? (extraWidth - (vector * 2 * starCount)) / (starCount - 1)
                : 0;
        // When width limits the size, the gap is zero up to float rounding, and this keeps it from
        // going negative.
        spacing = spacing < 0 ? 0 : spacing;

        return new float[]{vector, spacing};
    }

    public void setScore(double newScore) {
        // Rescales newScore from 0..maxScore onto 0..starCount*(maxScore/starCount), the scale
        // onDraw compares against. With maxScore 10 and 5 stars, 7 becomes 7.0.
        score = newScore / maxScore * (starCount * (maxScore / starCount));
        // onDraw is the only reader of score, so the new value appears only after this redraw.
        invalidate();
        requestLayout();
    }

}
