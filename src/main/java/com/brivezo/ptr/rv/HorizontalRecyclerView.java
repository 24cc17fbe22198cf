/*
 * A RecyclerView whose constructors all chain to the three-argument one, which installs a
 * horizontal LinearLayoutManager.
 */
package com.brivezo.ptr.rv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 水平滚动的RecyclerView.
 */
public class HorizontalRecyclerView extends RecyclerView {

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super, so it replaces any layout manager the superclass constructor built
        // from XML attributes.
        init(context);
    }

    private void init(Context context) {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // The manager keeps its default non-reversed layout, and only the orientation is changed.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(llm);
    }

}
