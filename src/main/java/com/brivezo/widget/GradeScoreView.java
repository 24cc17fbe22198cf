/*
 * Draws a row of scoreCount drawables whose full, half or empty image follows the score against
 * scoreMax, and lets the user pick a score by touch. updateBounds turns the view size, drawable
 * aspect, gravity and spacing into one Rect per star in itemBounds, which onDraw then paints.
 * Touch events map the horizontal position to a score snapped to half-star steps and store it
 * through setScore, which recomputes bounds and redraws. A listener hears every change while
 * dragging, and a settled score only when a gesture ends with a value different from the one at
 * touch-down.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brivezo.core.R;

/**
 * 电影分数View<br>
 * <br>
 * <note>增加按手势选择评分功能</note><br>
 */
public class GradeScoreView extends View {
    private static final float DEFAULT_SCORE     = 0.0f;
    private static final float DEFAULT_SCORE_MAX = 10.0f;
    private static final int   DEFAULT_COUNT     = 5;

    private static final int GRAVITY_LEFT   = 1;
    private static final int GRAVITY_CENTER = 2;
    private static final int GRAVITY_RIGHT  = 3;

    private Drawable fullDrawable; // 全部得分
    private Drawable halfDrawable; // 部分得分
    private Drawable noneDrawable; // 没得分

    /**
     * Any value other than the three GRAVITY constants is treated like left alignment in
     * updateBounds.
     */
    private int mGravity;  // GRAVITY_LEFT|CENTER|RIGHT
    private int paddingDrawable;

    private double score;
    private double scoreMax;
    private int scoreCount; // 分数层数

    /**
     * Each slot may be null for stars beyond the displayed count; onDraw skips those.
     */
    private Rect[] itemBounds = null; // 为每颗星星分配绘制区域，方便后续手势关联

