/*
 * Holds a BlurView to a target height. While the measured height differs from the target given to
 * setTargetHeight, blur auto-update stays on and layout is requested again. Once the height
 * matches, auto-update is turned off. A target of 0 means no target, and auto-update stays on.
 */
package com.brivezo.widget;

import android.content.Context;
import android.util.AttributeSet;

import eightbitlab.com.blurview.BlurView;

/**
 * 可以固定大小的 BlurView 实现
 */
public class FixedBlurView extends BlurView {

    private int mTargetHeight;

    public FixedBlurView(Context context) {
        super(context);
    }

    public FixedBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FixedBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With a target of 100 and a new height of 80, auto-update stays on and another layout
        // pass is requested. A height of 100 switches it off.
        setBlurAutoUpdate(mTargetHeight == 0 || mTargetHeight != h);
        if (mTargetHeight != 0 && mTargetHeight != h) {
            requestLayout();
        }
    }

    /**
     * 设置目标高度
     * @param targetHeight 目标高度
     */
    public void setTargetHeight(int targetHeight) {
        mTargetHeight = targetHeight;
        if (targetHeight != getHeight()) {
            requestLayout(); // 强制触发回调
        }
    }
}
