/*
 * Extends the tip header with a cached display state and switches the shown tip only when that
 * state changes.
 */
package com.brivezo.ptr.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brivezo.ptr.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 空界面视图(状态保存在View中)
 */
public class EmptyLayout extends TipHeader {

    /***
     * 结果状态，缓存状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /** 默认状态 */
    public static final int STATE_NONE = 0;
    /**
     * 加载状态
     */
    public static final int STATE_LOADING = 1;
    /**
     * 成功状态
     */
    public static final int STATE_SUCCEED = 2;
    /**
     * 暂无数据状态
     */
    public static final int STATE_NO_DATA = 3;
    /**
     * 无网络状态
     */
    public static final int STATE_NO_NETWORK = 4;

    /**
     * Starts at -1, outside every listed constant, so the first setState with any listed state
     * runs.
     */
    private int mState = -1;

    public EmptyLayout(Context context) {
        super(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.emptyLayoutStyle);
    }

    public void setState(@State int state) {
        // Setting the state already held does nothing, so repeated calls do not re-run the show
        // methods.
        if (mState != state) {
            mState = state;

            // STATE_NONE and STATE_SUCCEED are only recorded, because no show method is called for
            // them; this method changes nothing on screen for those two.
            if (state == STATE_LOADING) {
                showLoadingProgress();
            } else if (state == STATE_NO_DATA) {
                showNoDataTip();
            } else if (state == STATE_NO_NETWORK) {
                showNoNetworkTip();
            }
        }
    }
}
