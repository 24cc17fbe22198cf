/*
 * Holds one of two child views, an origin view and a flipped view, and switches between them
 * either at once or through a 3D rotation animation. loadAttributes reads the starting side,
 * duration, interpolator, rotation axes (as a bit mask), direction and the two views' layouts, and
 * attaches the starting child. toggleFlip inverts the flipped flag immediately. When animating, it
 * hands the target view to FlipAnimation, which swaps the child at the halfway point. Clicks
 * toggle only while enableAnim is true, and the listener hears animation start and end and every
 * click.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.brivezo.core.R;

public class FlipLayout extends FrameLayout implements View.OnClickListener, Animation.AnimationListener {
    /**
     * 默认翻转时间(ms)
     */
    private static final int DEFAULT_DURATION = 500;
    /**
     * One interpolator instance is shared by all layouts that set no interpolator resource.
     */
    private static final Interpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * 默认旋转轴（Y 轴）
     */
    private static final int DEFAULT_ROTATIONS = 2;
    /**
     * 默认开启翻转动画
     */
    private static final boolean DEFAULT_ENABLE_ANIM = true;

    /**
     * 默认未翻转
     */
    private static final boolean DEFAULT_FLIPPED = false;
    /**
     * 默认不反转
     */
    private static final boolean DEFAULT_REVERSED = false;
    /**
     * 旋转
     */
    private static final int ROTATE_X = 0x1;
    /**
     * The rotations attribute is a mask of these bits: 1 is X, 2 is Y, 4 is Z, so 3 rotates around
     * X and Y and the default 2 rotates around Y only.
     */
    private static final int ROTATE_Y = 0x1 << 1;
    private static final int ROTATE_Z = 0x1 << 2;
    /**
     * 是否支持动画
     */
    private boolean animated;
    /**
     * 点击时是否翻转
     */
    private boolean enableAnim;
    /**
     * 是否翻转
     */
    private boolean flipped;
    /**
     * 翻转方向反转
     */
    private boolean rotationReversed;
    /**
     * 是否在翻转过程中
     */
    private boolean flipping;
    /**
     * 初始视图
     */
    private View originView;
    /**
     * 翻转后视图
     */
    private View flippedView;
    /**
     * X轴是否做翻转动画
     */
    private boolean rotationXEnabled;
    /**
     * Y轴是否做翻转动画
     */
    private boolean rotationYEnabled;
    /**
     * Z轴是否做翻转动画
     */
    private boolean rotationZEnabled;
    /**
     * 旋转动画
     */
    private FlipAnimation flipAnimation;
    /**
     * 翻转监听器
     */
    private FlipListener flipListener;
    public FlipLayout(Context context) {
        super(context);
        loadAttributes(context, null, 0);
    }
    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public FlipLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FlipLayout, defStyle, 0);

        // animated only sets the default used by toggleFlip() and setFlipped(boolean). Callers can
        // still force either mode through the overloads.
        animated = a.getBoolean(R.styleable.FlipLayout_flip_isAnimated, true);
        flipped = a.getBoolean(R.styleable.FlipLayout_flip_isFlipped, DEFAULT_FLIPPED);

        //翻转时间
        int duration = a.getInt(R.styleable.FlipLayout_flip_flipDuration, DEFAULT_DURATION);
        //翻转差值器
        int interpolatorResId = a.getResourceId(
                R.styleable.FlipLayout_flip_flipInterpolator, 0);
        // A resource id of 0 means the attribute is absent, and the shared decelerate interpolator
        // is used.
        Interpolator interpolator = interpolatorResId > 0
                ? AnimationUtils.loadInterpolator(context, interpolatorResId)
                : DEFAULT_INTERPOLATOR;
        //使用的旋转轴
        int rotations = a.getInteger(R.styleable.FlipLayout_flip_flipRotations, DEFAULT_ROTATIONS);
        // Each axis is tested independently, so a mask of 5 enables X and Z and leaves Y off.
        rotationXEnabled = (rotations & ROTATE_X) != 0;
        rotationYEnabled = (rotations & ROTATE_Y) != 0;
        rotationZEnabled = (rotations & ROTATE_Z) != 0;
        //方向 true：反方向旋转，false：正方向旋转
        rotationReversed = a.getBoolean(
                R.styleable.FlipLayout_flip_reverseRotation, DEFAULT_REVERSED);

        flipAnimation = new FlipAnimation();
        flipAnimation.setAnimationListener(this);
        flipAnimation.setInterpolator(interpolator);
        flipAnimation.setDuration(duration);

        //获取视图资源
        int originResId = a.getResourceId(R.styleable.FlipLayout_flip_originView, 0);
        int flippedResId = a.getResourceId(R.styleable.FlipLayout_flip_flipedView, 0);
        // Views are inflated without a parent, and the one not shown stays detached in its field
        // until a flip attaches it.
        if (originResId > 0)
            originView = LayoutInflater.from(context).inflate(originResId, null);
        if (flippedResId > 0)
            flippedView = LayoutInflater.from(context).inflate(flippedResId, null);
        // Only the view for the starting side is attached. If that side has no layout resource,
        // the container starts empty.
        setChildView(flipped ? flippedView : originView);
        flipping = false;

        // The layout is its own click listener, so setting another OnClickListener on it replaces
        // click-to-flip and the onFlipped callback.
        setOnClickListener(this);

        a.recycle();
    }

    /**
     * Every child is removed before the given view is added, so anything else added to this layout
     * is lost on each swap. A null view leaves it empty.
     */
    private void setChildView(View childView) {
        removeAllViews();
        if (childView != null) {
            addView(childView);
        }
    }

    /**
     * 设置原始视图
     * @param originView 原始视图
     */
    public void setOriginView(View originView) {
        this.originView = originView;
        // Changing the hidden side only stores the view, which is attached when a flip reaches
        // that side.
        if (!flipped){
            setChildView(this.originView);
        }
    }

    /**
     * 点击时是否翻转
     * @return
     */
    public boolean isEnableAnim() {
        return enableAnim;
    }

    /**
     * 设置点击时是否翻转
     * @param enableAnim
     */
    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    /**
     * 获取原始视图
     * @return
     */
    public View getOriginView() {
        return originView;
    }

    /**
     * 设置翻转视图
     * @param flippedView 翻转视图
     */
    public void setFlippedView(View flippedView) {
        this.flippedView = flippedView;
        if (flipped) {
            setChildView(this.flippedView);
        }
    }

    /**
     * 获取翻转视图
     * @return
     */
    public View getFlippedView() {
        return flippedView;
    }

    public boolean isRotationXEnabled() {
        return rotationXEnabled;
    }

    public void setRotationXEnabled(boolean rotationXEnabled) {
        this.rotationXEnabled = rotationXEnabled;
    }

    public boolean isRotationYEnabled() {
        return rotationYEnabled;
    }

    public void setRotationYEnabled(boolean rotationYEnabled) {
        this.rotationYEnabled = rotationYEnabled;
    }

    public boolean isRotationZEnabled() {
        return rotationZEnabled;
    }

    public void setRotationZEnabled(boolean rotationZEnabled) {
        this.rotationZEnabled = rotationZEnabled;
    }

    /**
     * 获取动画
     * @return
     */
    public FlipAnimation getFlipAnimation() {
        return flipAnimation;
    }

    /**
     * 设置翻转插播器
     * @param interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        this.flipAnimation.setInterpolator(interpolator);
    }

    /**
     * 设置翻转时间
     * @param duration
     */
    public void setDuration(int duration) {
        this.flipAnimation.setDuration(duration);
    }

    /**
     * 是否翻转
     * @return
     */
    public boolean isFlipped() {
        return flipped;
    }

    /**
     * 是否在翻转动画进行中
     * @return
     */
    public boolean isFlipping() {
        return flipping;
    }

    /**
     * 翻转方向是否发生反转
     * @return
     */
    public boolean isRotationReversed() {
        return rotationReversed;
    }

    /**
     * 设置是否反转
     * @param rotationReversed
     */
    public void setRotationReversed(boolean rotationReversed) {
        this.rotationReversed = rotationReversed;
    }

    /**
     * 是否启用动画
     * @return
     */
    public boolean isAnimated() {
        return animated;
    }

    /**
     * 启用或关闭翻转动画
     * @param animated
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * 翻转
     * @param flipped
     */
    public void setFlipped(boolean flipped) {
        setFlipped(flipped, animated);
    }

    /**
     * 翻转或直接切换
     * @param flipped
     * @param animate
     */
    public void setFlipped(boolean flipped, boolean animate) {
        // Asking for the side already shown does nothing: no animation runs and no listener fires.
        if (flipped == this.flipped) return;
        toggleFlip(animate);
    }

    /**
     * 翻转
     */
    public void toggleFlip() {
        toggleFlip(animated);
    }

    /**
     * 翻转（有动画）或直接切换
     * @param animate
     */
    public void toggleFlip(boolean animate) {
        // A request made while an animation is running falls to the direct branch. It swaps the
        // child at once and retargets the running animation. If that animation has not yet reached
        // its halfway swap, it attaches the same view there and not the stale one.
        if (animate && !isFlipping()) {
            // The target is the side opposite the current one, read before flipped is inverted
            // below.
            flipAnimation.setFlipView(flipped ? originView : flippedView);
            startAnimation(flipAnimation);
        } else {
            setChildView(flipped ? originView : flippedView);
            flipAnimation.flipView = flipped ? originView : flippedView;
        }
        // The flag changes before any animation finishes, so isFlipped reports the destination
        // side during the rotation.
        flipped = !flipped;
    }

    /**
     * 设置翻转监听器
     * @param listener
     */
    public void setOnFlipListener(FlipListener listener) {
        this.flipListener = listener;
    }

    @Override
    public void onClick(View v) {
        // enableAnim starts false and is not read from attributes, so clicks only flip after
        // setEnableAnim(true).
        if (enableAnim) {
            toggleFlip();
        }
        // The listener is told the state after any toggle. With click flipping disabled, it gets
        // the unchanged state.
        if (flipListener != null) {
            flipListener.onFlipped(this, flipped);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (flipListener != null) {
            flipListener.onFlipStart(this);
        }
        // flipping is set only after onFlipStart returns, so isFlipping is still false inside that
        // callback.
        flipping = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (flipListener != null) {
            flipListener.onFlipEnd(this);
        }
        flipping = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 翻转动画监听器
     */
    public interface FlipListener {
        /**
         * 动画开始
         * @param flipLayout
         */
        void onFlipStart(FlipLayout flipLayout);

        /**
         * 动画结束
         * @param flipLayout
         */
        void onFlipEnd(FlipLayout flipLayout);

        /**
         * 点击后回调
         * @param flipLayout
         * @param flipped 当前状态：true 已翻转，false 未翻转
         */
        void onFlipped(FlipLayout flipLayout, boolean flipped);
    }

    /**
     * 翻转动画
     */
    public class FlipAnimation extends Animation {
        private float centerX;
        private float centerY;
        private Camera camera;
        /**
         * childSwapped makes the halfway swap happen once per run, and setFlipView resets it
         * before each animated flip.
         */
        private boolean childSwapped;
        private View flipView;

        public void setFlipView(View flipView) {
            this.flipView = flipView;
            this.childSwapped = false;
        }

        public FlipAnimation() {
            // Fill-after keeps the last transformation applied. At the end it has 0 degrees of
            // rotation and almost no depth, so the new view rests flat.
            setFillAfter(true);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            this.camera = new Camera();
            // Integer division, so a 101-pixel width pivots at 50.
            this.centerX = width / 2;
            this.centerY = height / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The angle grows linearly from 0 to 180 degrees over the interpolated time: 0.25
            // gives 45 degrees.
            final double radinsFloat = Math.PI * interpolatedTime;
            float rotation = (float) (180d * radinsFloat / Math.PI);

            if (FlipLayout.this.rotationReversed) {
                rotation = -rotation;
            }

            //切换视图
            if (interpolatedTime >= 0.5f) {
                // After halfway, the angle is shifted by 180 so the new child faces the viewer. At
                // 0.75 the forward angle of 135 becomes -45, and the reversed -135 becomes 45,
                // returning to 0 at the end.
                if (FlipLayout.this.rotationReversed) {
                    rotation += 180;
                } else {
                    rotation -= 180;
                }
                // The child is replaced the first time the half mark is reached, while the view is
                // edge-on and the change is hidden.
                if (!childSwapped) {
                    setChildView(flipView);
                    childSwapped = true;
                }
            }

            Matrix matrix = t.getMatrix();
            camera.save();
            // Pushes the view away by 150 times the sine of the angle: 0 at the start and end and
            // 150 at the half mark, so the view shrinks while turning.
            camera.translate(0.0f, 0.0f, (float) (150 * Math.sin(radinsFloat)));
            camera.rotateX(FlipLayout.this.rotationXEnabled ? rotation : 0);
            camera.rotateY(FlipLayout.this.rotationYEnabled ? rotation : 0);
            camera.rotateZ(FlipLayout.this.rotationZEnabled ? rotation : 0);
            camera.getMatrix(matrix);
            camera.restore();

            // Moves the pivot to the view's centre: shift the centre to the origin, rotate, then
            // shift back.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
