/*
 * Draws tabs as a segmented rounded rectangle: an outer border, dividers between tabs, a filled
 * background behind the selected tab, and centered labels. RoundRectDrawable turns four corner
 * radii into a closed path of straight edges and quarter arcs, and it rebuilds that path only
 * inside setBounds. Any radius or stroke change therefore shows only after the next setBounds.
 * onDraw meets this by setting bounds on every frame, and for the selected tab it rounds only the
 * corners that touch the outer border.
 */
package com.brivezo.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

import unnamed.DensityUtils;

/**
 * RectangleTabLayout
 */
public class RectangleTabLayout extends AbsTabLayout {
    // radius of corner
    private int cornerRadius;
    // border drawable
    private RoundRectDrawable borderDrawable;
    // background drawable
    private RoundRectDrawable backgroundDrawable;
    // paint of divider
    private Paint dividerPaint;

    /**
     * The super constructor runs AbsTabLayout's attribute pass first, so mTabColors is already set
     * when readAttributes here uses it.
     */
    public RectangleTabLayout(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public RectangleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public RectangleTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs,  R.styleable.RectangleTabLayout, defStyle, 0);

        // settings
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RectangleTabLayout_tab_cornerRadius, DensityUtils.getDimensionPixelSize(context, R.dimen.dp4));
        // The corner radius defaults to the dp4 dimension and the border width to 1 px.
        float borderWidth = ta.getDimension(R.styleable.RectangleTabLayout_tab_borderWidth, 1);
        ta.recycle();

        // One selected color serves the border stroke, the dividers and the selected tab's fill.
        int borderSelectedColor = mTabColors.getColorForState(new int[]{android.R.attr.state_selected}, Color.WHITE);

        // init border drawable
        borderDrawable = new RoundRectDrawable(cornerRadius, true,  mTabColors.getDefaultColor());
        // The border fills with the default tab color, which is what unselected tabs show. Because
        // insetStroke is true, its stroke stays inside the bounds.
        borderDrawable.setStrokeWidth(borderWidth);
        if (mTabColors != null) {
            borderDrawable.setStrokeColor(borderSelectedColor);
        }

        // init background drawable
        backgroundDrawable = new RoundRectDrawable(cornerRadius, false, mTabColors.getDefaultColor());

        // paint
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dividers share the selected color and the border width. backgroundDrawable keeps stroke
        // width 0 and insetStroke false, so it only fills.
        dividerPaint.setColor(borderSelectedColor);
        dividerPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Only the border's radius is stored here, since the selected background takes its radii from
     * cornerRadius on every draw. invalidate leads to onDraw calling setBounds, which rebuilds the
     * border path with the new radius.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;

        if (borderDrawable != null) {
            borderDrawable.setRadius(cornerRadius);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // border
        borderDrawable.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        // The border is drawn first so the dividers, the selected fill and the text paint over it.
        borderDrawable.draw(canvas);

        if (mTabs != null && mTabs.length > 0) {
            int tabWidth = (width - paddingLeft - paddingRight) / mTabs.length;
            // create rect
            int tabNum = mTabs.length;
            // Bounds are recomputed on every draw, so tap hit testing follows the current size and
            // padding.
            for (int i = 0; i < tabNum; i++) {
                // tab bound
                mTabBounds[i].left = i * tabWidth + paddingLeft;
                mTabBounds[i].top = paddingTop;
                mTabBounds[i].right = mTabBounds[i].left + tabWidth;
                mTabBounds[i].bottom = height - paddingBottom;
            }

            // colors
            int borderSelectedColor = mTabColors.getColorForState(new int[]{android.R.attr.state_selected}, Color.WHITE);

            // The selected fill uses the same color as the border stroke, so covering the stroke
            // along the tab's outer edges leaves no visible seam.
            int selectedTextColor = mTextColors.getColorForState(View.SELECTED_STATE_SET, Color.WHITE);

            for (int i = 0; i < tabNum; i++) {
                // Background color
                int backgroundColor = (i == mCurrentIndex)
                        ? borderSelectedColor
                        : mTabColors.getDefaultColor();
                // Text color
                int textColor = (i == mCurrentIndex)
                        ? selectedTextColor
                        : mTextColors.getDefaultColor();
                mTextPaint.setColor(textColor);

                // background
                if (backgroundDrawable != null) {
                    // divider
                    if (i < tabNum - 1) {
                        // A divider goes on the right edge of every tab but the last, giving n - 1
                        // lines.
                        canvas.drawLine(mTabBounds[i].right, mTabBounds[i].top, mTabBounds[i].right, mTabBounds[i].bottom, dividerPaint);
                    }

                    // set color
                    backgroundDrawable.setColor(backgroundColor);

                    // Unselected tabs draw no fill of their own, so the border's fill shows
                    // through. With three tabs and radius r, selecting tab 0 gives (r, 0, r, 0)
                    // and selecting tab 1 gives all zeros.
                    int ltRadius = 0;
                    int rtRadius = 0;
                    int lbRadius = 0;
                    int rbRadius = 0;
                    // calculate different corner radius
                    if (i == mCurrentIndex) {
                        if (i == 0) {
                            // first position
                            ltRadius = lbRadius = cornerRadius;
                        }
                        // Both checks run, so a single tab gets all four corners rounded. The
                        // radii are set before setBounds below because only setBounds rebuilds the
                        // path.
                        if (i == mTabs.length - 1) {
                            // last position
                            rtRadius = rbRadius = cornerRadius;
                        }
                        // set corner radius
                        backgroundDrawable.setCornerRadii(ltRadius, rtRadius, lbRadius, rbRadius);
                        // set bound
                        backgroundDrawable.setBounds(mTabBounds[i]);
                        // draw background
                        backgroundDrawable.draw(canvas);
                    }
                }

                // Uses the same vertical centering as LineTabLayout: the baseline is (top + bottom
                // - fontBottom - fontTop) / 2.
                Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
                float baseline = (mTabBounds[i].bottom + mTabBounds[i].top - fontMetrics.bottom - fontMetrics.top) / 2;
                float x = mTabBounds[i].centerX();
                canvas.drawText(mTabs[i], x, baseline, mTextPaint);
            }
        }
    }

    /**
     * RoundRectDrawable
     */
    public class RoundRectDrawable extends Drawable {
        /**
         * A single paint serves both fill and stroke, and draw resets its color and style before
         * each use.
         */
        private final Paint paint;
        /**
         * When true, setBounds shrinks the path by half the stroke width so the whole stroke falls
         * inside the bounds.
         */
        private final boolean insetStroke;

        private float strokeWidth = 0;
        private int strokeColor;
        private int color;

        private int topLeftRadius;
        private int topRightRadius;
        private int bottomLeftRadius;
        private int bottomRightRadius;
        private Path path;

        /**
         * The raw bounds are kept so setStrokeWidth can rebuild the path with the new inset. They
         * are all zero before the first setBounds.
         */
        private int left;
        private int top;
        private int right;
        private int bottom;

        public RoundRectDrawable(int radius, boolean insetStroke, int color) {
            this.topLeftRadius = this.topRightRadius = this.bottomLeftRadius = this.bottomRightRadius = radius;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.insetStroke = insetStroke;
            this.color = color;
        }

        public RoundRectDrawable(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius,
                                 boolean insetStroke, int color) {
            this.topLeftRadius = topLeftRadius;
            this.topRightRadius = topRightRadius;
            this.bottomLeftRadius = bottomLeftRadius;
            this.bottomRightRadius = bottomRightRadius;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.insetStroke = insetStroke;
            this.color = color;
        }

        /**
         * The path is rebuilt immediately from the stored bounds.
         */
        public void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            setBounds(left, top, right, bottom);
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * Only the radii are stored here, and the path keeps its old shape until the next
         * setBounds.
         */
        public void setRadius(int radius) {
            this.topLeftRadius = this.topRightRadius = this.bottomLeftRadius = this.bottomRightRadius = radius;
        }

        /**
         * As with setRadius, the new radii take effect only when setBounds next rebuilds the path.
         */
        public void setCornerRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
            this.topLeftRadius = topLeftRadius;
            this.topRightRadius = topRightRadius;
            this.bottomLeftRadius = bottomLeftRadius;
            this.bottomRightRadius = bottomRightRadius;
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;

            // The stroke is centered on the path, so moving the path in by half the width keeps
            // the stroke inside. Because compound assignment truncates to int, a width of 1 gives
            // no inset, while widths 2 and 3 each give 1 px.
            if (insetStroke) {
                left += strokeWidth / 2;
                top += strokeWidth / 2;
                right -= strokeWidth / 2;
                bottom -= strokeWidth / 2;
            }
            // The path starts just after the top-left corner and runs clockwise, with each arcTo
            // adding a quarter circle inside an oval twice the radius, joined to the previous
            // line. A radius of 0 gives a square corner.
            path = new Path();
            path.moveTo(left + topLeftRadius, top);
            path.lineTo(right - topRightRadius, top);
            path.arcTo(new RectF(right - 2 * topRightRadius, top, right, top + 2 * topRightRadius), -90, 90);
            path.lineTo(right, bottom - bottomRightRadius);
            path.arcTo(new RectF(right - 2 * bottomRightRadius, bottom - 2 * bottomRightRadius, right, bottom), 0, 90);
            path.lineTo(left + bottomLeftRadius, bottom);
            path.arcTo(new RectF(left, bottom - 2 * bottomLeftRadius, left + 2 * bottomLeftRadius, bottom), 90, 90);
            path.lineTo(left, top + topLeftRadius);
            path.arcTo(new RectF(left, top, left + 2 * topLeftRadius, top + 2 * topLeftRadius), 180, 90);
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            // The fill is skipped when the color is fully transparent, and the stroke is drawn
            // only when its width is positive. The path exists only after setBounds, so setBounds
            // must come before draw.
            if (color != Color.TRANSPARENT) {
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
            }

            if (strokeWidth > 0) {
                paint.setColor(strokeColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.MITER);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawPath(path, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

    }
}
