/*
 * Ignores the video's size and aspect ratio when measuring. getDefaultSize with a size of 0 takes
 * the parent's size for exact and at-most specs, so the view fills whatever area it is given and
 * may stretch the picture.
 */
package com.brivezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * <pre>
 * 全屏显示的 VideoView
 * </pre>
 */
public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }
}
