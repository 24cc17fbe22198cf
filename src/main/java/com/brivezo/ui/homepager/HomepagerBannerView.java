/*
 * Extends the banner carousel by adding a 30dp arc indicator pinned to the bottom edge, and
 * exposes the inner pager's adapter. Each constructor calls init once the superclass constructor
 * has returned.
 */
package com.brivezo.ui.homepager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brivezo.widget.banner.BannerView;

import unnamed.DensityUtils;

/**
 * <p>首页轮播菜单</p>
 */
public class HomepagerBannerView extends BannerView {

    public HomepagerBannerView(Context context) {
        super(context);
        init(context);
    }

    public HomepagerBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomepagerBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        BannerIndicatorArcView arcView = new BannerIndicatorArcView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 30));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        // Inserting at index 1 draws the arc over whatever child sits at index 0 but under any
        // children added after it.
        addView(arcView,1,params);
    }

    public PagerAdapter getAdapter(){
        // Returns null while mViewPager is null, instead of throwing.
        return mViewPager != null ? mViewPager.getAdapter() : null;
    }

}
