package com.brivezo.widget.flat;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import unnamed.FlatDrawableHelper;

/**
 * AppCompatTextView variant that passes false as the helper's last argument, like FlatEditText.
 */
public class FlatTextView extends AppCompatTextView {

	private FlatDrawableHelper mFlatProxy;

	public FlatTextView(Context context) {
		super(context);
		mFlatProxy = new FlatDrawableHelper(this, context, null, 0, false);
	}

	public FlatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFlatProxy = new FlatDrawableHelper(this, context, attrs, 0, false);
	}

	public FlatTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mFlatProxy = new FlatDrawableHelper(this, context, attrs, defStyle, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Refresh happens only on XML inflation. Instances created in code never reach this call.
		mFlatProxy.refresh();
	}

	/**
	 * Sets normal and pressed colors for the FlatTextView.
	 */
	public void setSelectorColors(@ColorInt final int... colors) {
		mFlatProxy.setSelectorColors(colors);
	}

	/**
	 * Sets normal and pressed stroke colors for the FlatTextView.
	 */
	public void setStrokeColors(@ColorInt final int... colors) {
		mFlatProxy.setStrokeColors(colors);
	}

	/**
	 * Sets normal and pressed stroke for the FlatTextView.
	 */
	public void setStroke(int strokeWidth, @ColorInt final int... rgb) {
		mFlatProxy.setStroke(strokeWidth, rgb);
	}

	/**
	 * Enables or disables the stroke of the FlatTextView.
	 */
	public void setStrokeEnabled(boolean strokeEnable) {
		mFlatProxy.setStrokeEnabled(strokeEnable);
	}

	/**
	 * Sets normal corner radius for the FlatTextView.
	 */
	public void setCornerRadius(final int radius) {
		mFlatProxy.setCornerRadius(radius);
	}

}
