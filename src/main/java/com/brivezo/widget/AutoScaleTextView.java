/*
 * Shrinks a TextView's text size so the text fits its width minus padding, using a binary search
 * between a minimum size and the size the view had at construction. The search runs whenever the
 * text changes or the width changes, and it applies the result with setTextSize in pixels. Both
 * bounds live in fields that the search narrows in place and then restores.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.brivezo.core.R;

/**
 * @ClassName: AutoScaleTextView
 * @Description 自动适应大小的{@link android.widget.TextView}
 */
public class AutoScaleTextView extends TextView {

    // 最小大小
    private float minTextSize;
    // 当前大小
    private float currentTextSize;

    private Paint tempPaint = new Paint();

    public AutoScaleTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AutoScaleTextView, defStyle, 0);

        // getDimension returns pixels, and without the attribute the minimum is 10 px.
        minTextSize = a.getDimension(R.styleable.AutoScaleTextView_minTextSize, 10);
        a.recycle();

        currentTextSize = getTextSize();
    }

    /**
     * 设置最小字体大小，单位为px
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    /**
     * 设置字体大小以适应宽度
     *
     * 调整至{@link #minTextSize}
     *
     * @param text	文字内容
     * @param width	宽度
     */
    private void fitTextSize(String text, int width){
        // Before the first layout getWidth() is 0, so calls from onTextChanged during construction
        // return here without measuring.
        if (width <= 0 || text == null || text.length() == 0){
            return;
        }

        int targetWidth = width - getPaddingLeft() - getPaddingRight();

        tempPaint.set(getPaint());
        float savedMin = minTextSize, savedMax = currentTextSize;
        // 二分查找，直接收窄当前大小与最小大小
        do {
            // 精度0.5f
            if (currentTextSize - minTextSize <= 0.5f){
                break;
            }
            // 计算中间值
            float middle = (currentTextSize + minTextSize)/2;

            tempPaint.setTextSize(middle);
            // A width equal to the target counts as too wide. Example with bounds 10 and 20: 15
            // measures too wide and becomes the upper bound, then 12.5 fits and becomes the lower
            // bound. This repeats until the gap is at most 0.5, and the lower bound, the largest
            // size found to fit or else the original minimum, is what gets applied.
            if (tempPaint.measureText(text) >= targetWidth) {
                currentTextSize = middle;
            } else {
                minTextSize = middle;
            }
        } while (true);

        // Both bounds are put back after the call, so the next fit searches the full range again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        minTextSize = savedMin;
        currentTextSize = savedMax;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        fitTextSize(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitTextSize(getText().toString(), w);
        }
    }
}
