/*
 * Draws an on/off switch as a rounded track with a round thumb, and drives the thumb with a
 * rebound Spring whose value runs from 0 (off) to 1 (on). Each state change goes through
 * animateToState. That method either sets the spring's end value, so the listener attached in
 * onAttachedToWindow calls updateProgress on each step, or it jumps the spring and calls
 * updateProgress at once. updateProgress turns the value into thumbX, shadowSize and trackColor,
 * which draw paints using the geometry fixed in onLayout. A quick tap toggles the switch, while a
 * drag moves the thumb by per-event deltas and the release decides the final state.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.brivezo.core.R;

/**
 * Simple ios-style animated switch.
 *
 */
public class SwitchButton extends View {

    /**
     * Default colors; initAttrs replaces each one with its styled attribute when that attribute is
     * set.
     */
    private int onColor = Color.parseColor("#4ebb7f");
    private int offBorderColor = Color.parseColor("#dadbda");
    private int offColor = Color.parseColor("#ffffff");
    private int thumbColor = Color.parseColor("#ffffff");

    private float mStartX, mStartY; //飞速点击 事件处理

    /**
     * Current track color, interpolated by updateProgress between offBorderColor at value 0 and
     * onColor at value 1. It starts as the off color because isOn starts false.
     */
    private int trackColor = offBorderColor;

    /**
     * Thumb center X range set in onLayout: thumbXStart is the off position and thumbXEnd the on
     * position. thumbX is the current center between them.
     */
    private float thumbXStart;
    private float thumbXEnd;
    private float centerY;
    private float thumbX;

    private int trackHeight; //轮子高度

    /**
     * Half the smaller view side, used as the outer thumb radius, the track corner radius and the
     * thumb center Y.
     */
    private float radius;
    /**
     * Pixel width of the ring left between the outer and inner thumb; swb_borderWidth can override
     * it.
     */
    private int borderWidth = 2;
    private boolean isOn = false;

    private RectF rect = new RectF();

    /**
     * A touch counts as a tap only if it moves less than mTouchSlop and lasts less than
     * mTapTimeout. lastTouchX holds the X of the previous down or move event, so drags apply
     * per-event deltas.
     */
    private int mTouchSlop, mTapTimeout;
    private float lastTouchX;

    /**
     * Height of the offColor bar drawn from the thumb to the right end. A value of 0 means it is
     * not computed yet, which makes draw call updateShadow.
     */
    private float shadowSize;

    private OnSwitchChangedListener switchListener;
    private Paint paint;
    private Spring spring;

