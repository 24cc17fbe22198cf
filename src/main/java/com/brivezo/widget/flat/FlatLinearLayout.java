package com.brivezo.widget.flat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.FlatDrawableHelper;

/**
 * LinearLayout that takes its background from FlatDrawableHelper, with true as the last helper
 * argument, like FlatButton.
 */
public class FlatLinearLayout extends LinearLayout {

	private FlatDrawableHelper mFlatProxy;

	public FlatLinearLayout(Context context) {
		super(context);
		mFlatProxy = new FlatDrawableHelper(this, context, null, 0, true);
	}

	public FlatLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFlatProxy = new FlatDrawableHelper(this, context, attrs, 0, true);
	}

	/**
	 * LinearLayout's three-argument constructor exists only from API 11, hence the Honeycomb
	 * target.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FlatLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mFlatProxy = new FlatDrawableHelper(this, context, attrs, defStyle, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// For a layout, this runs after all XML children have been added. Views built in code
		// never get this refresh.
		mFlatProxy.refresh();
	}

	/**
	 * Sets normal and pressed colors for the FlatLinearLayout.
	 */
	public void setSelectorColors(@ColorInt final int... colors) {
		mFlatProxy.setSelectorColors(colors);
	}

	/**
	 * Sets normal and pressed stroke colors for the FlatLinearLayout.
	 */
	public void setStrokeColors(@ColorInt final int... colors) {
		mFlatProxy.setStrokeColors(colors);
	}

	/**
	 * Sets normal and pressed stroke for the FlatLinearLayout.
	 */
	public void setStroke(int strokeWidth, @ColorInt final int... rgb) {
		mFlatProxy.setStroke(strokeWidth, rgb);
	}

	/**
	 * Enables or disables the stroke of the FlatLinearLayout.
	 */
	public void setStrokeEnabled(boolean strokeEnable) {
		mFlatProxy.setStrokeEnabled(strokeEnable);
	}

	/**
	 * Sets normal corner radius for the FlatLinearLayout.
	 */
	public void setCornerRadius(final int radius) {
		mFlatProxy.setCornerRadius(radius);
	}

}
