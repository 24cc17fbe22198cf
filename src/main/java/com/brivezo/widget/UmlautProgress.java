/*
 * Draws three side-by-side vertical bars centered in the view, each stretched vertically by its
 * own looping ValueAnimator. On attach, the three animators start with listeners that write the
 * current value into barScales at their index and request a redraw. drawBars rebuilds the bar
 * rectangles on every frame and scales each one by its entry. On detach, the listeners are removed
 * and the animators cancelled.
 */
package com.brivezo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import unnamed.DensityUtils;

public class UmlautProgress extends com.brivezo.ptr.widget.ProgressBar {

    /**
     * Overwritten in init from DensityUtils.dp2px with 3, 20 and 4.
     */
    private float barWidth = 6;
    private float barHeight = 20;
    private float barGap = 4;

    private int[] barColors= {
            Color.parseColor("#ff4900"),
            Color.parseColor("#ffdd00"),
            Color.parseColor("#242424")
    };

    private RectF[] barRects = {
            new RectF(),
            new RectF(),
            new RectF()
    };

    /**
     * Vertical scale for each bar, written by BarAnimatorListener. All start at 0, so the bars
     * have no height until the first animation update.
     */
    private float[] barScales = {
            0.0f,
            0.0f,
            0.0f
    };

    private ValueAnimator[] barAnimators;

    private Paint paint;
    private Matrix matrix;

    public UmlautProgress(Context context) {
        super(context);
        init();
    }

    public UmlautProgress(Context context, final int width, final float strokeWidth, final boolean spinSpeedIncrease) {
        super(context, width, strokeWidth, spinSpeedIncrease);
        init();

    }

    public UmlautProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The keyframes put the outer bars in opposite phase, 0.3 up to 1 against 1 down to 0.3, while
     * the middle bar starts halfway and visits both extremes.
     */
    private void init() {
        paint = new Paint();
        matrix = new Matrix();
        paint.setAntiAlias(true);

        barWidth = DensityUtils.dp2px(getContext(), 3.0f);
        barHeight = DensityUtils.dp2px(getContext(), 20.0f);
        barGap = DensityUtils.dp2px(getContext(), 4.0f);

        // Bar animation
        barAnimators = new ValueAnimator[]{
                ValueAnimator.ofFloat(0.3f, 1.0f, 0.3f),
                ValueAnimator.ofFloat(0.6f, 0.3f, 0.6f, 1.0f, 0.6f),
                ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f),
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        for (int i=0; i<barAnimators.length; i++) {
            ValueAnimator animator = barAnimators[i];
            animator.setDuration(500);
            // Each cycle lasts 500 ms and repeats nearly without end. A listener is added on every
            // attach, and onDetachedFromWindow removes them all.
            animator.setRepeatCount(Integer.MAX_VALUE - 1);
            animator.addUpdateListener(new BarAnimatorListener(i));
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        for (final ValueAnimator barAnimator : barAnimators) {
            // Removing the listeners first stops them from posting redraws for a detached view.
            barAnimator.removeAllUpdateListeners();
            barAnimator.cancel();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        canvas.save();
        drawBars(canvas);
        canvas.restore();
    }

    private void drawBars(Canvas canvas) {

        float barHalfWidth = barWidth / 2.0f;
        // The middle bar is centered horizontally and vertically, and the other two sit barGap
        // away on each side.
        final float middleLeft = getWidth()/2 - barHalfWidth;
        final float middleRight = middleLeft + barWidth;
        final float middleTop = (getHeight()-barHeight)/2.0f;
        final float middleBottom = middleTop+barHeight;

        barRects[1].set(middleLeft, middleTop, middleRight, middleBottom);
        barRects[0].set(middleLeft-barGap-barWidth, middleTop, middleLeft-barGap, middleBottom);
        barRects[2].set(middleRight+barGap, middleTop, middleRight+barGap+barWidth, middleBottom);

        for (int i=0; i<barColors.length; i++) {
            // Scales only Y about the bar's vertical center, so a 60 pixel bar at 0.3 becomes 18
            // pixels on the same center line. mapRect overwrites the rectangle, which is why all
            // three are reset above on every draw.
            matrix.setScale(1.0f, barScales[i], 0.0f, barRects[i].centerY());
            matrix.mapRect(barRects[i]);

            paint.setColor(barColors[i]);

            canvas.drawRect(barRects[i], paint);
        }
    }

    class BarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

        private final int mIndex;

        public BarAnimatorListener(int index) {
            mIndex = index;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // The values are Floats because the animators were built with ofFloat.
            barScales[mIndex] = (Float) animator.getAnimatedValue();
            postInvalidate();
        }
    }
}
