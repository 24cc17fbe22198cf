/*
 * Banner layout that adds an IndicatorBackground strip along its bottom, inserted at child index 1
 * so it draws over the ViewPager and under the page indicator. The strip's height comes from the
 * dp30 dimension resource.
 */
package com.brivezo.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brivezo.core.R;

import unnamed.DensityUtils;

public class HomepageBannerLayout extends FixedBannerLayout {

	public HomepageBannerLayout(Context context) {
		super(context);
		init(context);
	}

	public HomepageBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomepageBannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		IndicatorBackground background = new IndicatorBackground(context);
		LayoutParams lp = new LayoutParams(-1, DensityUtils.getDimensionPixelSize(context, R.dimen.dp30));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        addView(background, 1, lp);
	}
	
	public PagerAdapter getAdapter() {
	    // Returns whatever adapter the pager holds: the InfinitePagerAdapter wrapper when cycling
	    // is on, or null before any adapter is set.
	    return mViewPager != null ? mViewPager.getAdapter() : null;
	}
}
