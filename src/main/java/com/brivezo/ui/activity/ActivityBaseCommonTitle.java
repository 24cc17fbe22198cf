/*
 * Gives subclasses a shared title bar. onCreate installs a base layout holding the bar, and every
 * setContentView overload then adds the subclass's view to that layout instead of replacing it.
 * Views added without params are pushed down by the title bar height. The bar's back button runs
 * performBackPressed.
 */
package com.brivezo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivezo.cinephile.R;
import com.brivezo.widget.TitleLayout;

public abstract class ActivityBaseCommonTitle extends ActivityBase {

    protected TitleLayout layTitleBar;

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            performBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version so the title layout becomes the root, bypassing the
        // overrides below.
        super.setContentView(R.layout.activity_base_common_title);
        initTitleBar();
    }

    private void initTitleBar() {
        layTitleBar = (TitleLayout) findViewById(R.id.lay_title_bar);
        layTitleBar.setBackClickListener(backClickListener);
        layTitleBar.setTitle(getTitle());
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(mContext, layoutResID, null), null);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if(params != null){
            addContentView(view , params);
        }else{
            // Full-size params with a top margin of the title bar height; params passed by a
            // caller are used as given, with no margin.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = dimen2px(R.dimen.title_bar_height);
            addContentView(view, lp);
        }
    }

    protected void setTitleText(CharSequence newTitle){
        layTitleBar.setTitle(newTitle);
    }
}
