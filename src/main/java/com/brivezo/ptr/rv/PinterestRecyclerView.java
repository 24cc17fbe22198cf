/*
 * A RecyclerView that installs a StaggeredGridLayoutManager in every constructor. The code-only
 * constructor takes the span count and orientation, while the XML constructors read them from the
 * view's attributes.
 */
package com.brivezo.ptr.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class PinterestRecyclerView extends RecyclerView {

    public PinterestRecyclerView(Context context, int spanCount, int orientation) {
        // Calls super(context) directly, bypassing the attribute chain, so only the given span
        // count and orientation apply.
        super(context);
        initStaggeredLayoutManager(spanCount, orientation);
    }

    public PinterestRecyclerView(Context context) {
        // Chains to the three-argument constructor, which uses attribute-based setup.
        this(context, null);
    }

    public PinterestRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinterestRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStaggeredLayoutManagerFromAttrs(context, attrs, defStyle);
    }

    /**
     * @param orientation {@link StaggeredGridLayoutManager#VERTICAL} or
     *                    {@link StaggeredGridLayoutManager#HORIZONTAL}
     */
    private void initStaggeredLayoutManager(int spanCount, int orientation) {
        // This constructor takes no Context. For example, spanCount 2 with VERTICAL gives two
        // columns of uneven heights.
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(spanCount, orientation);
        setLayoutManager(sglm);
    }

    /**
     * 从属性配置中初始化一个StaggeredLayoutManager.
     */
    private void initStaggeredLayoutManagerFromAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Passes 0 as the style attribute and defStyle as the style resource. Setting the manager
        // after super replaces any manager the superclass made.
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(context, attrs, 0, defStyle);
        setLayoutManager(sglm);
    }

}
