/*
 * Draws an image with everything outside a centred circle painted over in a state-dependent shade
 * colour, plus a stroked ring when a border colour is set. onDraw lets ImageView draw the image
 * first, then fills the inverse of a circular path and strokes the border. Colours come from
 * ColorStateLists resolved against the current drawable state, falling back to transparent. A
 * positive round radius makes onDraw skip the masking entirely.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivezo.core.R;

import unnamed.DensityUtils;

/**
 * @ClassName CircleImageView
 * @Description 圆形头像基类
 */
public class CircleImageView extends ImageView {

    /**
     * Colours for the area outside the circle; when null, the mask is transparent.
     */
    protected ColorStateList mShadeColors;
    // 边框颜色
    protected ColorStateList mBorderColors;

    // 边框
    protected float mBorderWidth;
    // 边距
    protected float mBorderPadding;
    // 圆半径
    protected float mRoundRadius;

    protected Path mPath = new Path();
    // 阴影画笔，用于绘制圆形以外区域
    protected Paint mShadePaint = new Paint();
    // 边框画笔
    protected Paint mBorderPaint = new Paint();

    public CircleImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CircleImageView, defStyle, 0);

        mShadeColors = a.getColorStateList(R.styleable.CircleImageView_shadeColor);
        mBorderColors = a.getColorStateList(R.styleable.CircleImageView_borderColor);
        // Sizes are read in pixels. The border defaults to 2 dp converted through
        // DensityUtils.dp2px, and the padding and round radius default to 0.
        mBorderWidth = a.getDimension(R.styleable.CircleImageView_circleBorderWidth, DensityUtils.dp2px(context, 2.0f));
        mBorderPadding = a.getDimension(R.styleable.CircleImageView_borderPadding, 0);
        mRoundRadius = a.getDimension(R.styleable.CircleImageView_roundRadius, 0);
        a.recycle();

        mShadePaint.setAntiAlias(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        // The inverse fill makes drawPath paint everything outside the circle instead of inside
        // it.
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // 暂不支持圆角化
        if (mRoundRadius > 0) {
            return;
        }

        final int left = getPaddingLeft();
        final int right = getPaddingRight();
        final int width = getWidth();
        final int height = getHeight();

        // The mask circle and the border ring share this centre. The ring's stroke is centred on
        // its radius, so width 100, padding 0 and border 2 give radius 49 and a ring spanning 48
        // to 50.
        final float centerX = width / 2.f;
        final float centerY = height / 2.f;
        // 统一画圆
        canvas.save();
        mPath.reset();
        // Only horizontal padding affects the radius and the height is ignored, so a 100 x 120
        // view without padding gets radius 50 around its centre.
        mPath.addCircle(centerX, centerY, (width - left - right) / 2.f, Path.Direction.CCW);

        // 设置底色
        mShadePaint.setColor(getShadeColorByState());
        // 填充圆形以外区域
        canvas.drawPath(mPath, mShadePaint);

        // 是否有设置边框颜色，有设置则说明需要绘制
        if (mBorderColors != null) {
            // 要绘制的圆形半径
            final float radius = width / 2.f - mBorderPadding - (mBorderWidth / 2.f);
            // 获取边框颜色
            mBorderPaint.setColor(getBorderColorByState());
            // 画圆边框
            canvas.drawCircle(centerX, centerY, radius, mBorderPaint);
        }

        canvas.restore();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // The shade and border colours are resolved from getDrawableState, so a change in press
        // state needs a redraw.
        invalidate();
    }

    /**
     * 设置阴影颜色
     */
    public void setShadeColor(ColorStateList colors) {
        mShadeColors = colors;
        invalidate();
    }

    protected int getShadeColorByState() {
        return mShadeColors != null
                ? mShadeColors.getColorForState(getDrawableState(), getColor(R.color.transparent))
                : getColor(R.color.transparent);
    }

    private int getBorderColorByState() {
        return mBorderColors != null
                ? mBorderColors.getColorForState(getDrawableState(), getColor(R.color.transparent))
                : getColor(R.color.transparent);
    }

    private int getColor(int color) {
        return DensityUtils.getColor(getContext(), color);
    }
}
