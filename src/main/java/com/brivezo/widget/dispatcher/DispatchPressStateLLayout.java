/*
 * A LinearLayout that copies its own pressed state onto its children whenever its drawable state
 * changes. Either one target child receives it or, when none is set, every direct child does. The
 * target id is read from the dispatchChildId attribute in the constructor and resolved again in
 * onFinishInflate, once XML children exist. setDispatchedChild can also replace the target. The
 * Honeycomb annotation marks the three-argument constructor, which LinearLayout only offers from
 * that platform level.
 */
package com.brivezo.widget.dispatcher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.R;

/**
 * <com.brivezo.widget.dispatcher.DispatchPressStateLLayout
 *     android:layout_width="wrap_content"
 *     android:layout_height="wrap_content"
 *     rsi:dispatchChildId="@+id/itos"/>
 */
public class DispatchPressStateLLayout extends LinearLayout {

    /**
     * Target for the pressed state; while null, every direct child is updated.
     */
    private View dispatchChild;

    /**
     * -1 means no attribute was given; only positive ids are looked up.
     */
    private int dispatchChildId = -1;

    public DispatchPressStateLLayout(Context context) {
        super(context);
        loadAttributes(context, null, 0);
    }

    public DispatchPressStateLLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DispatchPressStateLLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    /**
     * For example, with no target and two children, a press calls setPressed(true) on both, and
     * the release calls setPressed(false).
     */
    private void dispatchPressState() {
        if (dispatchChild != null) {
            dispatchChild.setPressed(isPressed());
        } else {
            int count = getChildCount();
            for(int i = 0; i < count; i++){
                View child = getChildAt(i);
                if (child != null) {
                    child.setPressed(isPressed());
                }
            }
        }

    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray atrs = context.obtainStyledAttributes(attrs, R.styleable.DispatchPressStateLayout, defStyle, 0);
        dispatchChildId = atrs.getResourceId(R.styleable.DispatchPressStateLayout_dispatchChildId, -1);
        atrs.recycle();

        // Usually fails here because inflated children are added after the constructor;
        // onFinishInflate looks the id up again.
        if (dispatchChildId > 0) {
            dispatchChild = findViewById(dispatchChildId);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks the id up unconditionally, so a view passed to setDispatchedChild before inflation
        // finished is replaced by the attribute's target, or by null if the id isn't found.
        if (dispatchChildId > 0) {
            dispatchChild = findViewById(dispatchChildId);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable state change, so the children follow both press and release.
        dispatchPressState();
    }

    /**
     * @see #setPressed(boolean)
     */
    public void setDispatchedChild(View dispatchChild) {
        // Takes effect at the next drawable state change, and null restores dispatching to all
        // children.
        this.dispatchChild = dispatchChild;
    }
}
