/*
 * Draws the text through a vertical three-stop gradient shader and moves it with a looping
 * ValueAnimator, so a color band sweeps down through the glyphs. The gradient and animator are
 * built in onSizeChanged from the measured height, only while measuredHeight is still 0. startAni
 * only sets a flag if it runs before they exist; onSizeChanged and onAttachedToWindow check that
 * flag and start the animation. Detaching ends the animator and clears measuredHeight, so the next
 * size change rebuilds both.
 */
package com.brivezo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 闪动文本
 */
public class ShimmerTextView extends TextView {
    private LinearGradient gradient;
    private Matrix gradientMatrix = new Matrix();
    private ValueAnimator animator;
    /**
     * 0 means the gradient has not been built yet; onSizeChanged builds it only in that state.
     */
    private int measuredHeight = 0;
    /**
     * Set only by startAni, and never cleared by the code shown.
     */
    private boolean mAnimating = false;

    /**
     * Each tick moves the gradient down by the animated value and redraws; onDraw copies the
     * matrix into the shader.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (Float) animation.getAnimatedValue();
            gradientMatrix.setTranslate(0, progress);
            invalidate();
        }
    };

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            // Removing listeners first keeps a reattached view from registering the listener
            // twice.
            animator.removeAllUpdateListeners();
            animator.addUpdateListener(updateListener);
            if (mAnimating) {
                gradient.setLocalMatrix(gradientMatrix);
                getPaint().setShader(gradient);
                animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing this lets the next onSizeChanged build a fresh gradient and animator.
        measuredHeight = 0;
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.end();
        }
        gradientMatrix.reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Later size changes keep the existing gradient until the view is detached.
        if (measuredHeight == 0) {
            measuredHeight = getMeasuredHeight();
            if (measuredHeight > 0) {
                int lightColor = 0xff4d4d4d;
                int darkColor = 0xFFFFDD00;
                // Example: at height 40 the gradient runs from y -20 to 20 and the animator from
                // -20 to 80, so the middle stop moves from above the text to below it; CLAMP fills
                // the rest with the outer color.
                gradient = new LinearGradient(0, -measuredHeight / 2,
                        0, measuredHeight / 2, new int[]{lightColor, darkColor, lightColor},
                        null, Shader.TileMode.CLAMP);
                getPaint().setShader(gradient);
                if (animator != null) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
                animator = ValueAnimator.ofFloat(-measuredHeight / 2, measuredHeight * 2);
                animator.setDuration(3000);
                // With Integer.MAX_VALUE - 1 repeats of 3000 ms each, the sweep runs in practice
                // for as long as the view stays attached.
                animator.setRepeatCount(Integer.MAX_VALUE - 1);
                animator.addUpdateListener(updateListener);
                if (mAnimating) {
                    gradient.setLocalMatrix(gradientMatrix);
                    getPaint().setShader(gradient);
                    animator.start();
                }
            }
        }
    }

    /**
     * Before the first size change the animator is null, so only the flag is set and onSizeChanged
     * starts the animation.
     */
    public void startAni() {
        mAnimating = true;
        if (animator != null) {
            gradient.setLocalMatrix(gradientMatrix);
            getPaint().setShader(gradient);
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimating) {
            // While animating, each frame copies the translation from the update listener into the
            // gradient.
            gradient.setLocalMatrix(gradientMatrix);
        }
    }
}
