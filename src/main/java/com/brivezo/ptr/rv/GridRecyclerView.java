/*
 * A RecyclerView that installs a GridLayoutManager in every constructor. The code-only constructor
 * takes the span count and orientation directly, while the XML constructors build the manager from
 * the view's attributes.
 */
package com.brivezo.ptr.rv;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 按照网格方式布局的RecyclerView.
 * <p/>
 */
public class GridRecyclerView extends RecyclerView {

    /**
     * Calls super(context) directly rather than the attribute chain, so the grid is built from the
     * arguments only.
     */
    public GridRecyclerView(Context context, int spanCount, int orientation) {
        super(context);
        initGridLayoutManager(spanCount, orientation);
    }

    public GridRecyclerView(Context context) {
        // Chains down to the three-argument constructor, which does the attribute-based setup.
        this(context, null);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGridLayoutManagerFromAttrs(context, attrs, defStyle);
    }

    /**
     * @param orientation {@link GridLayoutManager#VERTICAL} or {@link GridLayoutManager#HORIZONTAL}
     */
    private void initGridLayoutManager(int spanCount, int orientation) {
        // Layout is never reversed here (false). The orientation must be VERTICAL or HORIZONTAL.
        GridLayoutManager glm = new GridLayoutManager(getContext(), spanCount, orientation, false);
        setLayoutManager(glm);
    }

    private void initGridLayoutManagerFromAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Uses the (Context, AttributeSet, defStyleAttr, defStyleRes) constructor, passing 0 as
        // the style attribute and defStyle as the style resource. It replaces any manager the
        // superclass built.
        GridLayoutManager glm = new GridLayoutManager(context, attrs, 0, defStyle);
        setLayoutManager(glm);
    }

}
