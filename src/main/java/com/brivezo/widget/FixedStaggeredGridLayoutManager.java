/*
 * Wraps StaggeredGridLayoutManager so that any Exception thrown while collecting adjacent prefetch
 * positions is caught and its stack trace printed. Scrolling then continues without that prefetch
 * pass instead of crashing.
 */
package com.brivezo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

// Swallows exceptions thrown while collecting prefetch positions.
public class FixedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public FixedStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FixedStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
            RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetcher) {
        // Only prefetch collection is guarded, and layout and scrolling still propagate their
        // exceptions.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
