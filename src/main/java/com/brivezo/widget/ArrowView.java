/*
 * Draws an open arrowhead, optionally with a straight shaft, as a stroked path pointing left, up,
 * right or down. Colour list, stroke width, direction, opening angle and shaft flag are read from
 * XML attributes in every constructor. The colour and direction setters change them later and
 * request a redraw. Each onDraw rebuilds the path from the current size, padding and these values
 * and picks the colour for the current drawable state, so pressed and other states can show their
 * own colour.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

/**
 * 绘制箭头的view，支持2中模式；
 * 1、要带线 arrowHasShaft为true
 * 2、不带线 arrowHasShaft为false
 */
public class ArrowView  extends View {

    /**
     * Stroke width in pixels from arrowWidth, default 1; the insets in buildArrowPath are derived
     * from it.
     */
    private float strokeWidth;

    private boolean hasShaft;

    /**
     * Full opening angle between the two wings, in degrees; default 90.
     */
    private int arrowAngle;

    private ColorStateList arrowColors;

    /**
     * One of the DIRECTION constants. A value outside 1–4 falls into the vertical branch of
     * buildArrowPath, where it matches neither up nor down, so the path stays empty.
     */
    private int arrowDirection;

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_DOWN = 4;

    private Paint mPaint;

    private Path mPath;

