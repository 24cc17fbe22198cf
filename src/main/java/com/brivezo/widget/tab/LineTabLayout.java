/*
 * Draws tabs as text across equal slices of the view and marks the selected tab with a filled bar
 * along the bottom, as wide as its label plus linePadding on each side. Attributes are read in two
 * passes. The base constructor reads labels, colors and text size, then this constructor reads
 * gravity and line sizes, so init can rely on mTabColors. With the sides gravity, the first label
 * is left-aligned, the last right-aligned and middle ones centered, and the bar follows the same
 * placement.
 */
package com.brivezo.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

/**
 * LineTabLayout
 */
public class LineTabLayout extends AbsTabLayout {

    /**
     * These values match the integers read from the tab_textGravity attribute.
     */
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_SIDES = 1;

    // width of line
    private float lineWidth;
    // padding of line in horizontal
    private float linePadding;
    // padding of line in vertical
    private float lineBottomPadding;
    // gravity of text, center or apart
    private int mTextGravity;
    // paint of line
    private Paint linePaint;
    // bound of current selected text
    private Rect textBounds = new Rect();

    public LineTabLayout(Context context) {
        this(context, null);
    }

    public LineTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta =  context.obtainStyledAttributes(attrs, R.styleable.LineTabLayout);
        mTextGravity = ta.getInteger(R.styleable.LineTabLayout_tab_textGravity, GRAVITY_CENTER);
        lineWidth = ta.getDimension(R.styleable.LineTabLayout_tab_lineWidth, 1);
        linePadding = ta.getDimension(R.styleable.LineTabLayout_tab_linePaddingLeftRight, 0);
        lineBottomPadding = ta.getDimension(R.styleable.LineTabLayout_tab_linePaddingBottom, 0);
        ta.recycle();
        init();
    }

    private void init() {
        // The bar color is the selected-state tab color, taken once at construction.
        int lineColor = mTabColors.getColorForState(new int[]{android.R.attr.state_selected}, Color.WHITE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTabs != null && mTabs.length > 0) {
            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();

            // Integer division leaves any remainder unused on the right. A width of 1000 with
            // three tabs gives 333 px each, so the last tab ends at 999.
            int tabWidth = (width - paddingLeft - paddingRight) / mTabs.length;

            // create rect
            int tabNum = mTabs.length;
            // Bounds are recomputed on every draw, which also keeps the hit testing in
            // AbsTabLayout matched to the current size and padding.
            for (int i = 0; i < tabNum; i++) {
                // tab bound
                mTabBounds[i].left = i * tabWidth + paddingLeft;
                mTabBounds[i].top = paddingTop;
                mTabBounds[i].right = mTabBounds[i].left + tabWidth;
                mTabBounds[i].bottom = height - paddingBottom;
            }

            // colors
            int selectedTextColor = mTextColors.getColorForState(View.SELECTED_STATE_SET, Color.WHITE);

            for (int i = 0; i < tabNum; i++) {
                // Text color
                int textColor = (i == mCurrentIndex)
                        ? selectedTextColor
                        : mTextColors.getDefaultColor();
                mTextPaint.setColor(textColor);

                // Only the selected tab measures its label and draws the bar.
                if (i == mCurrentIndex) {
                    textBounds.setEmpty();
                    String tab = mTabs[i];
                    if (tab != null) {
                        mTextPaint.getTextBounds(tab, 0, tab.length(), textBounds);
                    }
                    float leftOffset =0;

                    if (mTextGravity == GRAVITY_CENTER) {
                        // For example, tabWidth 200, text width 60 and linePadding 10 give an
                        // offset of 60. The bar then runs from 60 to 140, centered in the tab.
                        leftOffset = (tabWidth - textBounds.width() - linePadding * 2) / 2;
                    } else if (mTextGravity == GRAVITY_SIDES){
                        if (i == 0)
                            leftOffset = 0;
                        else if (i == tabNum - 1)
                            leftOffset = tabWidth - textBounds.width() - linePadding * 2;
                        else
                            leftOffset = (tabWidth - textBounds.width() - linePadding * 2) / 2;
                    }
                    // The clamp keeps the bar from starting left of the tab when the label plus
                    // padding is wider than the tab.
                    if (leftOffset < 0)
                        leftOffset = 0;
                    float shadowLeft = mTabBounds[i].left + leftOffset;
                    // The bar is lineWidth tall and sits lineBottomPadding above the tab's bottom
                    // edge.
                    float shadowTop = mTabBounds[i].bottom - lineWidth - lineBottomPadding;
                    float shadowRight = shadowLeft + linePadding + linePadding + textBounds.width();
                    float shadowBottom = mTabBounds[i].bottom - lineBottomPadding;

                    canvas.drawRect(shadowLeft, shadowTop, shadowRight, shadowBottom, linePaint);
                }

                Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
                // The baseline centers the glyph box vertically, using integer math. With top 0,
                // bottom 100, font top -30 and bottom 8, the baseline is (100 + 30 - 8) / 2 = 61.
                float baseline = (mTabBounds[i].bottom + mTabBounds[i].top - fontMetrics.bottom - fontMetrics.top) / 2;
                float x = 0;
                if (mTextGravity == GRAVITY_CENTER) {
                    // Alignment is set in every branch because the paint is shared across all tabs
                    // and keeps whatever alignment it was last given.
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    x = mTabBounds[i].centerX();
                } else {
                    if (i == 0) {
                        mTextPaint.setTextAlign(Paint.Align.LEFT);
                        x = mTabBounds[i].left;
                    } else if (i == tabNum - 1) {
                        mTextPaint.setTextAlign(Paint.Align.RIGHT);
                        x = mTabBounds[i].right;
                    } else {
                        mTextPaint.setTextAlign(Paint.Align.CENTER);
                        x = mTabBounds[i].centerX();
                    }
                }
                canvas.drawText(mTabs[i], x, baseline, mTextPaint);
            }
        }
    }
}
