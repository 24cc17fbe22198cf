/*
 * A TextView that reports itself as always focused, so marquee scrolling of ellipsized text can
 * run without real focus. setMarqueeEnable switches between the marquee and end ellipsizing and
 * records the choice, which startMarquee respects. endMarquee stops scrolling without changing
 * that choice.
 */
package com.brivezo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取焦点的TextView
 *
 * 使Textview可以通过setMarqueeEnable来设置是否使用跑马灯
 */
public class MarqueeTextView extends TextView {

    private boolean marqueeEnabled;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 设置是否启用跑马灯
     */
    public void setMarqueeEnable(boolean enable) {
        this.marqueeEnabled = enable;
        if (enable) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void endMarquee() {
        // This does not clear marqueeEnabled, so a later startMarquee can resume scrolling.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public boolean isFocused() {
        // TextView only animates a marquee while it is focused or selected, so returning true lets
        // scrolling run without focus.
        return true;
    }

    public void startMarquee() {
        if(marqueeEnabled) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }
}
