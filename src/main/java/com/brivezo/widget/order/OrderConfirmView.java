package com.brivezo.widget.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The ticket-issuing animation: state 0 spins an arc (issuing) until another state is set;
 * state 1 closes the circle and draws a tick, then tells the listener.
 */
public class OrderConfirmView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path tick = new Path();
    private ValueAnimator animator;
    private AnimationEndListener listener;
    private int state = -1;
    private float progress;

    public OrderConfirmView(Context context) {
        this(context, null);
    }

    public OrderConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE84E40);
    }

    public void setIOnOrderAnimationListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public void animatedWithState(final int state) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        this.state = state;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        if (state == 0) {
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            animator.setDuration(600);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onAnimateEnd(state);
                    }
                }
            });
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (state == 0) {
            canvas.drawArc(oval, 360 * progress, 90, false, paint);
        } else if (state == 1) {
            canvas.drawArc(oval, -90, 360 * progress, false, paint);
            if (progress > 0.5f) {
                float w = getWidth(), h = getHeight(), t = (progress - 0.5f) * 2;
                tick.reset();
                tick.moveTo(w * 0.28f, h * 0.52f);
                tick.lineTo(w * 0.28f + w * 0.16f * Math.min(1f, t * 2), h * 0.52f + h * 0.16f * Math.min(1f, t * 2));
                if (t > 0.5f) {
                    tick.lineTo(w * 0.44f + w * 0.3f * (t - 0.5f) * 2, h * 0.68f - h * 0.32f * (t - 0.5f) * 2);
                }
                canvas.drawPath(tick, paint);
            }
        }
    }

    public interface AnimationEndListener {
        void onAnimateEnd(int currentState);
    }
}