    public GradeScoreView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public GradeScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public GradeScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ScoreView, defStyle, 0);

        fullDrawable = a.getDrawable(R.styleable.ScoreView_fullDrawable);
        halfDrawable = a.getDrawable(R.styleable.ScoreView_halfDrawable);
        noneDrawable = a.getDrawable(R.styleable.ScoreView_noneDrawable);
        mGravity = a.getInteger(R.styleable.ScoreView_scoreGravity, GRAVITY_CENTER);
        paddingDrawable = a.getDimensionPixelOffset(R.styleable.ScoreView_paddingDrawable, 0);
        score = a.getFloat(R.styleable.ScoreView_score, DEFAULT_SCORE);
        scoreMax = a.getFloat(R.styleable.ScoreView_scoreMax, DEFAULT_SCORE_MAX);
        scoreCount = a.getInteger(R.styleable.ScoreView_scoreCount, DEFAULT_COUNT);

        a.recycle();

        // touchSlop is the distance a finger must move before a touch inside a scrolling parent is
        // taken as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (fullDrawable == null) {
            return;
        }
        // On the first draw, bounds are only computed and nothing is painted; that frame is blank.
        if (itemBounds == null) { // 首先更新一次绘制区域
            updateBounds();
            return;
        }

        // 计算每颗星星分数
        int oneScore = (int) (scoreMax / scoreCount);
        // oneScore is truncated to an int. With scoreMax 10 and 5 stars it is 2, so the stars fill
        // at 2, 4, 6, 8 and 10. With score 7, three stars are full, star four (8 - 7 = 1 <= 1) is
        // half, and star five (10 - 7 = 3) is empty.
        for (int i = 0; i < scoreCount; i++) {
            int showScore = (i + 1) * oneScore; // 当前星星满分

            Drawable target = null;
            if (showScore <= score) { // 当前全有
                target = fullDrawable;
            } else {
                if (showScore - score <= (oneScore / 2)) {
                    // Without a half drawable, a partly reached star shows the empty image
                    // instead.
                    target = (halfDrawable == null) ? noneDrawable : halfDrawable;
                } else {
                    target = noneDrawable;
                }
            }

            if (target != null && itemBounds != null && itemBounds[i] != null) {
                target.setBounds(itemBounds[i]);
                target.draw(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds depend on the measured size, so they are rebuilt whenever the size changes.
        updateBounds();
        invalidate();
        requestLayout();
    }

    /**
     * 自动计算每颗星星的绘制区域
     */
    private void updateBounds() {
        if (fullDrawable == null) {
            return;
        }

        // count is the score in star units, for example score 7 with 2 points per star gives 3.5.
        double count = score / getProgressPerStar();
        int singleW = fullDrawable.getIntrinsicWidth();
        int singleH = fullDrawable.getIntrinsicHeight();
        int measureW = singleW * scoreCount;
        int measureH = singleH;
        int tempW = getMeasuredWidth();
        int tempH = getMeasuredHeight();
        // Before measurement the size is 0. The fallback is intrinsic width times star count by
        // intrinsic height, which is also set as the measured size.
        if (tempH != 0 && tempW != 0) {
            measureW = tempW;
            measureH = tempH;
        } else {
            setMeasuredDimension(measureW, measureH);
        }

        // Stars keep the drawable's aspect ratio at the view's height: a 20x20 drawable in a 40 px
        // tall view becomes 40 px wide.
        int childWidth  = measureH * singleW / singleH; // 测量宽度
        int childHeight = measureH; // 测量高度
        // Without an empty drawable, only the rounded number of earned stars gets a slot. Count
        // 3.5 becomes (int) 4.0 = 4.
        int childCount  = (noneDrawable != null ? scoreCount : (int) (count + 0.5)); // 使用四舍五入取数量
        // startX is the leftover width. With width 300, five 40 px stars and 10 px gaps, it is 300
        // - 200 - 40 = 60. Right gravity keeps 60, center halves it to 30, and left uses 0.
        int startX = measureW - childCount * childWidth - (childCount - 1) * paddingDrawable;
        if (mGravity == GRAVITY_LEFT) {
            startX = 0;
        } else if (mGravity == GRAVITY_CENTER) {
            startX = startX / 2;
        } else if (mGravity == GRAVITY_RIGHT) {
            // 靠右时保持startX不变
        } else {
            startX = 0;
        }

        // 使用间隔绘制
        if (itemBounds == null) {
            // The array is allocated once at scoreCount length; later calls only overwrite its
            // entries.
            itemBounds = new Rect[scoreCount];
        }
        // childHeight equals measureH, so startY is always 0.
        int startY = (measureH - childHeight) / 2; // 用于垂直居中
        for (int i = 0; i < scoreCount; i++) {
            int childLeft = (i * childWidth + startX) + (i * paddingDrawable); // 每颗星星之间留paddingDrawable间隔
            int childTop  = startY;

            if (i < childCount) {
                itemBounds[i] = new Rect(childLeft, childTop,
                        childLeft + childWidth, childTop + childHeight);
            } else {
                itemBounds[i] = null; // 超出显示数量的星星不绘制
            }
        }
    }

    /**
     * 设置分数底图,可设置Resource Id.<br>
     * 值不大于0时不替换对应的图。<br>
     * none 为底图<br>
     * half 为半星<br>
     * full 为全星<br>
     */
    public void setScoreDrawables(int fullDrawable, int halfDrawable, int noneDrawable) {
        final Resources res = getContext().getResources();
        // Resource ids of 0 or less leave the current drawable unchanged.
        if (fullDrawable > 0) {
            this.fullDrawable = res.getDrawable(fullDrawable);
        }
        if (halfDrawable > 0) {
            this.halfDrawable = res.getDrawable(halfDrawable);
        }
        if (noneDrawable > 0) {
            this.noneDrawable = res.getDrawable(noneDrawable);
        }
        updateBounds();
        invalidate();
        requestLayout();
    }

    public void setScoreDrawables(Drawable full, Drawable half, Drawable none) {
        // Unlike the id overload, nulls replace the current drawables. A null full drawable makes
        // onDraw and updateBounds do nothing.
        this.fullDrawable = full;
        this.halfDrawable = half;
        this.noneDrawable = none;
        updateBounds();
        invalidate();
        requestLayout();
    }

    public void setNoneDrawable(int noneResId) {
        final Resources res = getContext().getResources();
        // Clearing the empty drawable switches updateBounds to laying out only the earned stars.
        if (noneResId > 0) {
            this.noneDrawable = res.getDrawable(noneResId);
        } else {
            this.noneDrawable = null;
        }
        updateBounds();
        invalidate();
        requestLayout();
    }

    public void setScore(double score) {
        // Bounds are recomputed because, without an empty drawable, the number of laid-out stars
        // depends on the score.
        this.score = score;
        updateBounds();
        invalidate();
        requestLayout();
    }

    public double getScore() {
        return score;
    }

    // -----------------------------------------
    //       手势选择评分部分代码
    // -----------------------------------------

    public interface GradeChangedListener {
        // 滑动过程中的回调
        void onScoreChanged(double score, boolean fromUser);

        // 滑动结束后回调，只在score改变后才回调
        void onScoreSettled(double score);
    }

    /**
     * 触摸位置换算分数时附加的偏移量
     */
    float offset;
    private int touchSlop; // 最小滑动范围

    private boolean dragging;   // 拖拽状态
    private double  scoreOnDown; // 用于判断score是否改变过，按下时初始的score
    private float   downX;      // 按下的初始位置(判断是否可以滑动)

    private GradeChangedListener listener;

    // 开始拖动，一定要在启动Drag前调用此方法，设置拖拽标志
    void beginDrag() {
        dragging = true;
    }

    // 停止拖动
    void endDrag() {
        dragging = false;
        notifyChanged(true);   // 回调结算信号
    }

    private void notifyChanged(boolean settled) {
        if (listener != null) {
            // Only a settled change is reported here; in-progress changes are sent from
            // updateScoreFromTouch.
            if (settled && score != scoreOnDown) {  // score已经改变，回调结算
                listener.onScoreSettled(score);
            }
        }
    }

    /**
     * Used to determine if we are in the scrolling container.
     */
    public boolean isInScrollingContainer() {
        ViewParent p = getParent();
        // Walks every ancestor. shouldDelayChildPressedState returns true for scrolling containers
        // such as lists.
        while (p != null && p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scoreOnDown = score;    // 记录初始分数
                // Inside a scrolling parent, the press and the drag wait until horizontal movement
                // exceeds touchSlop, so a vertical scroll still reaches the parent.
                if (isInScrollingContainer()) { // 如果是在list等可滚动视图中，移动超过滑动范围后再设置pressed状态
                    downX = event.getX();
                } else { // 否则立即响应touch
                    setPressed(true);

                    beginDrag();    // 开始拖动，设置可响应事件
                    updateScoreFromTouch(event); // 更新分数值
                    requestParentNoIntercept(); //此view请求parent将touch事件交由此view来处理
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {       // 拖动过程中
                    updateScoreFromTouch(event);     // 更新分数值
                } else {     // 未开始拖动，但在FLIP内移动
                    // Only the horizontal distance from downX counts toward starting a drag.
                    if (Math.abs(event.getX() - downX) > touchSlop) { // 超过滑动范围，则表示可以滑动了
                        setPressed(true);

                        beginDrag();    // 开始拖动，设置可响应事件
                        updateScoreFromTouch(event); // 更新分数值
                        requestParentNoIntercept(); //此view请求parent将touch事件交由此view来处理
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // 手指松开后取消按压状态
                    setPressed(false);

                    // 停止拖动并回调Grade Changed结果
                    updateScoreFromTouch(event);
                    endDrag();
                } else { // 与Down的位置近似
                    // A tap that never became a drag still sets the score from the release point
                    // and reports it as settled.
                    beginDrag();    // 开始拖动，设置可响应事件
                    updateScoreFromTouch(event); // 更新分数值
                    endDrag();
                }
                invalidate();    // 更新显示状态
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the last dragged score and applies no final touch
                // update.
                if (dragging) {
                    endDrag();
                    // 手指松开后取消按压状态
                    setPressed(false);
                }
                invalidate();    // 更新显示状态
                break;
        }
        // Every event is consumed while the view is enabled, so the later events of the gesture
        // reach this view.
        return true;
    }

    private void updateScoreFromTouch(MotionEvent event) {
        float scale = 0;
        float progress = 0;
        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();
        final int x = (int) event.getX();
        // Touches left of the content clamp to score 0 and touches right of it to scoreMax. offset
        // is added only inside the content area.
        if (x < getPaddingLeft()) {
            scale = 0.0f;
        } else if (x > getWidth() - getPaddingRight()) {
            scale = 1.0f;
        } else {
            scale = (float) (x - getPaddingLeft()) / (float) available;
            progress = offset;
        }
        // scale now holds a raw score. A touch at 37% of the content width with scoreMax 10 gives
        // 3.7.
        scale = (float) (scale * scoreMax + progress);

        // 处理精度
        double progressByStar = getProgressPerStar();

        // This snaps down to a whole star, then adds a half step if the remainder reaches half a
        // star. With 2 points per star, 3.7 floors to 2, and the remainder 1.7 >= 1 adds 1, giving
        // 3.
        double beforeScore = (int) (scale / progressByStar) * progressByStar;
        if (scale % progressByStar >= progressByStar / 2.0d) {
            beforeScore += progressByStar / 2.0d;
        }

        // setScore also recomputes bounds and redraws.
        setScore(beforeScore);

        if (listener != null) {
            listener.onScoreChanged(score, true);
        }
    }

    // 一颗星星代表多少grade
    private double getProgressPerStar() {
        // Guards against division by zero when scoreCount is 0 or less, falling back to 1 point
        // per star.
        return scoreCount > 0 ? (scoreMax / scoreCount) : 1.0d;
    }

    // Prevent the parent from stealing touch event
    private void requestParentNoIntercept() {
        // Stops scrolling parents from taking the gesture once this view has started dragging.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
    }

    public void setIOnGradeChangedListener(GradeChangedListener l) {
        this.listener = l;
    }
}