    /**
     * Attached only while the view is in a window, so animated spring steps reach updateProgress
     * only then.
     */
    private SimpleSpringListener springListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            double value = spring.getCurrentValue(); //0-1
            updateProgress(value);
        }
    };

    public SwitchButton(Context context) {
        super(context);
        initAttrs(context, null, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttrs(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Each attribute falls back to the field's current default when absent, and the array must
        // be recycled after reading.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyle, 0);
        int color;
        color = a.getColor(R.styleable.SwitchButton_swb_offBorderColor, offBorderColor);
        offBorderColor = color;
        color = a.getColor(R.styleable.SwitchButton_swb_onColor, onColor);
        onColor = color;
        color = a.getColor(R.styleable.SwitchButton_swb_thumbColor, thumbColor);
        thumbColor = color;
        color = a.getColor(R.styleable.SwitchButton_swb_offColor, offColor);
        offColor = color;
        borderWidth = a.getDimensionPixelSize(R.styleable.SwitchButton_swb_borderWidth, borderWidth);
        a.recycle();

        // Reset after reading attributes so that an overridden off border color shows in the
        // initial off state.
        trackColor = offBorderColor;

        // Spring that drives the thumb position.
        spring = SpringSystem.create().createSpring();
        // Clamping stops the spring from overshooting its end value, so thumbX stays between
        // thumbXStart and thumbXEnd while animating.
        spring.setOvershootClampingEnabled(true);
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 9));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Both values are used by onTouchEvent to tell a tap from a drag; the slop is scaled to
        // the device density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTapTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with onAttachedToWindow so that a detached view stops receiving spring updates.
        spring.removeListener(springListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        spring.addListener(springListener);
    }

    public boolean isSwitchOn() {
        return isOn;
    }

    /**
     * Toggle switch state with animation
     */
    public void toggle() {
        toggle(true);
    }

    /**
     * Whether toggle needs animation
     *
     * @param anim animate if true
     */
    public void toggle(boolean anim) {
        // Flips the state unconditionally and notifies any listener, unlike setSwitched, which
        // does nothing when the state is unchanged.
        isOn = !isOn;
        animateToState(anim);
        if (switchListener != null) {
            switchListener.onSwitchChanged(this, isOn);
        }
    }

    /**
     * Set the switch state, switch button's switchListener will be called immediately.
     *
     * @param isOn the new switch state
     */
    public void setSwitched(boolean isOn) {
        setSwitched(isOn, true);
    }

    public void setSwitched(boolean isOn, boolean anim) {
        // If the state is the same, nothing animates and no callback runs.
        if (this.isOn != isOn) {
            this.switchQuietly(isOn, anim);
            if (switchListener != null) {
                switchListener.onSwitchChanged(this, isOn);
            }
        }
    }

    /**
     * Set the switch state quietly, it means that the switch {@link SwitchButton.OnSwitchChangedListener} wont be called.
     *
     * @param isOn the new switch state
     */
    public void switchQuietly(boolean isOn) {
        switchQuietly(isOn, true);
    }

    public void switchQuietly(boolean isOn, boolean anim) {
        if (this.isOn != isOn) {
            // Changes only the state and the thumb; no listener is called.
            this.isOn = isOn;
            animateToState(anim);
        }
    }

    private void animateToState(boolean anim) {
        // With anim, the spring moves toward the end value and the attached listener redraws on
        // each step. Without it, the spring is set directly and updateProgress runs immediately,
        // so this path also works while detached.
        double endValue = isOn ? 1 : 0;
        if (anim) {
            spring.setEndValue(endValue);
        } else {
            spring.setCurrentValue(endValue);
            updateProgress(endValue);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A disabled switch ignores touches and leaves them to other views.
        if (!isEnabled()) {
            return false;
        }

        if (getParent() != null) {
            // Stops a scrolling parent from taking over the gesture while the thumb is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        float x = event.getX();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mStartX = event.getX();
            mStartY = event.getY();
            lastTouchX = mStartX;
            setPressed(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Applies only the motion since the previous event; moveThumb converts it to a spring
            // value.
            moveThumb(x - lastTouchX);
            lastTouchX = x;
        } else if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP) {
            // CANCEL is handled like UP, so it also settles the thumb into a state.
            setPressed(false);
            float ux = event.getX();
            float uy = event.getY();
            float dt = event.getEventTime() - event.getDownTime();
            float dx = ux - mStartX;
            float dy = uy - mStartY;

            // A tap moves less than mTouchSlop on both axes and ends within mTapTimeout ms, and it
            // toggles. Otherwise the total horizontal travel from the down point decides the
            // state.
            if ((dx > -mTouchSlop && dx < mTouchSlop) && (dy > -mTouchSlop && dy < mTouchSlop) && dt < mTapTimeout) {
                toggle();
            } else {
                boolean isOn = shouldSwitchOnRelease(dx);
                applySwitchState(isOn);
            }
        }
        // Returning true keeps this view receiving the rest of the gesture.
        invalidate();
        return true;
    }

    /**
     * Move the thumb while ACTION_MOVE
     *
     * @param dx the delta of the thumb distance
     */
    private void moveThumb(float dx) {
        int width = getWidth();
        int height = getHeight();
        // Thumb travel is the width minus the thumb diameter (the height) when the view is wider
        // than tall. For example, 150 by 90 gives 60 pixels.
        width = width > height ? width - height : width;
        double dp = spring.getCurrentValue();
        // The delta becomes a fraction of that travel: a dx of 15 over 60 adds 0.25. The result is
        // then clamped to 0..1.
        dp += dx / width;
        if (dp < 0) {
            dp = 0;
        }
        if (dp > 1) {
            dp = 1;
        }
        // Setting the current value, rather than the end value, moves the thumb immediately, and a
        // later setEndValue animates from this point.
        spring.setCurrentValue(dp);
        updateProgress(dp);
    }

    /**
     * {@link SwitchButton#onTouchEvent(MotionEvent)}
     *
     * @param dx the total scroll distance of the thumb
     * @return the switch state after release
     */
    private boolean shouldSwitchOnRelease(float dx) {
        int width = getWidth();
        int height = getHeight();
        // Uses the same travel as moveThumb. With 60 pixels the threshold becomes 24, so a drag of
        // 30 either way flips the state and a drag of 20 keeps it.
        width = width > height ? width - height : width;
        width = width * 2 / 5; //防止头尾未动状态改变（thumb宽度为width的一半）
        // Travel past the threshold in either direction returns the opposite of the current state.
        if (dx < -width || dx > width) {
            return !isOn;
        }
        return isOn;
    }

    private void applySwitchState(boolean isOn) {

        // Here anim records whether the state changed and only gates the callback.
        boolean anim = false;

        if (this.isOn != isOn) {
            anim = true;
        }

        this.isOn = isOn;
        // Animates even when the state is unchanged, so a partly dragged thumb springs back to its
        // side.
        animateToState(true);
        if (anim) {
            if (switchListener != null) {
                switchListener.onSwitchChanged(this, isOn);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int forcedWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int forcedHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        final Resources resources = Resources.getSystem();

        // A default size of 50 by 30 dp, computed with system display metrics, replaces the spec
        // only when the parent leaves width or height open (UNSPECIFIED or AT_MOST). EXACTLY specs
        // are kept.
        int width = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, resources.getDisplayMetrics()), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, resources.getDisplayMetrics()), MeasureSpec.EXACTLY);

        if (forcedWidthMode == MeasureSpec.UNSPECIFIED || forcedWidthMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = width;
        }

        if (forcedHeightMode == MeasureSpec.UNSPECIFIED || forcedHeightMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = height;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();

        // Example: 150 by 90 with borderWidth 2 gives radius 45, a thumb X range of 45 to 105, and
        // a trackHeight of 86 as the inner thumb diameter.
        radius = 0.5f * Math.min(width, height);
        centerY = radius;

        thumbXStart = radius;
        thumbXEnd = width - radius;

        trackHeight = height - borderWidth - borderWidth;

        // Places the thumb from isOn rather than from the spring value; the next spring update
        // moves it again.
        thumbX = isOn ? thumbXEnd : thumbXStart;

        // Zero tells draw to recompute the bar height from the spring.
        shadowSize = 0;
    }

    /**
     * Limits v to min..max; used to keep each color channel within 0..255 before Color.rgb.
     */
    private int clamp(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Layers from back to front: the track, the offColor bar, the outer thumb in track color,
        // then the inner thumb. The outer thumb minus the inner one leaves a ring of borderWidth.
        super.draw(canvas);

        //draw track
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(trackColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        //initialize shadow size when it has not been computed yet
        if (shadowSize == 0) {
            updateShadow();
        }

        //draw shadow
        if (shadowSize > 0) {
            float l = shadowSize / 2;
            // Spans from the thumb to the right end at a height of shadowSize. It narrows from
            // trackHeight at value 0 to 10 pixels at value 1 as the thumb slides right.
            rect.set(thumbX - l, centerY - l, thumbXEnd + l, centerY + l);
            paint.setColor(offColor);
            canvas.drawRoundRect(rect, l, l, paint);
        }

        //draw outer thumb
        rect.set(thumbX - radius, centerY - radius, thumbX + radius, centerY + radius);
        paint.setColor(trackColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        //draw inside thumb
        float l = trackHeight * 0.5f;
        rect.set(thumbX - l, centerY - l, thumbX + l, centerY + l);
        paint.setColor(thumbColor);
        canvas.drawRoundRect(rect, l, l, paint);
    }

    private void updateShadow() {
        // Same mapping as updateProgress: value 0 gives trackHeight and value 1 gives 10.
        shadowSize = (float) SpringUtil.mapValueFromRangeToRange(1 - spring.getCurrentValue(), 0, 1, 10, trackHeight);
    }

    private void updateProgress(double progress) {
        // Linear map: a value of 0.5 with a thumb range of 45..105 gives a thumbX of 75.
        thumbX = (float) SpringUtil.mapValueFromRangeToRange(progress, 0, 1, thumbXStart, thumbXEnd);

        shadowSize = (float) SpringUtil.mapValueFromRangeToRange(1 - progress, 0, 1, 10, trackHeight);

        int c1Blue = Color.blue(onColor);
        int c1Red = Color.red(onColor);
        int c1Green = Color.green(onColor);

        int c2Blue = Color.blue(offBorderColor);
        int c2Red = Color.red(offBorderColor);
        int c2Green = Color.green(offBorderColor);

        // Mapping 1 - progress from onColor to offBorderColor yields onColor at progress 1 and
        // offBorderColor at 0. Color.rgb below builds an opaque color, so alpha is not carried
        // over.
        int blue = (int) SpringUtil.mapValueFromRangeToRange(1 - progress, 0, 1, c1Blue, c2Blue);
        int red = (int) SpringUtil.mapValueFromRangeToRange(1 - progress, 0, 1, c1Red, c2Red);
        int green = (int) SpringUtil.mapValueFromRangeToRange(1 - progress, 0, 1, c1Green, c2Green);

        //constrain the value
        blue = clamp(blue, 0, 255);
        red = clamp(red, 0, 255);
        green = clamp(green, 0, 255);

        trackColor = Color.rgb(red, green, blue);

        // postInvalidate can be called from any thread; draw reads the fields set above.
        postInvalidate();
    }

    /**
     * Replaces any previous listener; passing null stops callbacks.
     */
    public void setIOnSwitchChangedListener(OnSwitchChangedListener l) {
        this.switchListener = l;
    }

    /**
     * Interface definition for a callback to be invoked
     * when the switch state's changed.
     */
    public interface OnSwitchChangedListener {
        /**
         * Called when the checked state of a SwitchButton has changed.
         *
         * @param view       The view whose state has changed.
         * @param isChecked The new checked state of switchButton.
         */
        void onSwitchChanged(SwitchButton view, boolean isChecked);
    }
}
