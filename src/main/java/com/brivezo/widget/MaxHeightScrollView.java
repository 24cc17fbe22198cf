/*
 * A ScrollView that limits its own height to a set pixel maximum, while keeping the parent's
 * tighter limits.
 */
package com.brivezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView，支持设置最大高度
 */
public class MaxHeightScrollView extends ScrollView {

    private int mMaxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The parent's height spec is capped by this limit. While mMaxHeight is 0, before
            // setMaxViewHeight is called, no limit applies.
            if (mMaxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    || MeasureSpec.getSize(heightMeasureSpec) > mMaxHeight)) {
                // AT_MOST lets the content end up shorter than the maximum; only the upper bound
                // changes.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        } catch (Exception e) {
            // On any exception the original spec is used, so measuring still happens.
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * height is in pixels, since it is used directly as a measure spec size; zero or a negative
     * value removes the limit on the next layout.
     */
    public void setMaxViewHeight(int height) {
        mMaxHeight = height;
        requestLayout();
    }
}
