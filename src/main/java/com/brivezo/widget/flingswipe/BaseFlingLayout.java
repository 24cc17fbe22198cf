/*
 * Abstract AdapterView base for a card stack. It saves the measure specs from the latest onMeasure
 * so that subclasses can measure children during layout, outside a measure pass. It holds the
 * card-changed and card-click listeners for subclasses to call, and it refuses setSelection.
 */
package com.brivezo.widget.flingswipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

@SuppressWarnings("JavaDoc")
public abstract class BaseFlingLayout extends AdapterView {

    /** store the origin width measure spec */
    private int widthMeasureSpec;
    /** store the origin height measure spec */
    private int heightMeasureSpec;
    /** callback when the top card has changed */
    protected OnCardChangedListener mOnCardChangedListener;
    /** callback when the flingCard is clicked */
    protected OnCardClickListener mOnCardClickListener;

    public interface OnCardChangedListener {

        void onCardChanged(int currentPos,int lastPos);
    }

    public interface OnCardClickListener {

        /**
         * Receives the position that the touched card reported when it was clicked.
         */
        void onCardClick(int selectedPos);
    }

    public BaseFlingLayout(Context context) {
        super(context);
    }

    public BaseFlingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFlingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position) {
        // Every call throws, so callers cannot jump to a card by index.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These feed getChildMeasureSpec when a subclass measures cards inside onLayout. Before
        // the first onMeasure both read as 0.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    protected int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    protected int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    /** set the click listener */
    public void setIOnCardClickListener(OnCardClickListener listener) {
        mOnCardClickListener = listener;
    }

    /** set the fling status listener */
    public void setIOnCardChangedListener(OnCardChangedListener listener) {
        mOnCardChangedListener = listener;
    }
}
