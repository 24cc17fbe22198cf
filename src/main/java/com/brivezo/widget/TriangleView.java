/*
 * Draws a filled triangle pointing left, up, right or down inside the view's padded content area,
 * with an optional stroked border. initAttributes reads the fill color, border color, border
 * width, direction and whether the border is closed from XML, and sets up the two paints. On every
 * onDraw, updatePath rebuilds both paths from the current size and padding, and the fill and
 * border colors are picked from the view's drawable state, so pressed or other state colors take
 * effect on redraw. setColor and setDirection change the stored fields and invalidate to trigger
 * that redraw.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

/**
 * 三角形
 */

public class TriangleView extends View {

    /**
     * Values read from the triv_direction attribute and accepted by setDirection; any other value
     * leaves both paths empty after the reset, so nothing is drawn.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_DOWN = 4;

    private static final int DEFAULT_COLOR = Color.WHITE;
    private static final int DEFAULT_BORDER_COLOR = Color.TRANSPARENT;

    private Paint mPaint = new Paint();
    private Paint mBorderPaint = new Paint();
    private ColorStateList fillColor;
    private ColorStateList borderColor;
    private int mDirection;
    private boolean borderClosed;

    public TriangleView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleView, defStyle, 0);
        fillColor = a.getColorStateList(R.styleable.TriangleView_triv_color);
        // Without the attribute the triangle points up.
        mDirection = a.getInt(R.styleable.TriangleView_triv_direction, DIRECTION_UP);
        borderColor = a.getColorStateList(R.styleable.TriangleView_triv_borderColor);
        // Stroke width in pixels; defaults to 1 pixel when the attribute is absent.
        float borderWidth = a.getDimension(R.styleable.TriangleView_triv_borderWidth, 1);
        borderClosed = a.getBoolean(R.styleable.TriangleView_triv_borderClosed, false);
        a.recycle();

        // Missing color attributes fall back to single-entry lists, so the state lookups in onDraw
        // never see a null list.
        if (null == fillColor) {
            fillColor = new ColorStateList(new int[0][], new int[]{DEFAULT_COLOR});
        }
        if (null == borderColor) {
            borderColor = new ColorStateList(new int[0][], new int[]{DEFAULT_BORDER_COLOR});
        }

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.FILL);

        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Style.STROKE);
    }

    private Path mPath = new Path();
    private Path mBorderPath = new Path();

    /**
     * Builds the triangle in content coordinates, from (0,0) to (width,height) once padding is
     * subtracted, then shifts it by the left and top padding. For example, a 120x80 view with 10
     * px padding on every side gives a 100x60 area; pointing up, the corners are (50,0), (0,60)
     * and (100,60), which become (60,10), (10,70) and (110,70).
     */
    private void updatePath() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int width = getWidth() - left - right;
        int height = getHeight() - top - bottom;
        int halfWidth = width /2;
        int halfHeight = height /2;
        mPath.reset();
        mBorderPath.reset();

        if (mDirection == DIRECTION_LEFT) {

            mPath.moveTo(width, 0);
            mPath.lineTo(0, halfHeight);
            mPath.lineTo(width, height);

            // The border copies the path before any close, so without borderClosed only the two
            // edges meeting at the tip are stroked and the base edge is left out.
            mBorderPath.set(mPath);
            if (borderClosed) {
                mBorderPath.close();
            }
        } else if (mDirection == DIRECTION_UP) {

            mPath.moveTo(halfWidth, 0);
            mPath.lineTo(0, height);
            mPath.lineTo(width, height);

            mBorderPath.set(mPath);
            if (borderClosed) {
                mBorderPath.close();
            }
        } else if (mDirection == DIRECTION_RIGHT) {

            mPath.moveTo(0, 0);
            mPath.lineTo(width, halfHeight);
            mPath.lineTo(0, height);

            mBorderPath.set(mPath);
            if (borderClosed) {
                mBorderPath.close();
            }
        } else if (mDirection == DIRECTION_DOWN) {

            mPath.moveTo(0, 0);
            mPath.lineTo(halfWidth, height);
            mPath.lineTo(width, 0);

            mBorderPath.set(mPath);
            if (borderClosed) {
                mBorderPath.close();
            }
        }

        mPath.offset(left, top);
        mBorderPath.offset(left, top);

        // The fill path is closed only after the border was copied, which keeps the border open
        // unless borderClosed asked for it.
        mPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paths are rebuilt on each draw, so changes to size, padding or direction need no extra
        // bookkeeping.
        updatePath();

        mPaint.setColor(getColorByState());
        canvas.drawPath(mPath, mPaint);

        int borderColorState = getBorderColorByState();
        // The stroke is skipped when the resolved border color is fully transparent, which is the
        // default when no border color is set.
        if (borderColorState != Color.TRANSPARENT) {
            mBorderPaint.setColor(borderColorState);
            canvas.drawPath(mBorderPath, mBorderPaint);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // Forces a redraw so the pressed-state colors from the fill and border lists are applied.
        invalidate();
    }

    private int getColorByState() {
        // Falls back to DEFAULT_COLOR when no state spec in the list matches the current drawable
        // state.
        return fillColor.getColorForState(getDrawableState(), DEFAULT_COLOR);
    }

    private int getBorderColorByState() {
        return borderColor.getColorForState(getDrawableState(), DEFAULT_BORDER_COLOR);
    }

    /**
     * Set fill color of this triangle view.
     */
    public void setColor(int color) {
        this.fillColor = new ColorStateList(new int[0][], new int[]{color});
        invalidate();
    }

    /**
     * Sets the fill color list of this triangle view.
     */
    public void setColor(ColorStateList colors) {
        this.fillColor = colors;
        invalidate();
    }

    public void setDirection(int direction) {
        this.mDirection = direction;
        invalidate();
    }

}