    public ArrowView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ArrowView, defStyle, 0
        );

        arrowColors = a.getColorStateList(R.styleable.ArrowView_arrowColor);
        strokeWidth = a.getDimension(R.styleable.ArrowView_arrowWidth, 1);
        arrowDirection = a.getInt(R.styleable.ArrowView_arrowDirection, DIRECTION_LEFT);
        arrowAngle = a.getInt(R.styleable.ArrowView_arrowAngle, 90);
        hasShaft = a.getBoolean(R.styleable.ArrowView_arrowHasShaft, false);

        a.recycle();

        //构建画笔，设置画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPath = new Path();
    }

    private int getArrowColorByState() {
        // Fully transparent; used when no colour list is set or no state matches, and the arrow is
        // then invisible.
        int defaultColor = Color.argb(0, 0, 0, 0);
        if (arrowColors != null) {
            return arrowColors.getColorForState(getDrawableState(), defaultColor);
        }
        return defaultColor;
    }

    private boolean isHorizontal(){
        return arrowDirection == DIRECTION_LEFT || arrowDirection == DIRECTION_RIGHT;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Redraws so onDraw picks the colour for the new pressed state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        buildArrowPath();
        int arrowColor = getArrowColorByState();
        mPaint.setColor(arrowColor);
        canvas.drawPath(mPath, mPaint);
    }

    private void buildArrowPath(){

        mPath.reset();
        //计算理论上箭头的高度=宽的一半/tan（箭头角度的一半）
        //计算与水平方向垂直方向的偏移Margin_Horizontal
        double Margin_Horizontal = (strokeWidth / 2) / Math.sin(arrowAngle / 2.0 * Math.PI / 180);
        double Margin_Vertical = (strokeWidth / 2) * Math.cos(arrowAngle / 2.0 * Math.PI / 180);
        double marginLeft, marginTop, marginRight, marginBottom;
        //根据方向的要求，水平方向增加水平方向的偏移，垂直方向的增加垂直方向的偏移
        if (isHorizontal()) {
            marginLeft = Margin_Horizontal;
            marginTop = Margin_Vertical;
            marginRight = Margin_Horizontal;
            marginBottom = Margin_Vertical;
        } else {
            marginLeft = Margin_Vertical;
            marginTop = Margin_Horizontal;
            marginRight = Margin_Vertical;
            marginBottom = Margin_Horizontal;
        }
        //计算出之后，加上padding margin
        marginLeft = marginLeft + getPaddingLeft();
        marginTop = marginTop + getPaddingTop();
        marginRight = marginRight + getPaddingRight();
        marginBottom = marginBottom + getPaddingBottom();
        int width = getWidth();
        int height = getHeight();
        double h;
        double center;
        if (arrowDirection == DIRECTION_LEFT || arrowDirection == DIRECTION_RIGHT) {

            // h is tan of half the angle, the ratio of half the spread to the depth. offest is
            // half the usable height, so depth triangleH is offest/h and each wing reaches offest
            // from the center.
            h = Math.tan(arrowAngle / 2.0 * Math.PI / 180);//高占底的一半的比例
            center = (height + marginTop - marginBottom) / 2.0;
            double offest = (center - marginTop);
            //箭头的长度是通过底和角度算出来高度，再通过高度算出来的。
            double triangleH = offest / h;//高是这么大
            double triangleW = offest;//宽是这么大
            // If that depth is wider than the usable width, the depth is capped at it and the
            // spread shrunk by h to keep the angle. Example: a 20×40px view with stroke 2, angle
            // 90 and no padding has center 20 and offest≈19.29. The usable width is 20−2.83≈17.17,
            // so the depth and the half-spread both become 17.17.
            if (triangleH > (width - marginLeft - marginRight)) {
                //这样就要控制高度在一定的范围之内
                triangleH = (width - marginLeft - marginRight);
                triangleW = triangleH * h;
            }
            float left;
            float right;
            //不带线时箭头居中
            if (!hasShaft) {
                left = (float) (((width - marginLeft - marginRight) - triangleH) / 2 + marginLeft);
                right = (float) (triangleH + left);
            } else if (arrowDirection == DIRECTION_LEFT) {
                left = (float) marginLeft;
                right = (float) (triangleH + left);
            } else {
                right = (float) (width - marginRight);
                left = (float) (right - triangleH);
            }

            float wingTop = (float) (center - triangleW);
            float wingBottom = (float) (center + triangleW);

            if (arrowDirection == DIRECTION_LEFT) {
                //正体左箭头的情况
                mPath.moveTo(right, wingTop);
                mPath.lineTo(left, (float) center);
                mPath.lineTo(right, wingBottom);
                if (hasShaft) {
                    mPath.moveTo(left, (float) center);
                    // marginRight is Margin_Horizontal plus the right padding, so the shaft ends
                    // exactly at the inner edge of the right padding.
                    mPath.lineTo((float) (Margin_Horizontal + (width - marginRight)), (float) center);
                }
            } else if (arrowDirection == DIRECTION_RIGHT) {
                //正体右箭头的情况
                mPath.moveTo(left, wingTop);
                mPath.lineTo(right, (float) center);
                mPath.lineTo(left, wingBottom);
                if (hasShaft) {
                    mPath.moveTo(right, (float) center);
                    // marginLeft less Margin_Horizontal is just the left padding, so this shaft
                    // ends at the left padding edge.
                    mPath.lineTo((float) (marginLeft - Margin_Horizontal), (float) center);
                }
            }
        } else {


            // Same computation as the horizontal case with width and height swapped; center is now
            // the horizontal middle of the padded area.
            h = Math.tan(arrowAngle / 2.0 * Math.PI / 180);//高占底的一半的比例
            center = (width + marginLeft - marginRight) / 2.0;
            double offest = (center - marginLeft);
            //箭头的长度是通过底和角度算出来高度，再通过高度算出来的。
            double triangleH = offest / h;//高是这么大
            double triangleW = offest;//宽是这么大
            if (triangleH > (height - marginTop - marginBottom)) {
                //这样就要控制高度在一定的范围之内
                triangleH = (height - marginTop - marginBottom);
                triangleW = triangleH * h;
            }
            float top;
            float bottom;
            //不带线时箭头居中
            if (!hasShaft) {
                top = (float) (((height - marginTop - marginBottom) - triangleH) / 2 + marginTop);
                bottom = (float) (triangleH + top);
            } else if (arrowDirection == DIRECTION_UP) {
                top = (float) marginTop;
                bottom = (float) (triangleH + top);
            } else {
                bottom = (float) (height - marginBottom);
                top = (float) (bottom - triangleH);
            }

            float wingLeft = (float) (center - triangleW);
            float wingRight = (float) (center + triangleW);

            if (arrowDirection == DIRECTION_UP) {
                //正体上箭头的情况
                mPath.moveTo(wingLeft, bottom);
                mPath.lineTo((float) center, top);
                mPath.lineTo(wingRight, bottom);
                if (hasShaft) {
                    mPath.moveTo((float) center, top);
                    // Ends at the bottom padding edge, since marginBottom is Margin_Horizontal
                    // plus the bottom padding.
                    mPath.lineTo((float) center, (float) (height - marginBottom + Margin_Horizontal));
                }
            } else if (arrowDirection == DIRECTION_DOWN) {
                //正体下箭头的情况
                mPath.moveTo(wingLeft, top);
                mPath.lineTo((float) center, bottom);
                mPath.lineTo(wingRight, top);
                if (hasShaft) {
                    mPath.moveTo((float) center, bottom);
                    mPath.lineTo((float) center, (float) (marginTop - Margin_Horizontal));
                }
            }
        }

    }

    /**
     * Sets the arrow colors from a color state list resource, so that the
     * arrow color reflects the view state (pressed, enabled, etc.)
     *
     * @param color the color state list resource id
     *
     */
    public void setArrowColorStateList(int color) {
        arrowColors = getResources().getColorStateList(color);
        invalidate();
    }
    public void setArrowColor(int color){
        // A single empty state set matches every state, so this colour is used whatever state the
        // view is in.
        int[][] stateSpecs = {{}};
        int[] colors = {color};
        ColorStateList colorList = new ColorStateList(stateSpecs, colors);
        arrowColors = colorList;
        invalidate();
    }
    public void setArrowColor(ColorStateList color){
        arrowColors = color;
        invalidate();
    }

    public void setArrowDirection(int direction){
        arrowDirection = direction;
        invalidate();
    }
}
