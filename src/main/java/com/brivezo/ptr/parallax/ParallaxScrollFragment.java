/*
 * A Fragment base for parallax scrolling. In onAttach it takes the host context as its
 * ItemRangeListener if the context implements that interface. Otherwise it logs a warning and
 * leaves scrollHandler null.
 */
package com.brivezo.ptr.parallax;

import android.content.Context;
import android.support.v4.app.Fragment;

import unnamed.ItemRangeListener;
import unnamed.PtrLogger;

/**
 * 视差滚动效果辅助的fragment.
 */
public abstract class ParallaxScrollFragment
        extends Fragment
        implements ItemRangeListener {
    private static final String TAG = "ParallaxScrollFragment";
    /**
     * Stays null before attach, and also when the host does not implement ItemRangeListener, so
     * subclasses must check it before use.
     */
    protected ItemRangeListener scrollHandler;

    /**
     * Attach to context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ItemRangeListener) {
            scrollHandler = (ItemRangeListener) context;
        } else {
            PtrLogger.warn(TAG, "this attach context should implements ParallaxScrollHandler");
        }
    }
}
