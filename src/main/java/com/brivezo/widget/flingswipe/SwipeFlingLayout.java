/*
 * Shows adapter items as a stack of three reused card views. The top card shows the current
 * position, and the cards under it show the following positions, wrapping around. onLayout creates
 * the three views once, rebinds them through adapter.getView, and places each one smaller and
 * higher the lower it sits. 200 ms later the top card is put back at its rest spot and given a
 * FlingCardTouchListener. When that listener reports an exit, the view moves to the bottom of the
 * cache and the child list, the position advances with wrap, the listener is told, and a new
 * layout is requested.
 */
package com.brivezo.widget.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.brivezo.cinephile.R;

import java.util.LinkedList;

import unnamed.DensityUtils;
import unnamed.FlingCardTouchListener;

/**
 * Swipe & Fling Layout
 */
public class SwipeFlingLayout extends BaseFlingLayout
        implements FlingCardTouchListener.CardListener {

    /**
     * Number of card views that are created once and then reused. CARD_BACKGROUNDS is indexed by
     * stack slot, so it needs one entry per slot.
     */
    private static final int CARD_COUNT = 3;
    /** card drawable resources, from the bottom card to the top card. */
    private static final int[] CARD_BACKGROUNDS = new int[] {
            R.drawable.shape_stub_2,
            R.drawable.shape_stub_1,
            R.drawable.shape_stub_0,
    };

    /** current position */
    private int mPosition;

    private View selectedView;
    private Adapter adapter;
    private AdapterObserver adapterObserver;

    /**
     * Cache order matches child order. Index 0 is the bottom card, and the last element is the top
     * card that receives touches.
     */
    private LinkedList<View> viewCache = new LinkedList<>();
    /**
     * Rest position of the top card. It is read from the first laid-out top card and used to put
     * cards back after a drag or an exit.
     */
    private float initialX;
    private float initialY;

    /**
     * Set for the length of onLayout, so that getView and addViewInLayout calls made there are
     * kept from calling requestLayout again.
     */
    private boolean mInLayout;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            restoreSelectedCard();
        }
    };

    private int stackOffset;

    public SwipeFlingLayout(Context context) {
        this(context, null);
    }

    public SwipeFlingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Vertical step between stacked cards, converted from 6 dp to pixels once.
        this.stackOffset = DensityUtils.dp2px(getContext(), 6.0f);
    }

    @Override
    public View getSelectedView() {
        return selectedView;
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // With no data, every card is dropped and the pending restore is cancelled, so the next
        // adapter starts from an empty cache at position 0.
        if (adapter == null || adapter.isEmpty()) {
            removeCallbacks(runnable);
            viewCache.clear();
            removeAllViewsInLayout();
            mPosition = 0;
            return;
        }

        mInLayout = true;

        if (adapter.getCount() == 0) {
            removeAllViewsInLayout();
        } else {
            // The position can be past the end after the data shrank, so it starts over at the
            // first item.
            if (mPosition >= adapter.getCount()) {
                mPosition = 0;
            }
            // build the data cache
            if (viewCache.size() < CARD_COUNT) {
                // The cache is filled once with views built for position 0. They receive their
                // real data in the update loop below.
                for (int i = 0; i < CARD_COUNT; i++) {
                    viewCache.add(adapter.getView(0, null, this));
                }

                for (int i = 0; i < CARD_COUNT; i++) {
                    addCardView(viewCache.get(i), i);
                }
            }

            // update the layout
            for (int i = 0; i < CARD_COUNT; i++) {
                View child;

                if (i == CARD_COUNT - 1) {
                    // is the last: update the top card
                    child = adapter.getView(mPosition, viewCache.getLast(), this);
                } else {
                    // cards below the top: following positions, wrapping around
                    int index = mPosition + CARD_COUNT - 1 - i;
                    // Slot i shows mPosition + 2 - i. With mPosition 4 and 5 items, slot 1 gets 5
                    // % 5 = 0 and slot 0 gets 6 % 5 = 1.
                    if (index >= adapter.getCount()) {
                        index = index % adapter.getCount();
                    }
                    // layoutCard uses the returned view while the cache and the child list keep
                    // the one passed in, so this relies on the adapter reusing convertView.
                    child = adapter.getView(index, viewCache.get(i), this);
                }

                layoutCard(child, i);
            }

            selectedView = viewCache.getLast();
            // A zero X or Y counts as not yet captured, so a card resting at 0 on either axis is
            // read again on every layout.
            if (initialX == 0 || initialY == 0) {
                initialX = selectedView.getX();
                initialY = selectedView.getY();
            }
            // This matches the 200 ms scale animation given to the top card in layoutCard.
            postDelayed(runnable, 200);
        }

        mInLayout = false;
    }

    private void layoutCard(View child, int index) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

        // Only views with a pending layout request are measured, against the specs saved in
        // onMeasure minus padding and margins. Others just have that flag cleared by
        // cleanupLayoutState.
        if (child.isLayoutRequested()) {
            // the child has not been layout yet. measure
            int childWidthSpec =
                    getChildMeasureSpec(getWidthMeasureSpec(),
                            getPaddingLeft()
                                    + getPaddingRight()
                                    + lp.leftMargin
                                    + lp.rightMargin,
                            lp.width);
            int childHeightSpec =
                    getChildMeasureSpec(getHeightMeasureSpec(),
                            getPaddingTop()
                                    + getPaddingBottom()
                                    + lp.topMargin
                                    + lp.bottomMargin,
                            lp.height);
            child.measure(childWidthSpec, childHeightSpec);
        } else {
            // clean up the layout state
            cleanupLayoutState(child);
        }
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int gravity = lp.gravity;
        // -1 is FrameLayout's unset gravity. As in FrameLayout, it falls back to top-start.
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.START;
        }
        int layoutDirection = ViewCompat.getLayoutDirection(SwipeFlingLayout.this);
        // Resolves START and END into LEFT and RIGHT for the current layout direction, for the
        // horizontal switch below.
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int childLeft;
        int childTop;
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                childLeft = (getWidth() + getPaddingLeft() - getPaddingRight() - w) / 2 +
                        lp.leftMargin - lp.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = getWidth() - getPaddingRight() - w - lp.rightMargin;
                break;
            case Gravity.LEFT:

            default:
                childLeft = getPaddingLeft() + lp.leftMargin;
                break;
        }
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                childTop = (getHeight() + getPaddingTop() - getPaddingBottom() - h) / 2 +
                        lp.topMargin - lp.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = getHeight() - getPaddingBottom() - h - lp.bottomMargin;
                break;
            case Gravity.TOP:

            default:
                childTop = getPaddingTop() + lp.topMargin;
                break;
        }
        // Each slot below the top shrinks by 5% and moves up by stackOffset. With three cards, the
        // bottom card is scaled 0.90 and raised 2 * stackOffset, the middle card 0.95 and raised
        // stackOffset, and the top card 1.0 and left in place.
        float scale = 1.0f - 0.05f * (CARD_COUNT - 1 - index);
        childTop = childTop - (CARD_COUNT - 1 - index) * stackOffset;
        // The top card eases to full size with an overshoot, which shows when a smaller card has
        // just moved up into the top slot. Lower cards jump straight to their scale.
        if (index == CARD_COUNT - 1) {
            // top card
            child.animate()
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(1.5f))
                    .scaleX(scale)
                    .scaleY(scale);
        } else {
            child.setScaleX(scale);
            child.setScaleY(scale);
            // With the pivot at top center, shrunken cards stay centered, and their raised top
            // edges show above the card over them.
            child.setPivotY(0f);
            child.setPivotX(w / 2);
        }

        // Touch handling is taken off every card here. restoreSelectedCard gives the top card a
        // listener again.
        child.setOnTouchListener(null);
        // The background follows the slot, so a view moved from top to bottom takes on the bottom
        // drawable.
        child.setBackgroundResource(CARD_BACKGROUNDS[index]);
        child.layout(childLeft, childTop, childLeft + w, childTop + h);
    }

    private void addCardView(View child, int index) {
        // Views inflated with this layout as parent get FrameLayout.LayoutParams through
        // generateLayoutParams. layoutCard reads margins and gravity from them.
        LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        // Passing true adds the child without asking for another layout pass.
        addViewInLayout(child, index, lp, true);
        layoutCard(child, index);
    }

    /** resets the top card's position and attaches the touch listener to it */
    private void restoreSelectedCard() {
        if (selectedView != null) {
            selectedView.setY(initialY);
            selectedView.setX(initialX);
            // The listener holds the position it was made with, so a new one is created on each
            // restore to match mPosition.
            selectedView.setOnTouchListener(new FlingCardTouchListener(selectedView, mPosition, this));
        }
    }

    /** The Card has been removed or exited out of screen */
    @Override
    public void onCardExited(int position, int direction) {
        // selected card
        View view = viewCache.removeLast();
        // Clears any animator listener left on the view before it is reused as the bottom card.
        view.animate().setListener(null);
        view.setY(initialY);
        view.setX(initialX);
        // At the front of the cache the exited view becomes the bottom card, and the other two
        // each move up one slot.
        viewCache.addFirst(view);

        // Removing the view and adding it back at child index 0 keeps the drawing order the same
        // as the cache order.
        removeViewInLayout(view);
        addCardView(view, 0);

        int lastState = mPosition;
        mPosition++;
        // The position wraps to 0 after the last item. With a single item it stays 0, so no change
        // is reported.
        if (mPosition >= adapter.getCount()) {
            mPosition = 0;
        }
        int currentPos = mPosition;
        if (mOnCardChangedListener != null && lastState != currentPos) {
            mOnCardChangedListener.onCardChanged(currentPos, lastState);
        }

        // Calls the observer directly to request a layout, which rebinds all three cards to the
        // new position.
        adapterObserver.onChanged();
    }

    /** forwards the click to the listener */
    @Override
    public void onCardClick(final int position) {
        if (mOnCardClickListener != null) {
            mOnCardClickListener.onCardClick(position);
        }
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // the adapter exists and the observer has been registered.
        if (this.adapter != null && adapterObserver != null) {
            // The old observer is unregistered before the adapter is replaced, so changes to the
            // previous adapter no longer relayout this view.
            this.adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }

        this.adapter = adapter;
        // Each adapter gets its own new observer. Passing null leaves none registered.
        if (this.adapter != null && adapterObserver == null) {
            adapterObserver = new AdapterObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get FrameLayout params so that margins and gravity from XML reach layoutCard.
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    class AdapterObserver extends DataSetObserver {

        /**
         * Both data changes and invalidation only request a layout. onLayout then rebinds the
         * cached cards instead of creating new ones.
         */
        @Override
        public void onChanged() {
            // invoke requestlayout
            SwipeFlingLayout.this.requestLayout();
        }

        @Override
        public void onInvalidated() {
            SwipeFlingLayout.this.requestLayout();
        }
    }
}
