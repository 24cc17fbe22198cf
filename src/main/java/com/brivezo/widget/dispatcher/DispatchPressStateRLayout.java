/*
 * A RelativeLayout that mirrors its pressed state onto its children whenever its drawable state
 * changes. When a target child is set it alone gets the state; otherwise every direct child does.
 * The target comes from the dispatchChildId attribute or from setDispatchedChild. The constructors
 * read the id through loadAttributes, and because inflated children appear later, onFinishInflate
 * finishes the lookup. drawableStateChanged drives each update through dispatchPressState.
 */
package com.brivezo.widget.dispatcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.R;

/**
 * Dispatch pressed state changed events to all it's children.<br/>
 * <com.brivezo.widget.dispatcher.DispatchPressStateRLayout
 *     android:layout_width="wrap_content"
 *     android:layout_height="wrap_content"
 *     rsi:dispatchChildId="@+id/itos"/>
 *
 */
public class DispatchPressStateRLayout extends RelativeLayout {

    /**
     * Sole receiver of the pressed state when non-null; null means all direct children.
     */
    private View dispatchChild;

    /**
     * Stays -1 when the attribute is absent, which skips every lookup since only positive ids are
     * used.
     */
    private int dispatchChildId = -1;

    public DispatchPressStateRLayout(Context context) {
        super(context);
        loadAttributes(context, null, 0);
    }

    public DispatchPressStateRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public DispatchPressStateRLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    /**
     * Copies isPressed() at call time, so releases propagate as well as presses: two children with
     * no target both become pressed, then both become unpressed.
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
        // Values resolve from attrs and defStyle with no default style resource; getResourceId
        // falls back to -1 when the attribute is missing.
        TypedArray atrs = context.obtainStyledAttributes(attrs, R.styleable.DispatchPressStateLayout, defStyle, 0);
        dispatchChildId = atrs.getResourceId(R.styleable.DispatchPressStateLayout_dispatchChildId, -1);
        atrs.recycle();

        // Children from XML aren't attached during construction, so this usually finds nothing.
        if (dispatchChildId > 0) {
            dispatchChild = findViewById(dispatchChildId);
        }
    }

    /**
     * Children inflated from XML exist only now, so the attribute id is resolved here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The null check keeps a target that setDispatchedChild supplied before inflation
        // finished.
        if (dispatchChild == null && dispatchChildId > 0) {
            dispatchChild = findViewById(dispatchChildId);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Called after the superclass has processed the new state, so isPressed() already holds
        // the current value.
        dispatchPressState();
    }

    /**
     * @see #setPressed(boolean)
     */
    public void setDispatchedChild(View dispatchChild) {
        // Null falls back to all children; the change applies from the next drawable state change.
        this.dispatchChild = dispatchChild;
    }
}
