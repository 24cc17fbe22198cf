/*
 * Builds a flat, rounded, optionally bordered state-list background for a view from FlatWidget
 * style attributes and applies it. The constructor reads colours, corner radius and border width
 * from attributes or a style. refresh then derives pressed colours when none were given and
 * installs a StateListDrawable with normal, pressed and, when a disabled colour exists, disabled
 * states. The setters change one property and call refresh, which rebuilds the whole background.
 * showProgress shows the pressed colours until hideProgress calls refresh.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

public class FlatDrawableHelper {

	private static final int DEFAULT_COLOR = Color.TRANSPARENT;
	private static final int DEFAULT_CORNER_RADIUS = 0;
	private static final int DEFAULT_STROKE_WIDTH = 0;

	private int styleRes;
	private View view;

	private int mColor;
	private int mShadowColor;
	private int mStrokeColor;
	private int strokeShadowColor;
	private int strokeWidth;
	private int unableColor;
	private int unableStrokeColor;
	private int cornerRadius;

	private int mState;

	/**
	 * 是否启用点击效果
	 */
	private boolean selectorEnabled = true;
	/**
	 * When false, refresh derives the pressed fill from mColor; it becomes true from the attribute
	 * or from a second colour passed to setSelectorColors.
	 */
	private boolean hasShadowColor = false;
	private boolean hasStrokeShadowColor = false;
	private boolean hasUnableColor = false;
	/**
	 * Lets the border be hidden without losing strokeWidth.
	 */
	private boolean strokeEnabled = true;

	public FlatDrawableHelper(View view, Context context, AttributeSet attrs, int defStyleRes,
			boolean selectorEnabledAsDefault) {
		super();
		this.view = view;
		this.styleRes = defStyleRes;
		this.selectorEnabled = selectorEnabledAsDefault;
		this.mColor = DEFAULT_COLOR;
		this.mShadowColor = DEFAULT_COLOR;
		this.cornerRadius = DEFAULT_CORNER_RADIUS;
		applyAttributes(context, attrs, defStyleRes);
	}

	/**
	 * Without attrs only the style resource is read, as in setStyle. Attributes missing there fall
	 * back to defaults, so a second call overwrites values set earlier by setters; selectorEnabled
	 * is the exception and keeps its value unless the attribute is present.
	 */
	private void applyAttributes(Context context, AttributeSet attrs, int defStyleRes) {
		TypedArray a = null;
		if (attrs != null) {
			a = context.obtainStyledAttributes(attrs, R.styleable.FlatWidget, defStyleRes, 0);
		} else {
			a = context.obtainStyledAttributes(defStyleRes, R.styleable.FlatWidget);
		}

		if (a != null) {
			if (a.hasValue(R.styleable.FlatWidget_flatSelectorEnabled)) {
				selectorEnabled = a.getBoolean(R.styleable.FlatWidget_flatSelectorEnabled, selectorEnabled);
			}

			cornerRadius = a.getDimensionPixelSize(R.styleable.FlatWidget_flatCornerRadius, DEFAULT_CORNER_RADIUS);

			mColor = a.getColor(R.styleable.FlatWidget_flatColor, DEFAULT_COLOR);
			mShadowColor = a.getColor(R.styleable.FlatWidget_flatShadowColor, DEFAULT_COLOR);
			hasShadowColor = a.hasValue(R.styleable.FlatWidget_flatShadowColor);

			strokeWidth = a.getDimensionPixelSize(R.styleable.FlatWidget_flatBorderWidth, DEFAULT_STROKE_WIDTH);
			mStrokeColor = a.getColor(R.styleable.FlatWidget_flatBorderColor,
					mColor); // stroke color is same to background color by
			// default
			strokeShadowColor = a.getColor(R.styleable.FlatWidget_flatBorderShadowColor, mShadowColor);
			hasStrokeShadowColor = a.hasValue(R.styleable.FlatWidget_flatBorderShadowColor);

			unableColor = a.getColor(R.styleable.FlatWidget_flatUnableColor, DEFAULT_COLOR);
			unableStrokeColor = a.getColor(R.styleable.FlatWidget_flatUnableBorderColor, DEFAULT_COLOR);
			// Either a disabled fill or a disabled border alone switches refresh to the
			// three-state layout, and the colour not given stays transparent.
			hasUnableColor = a.hasValue(R.styleable.FlatWidget_flatUnableColor)
					|| a.hasValue(R.styleable.FlatWidget_flatUnableBorderColor);

			a.recycle();
		}
	}

	public void refresh() {
		if (selectorEnabled) {
			if (!hasShadowColor) {
				// Detect whether specific shadow color has been set
				float[] argb = new float[3];
				// Derives the pressed colour by scaling the HSV value to 80% and raising alpha by
				// half, capped at 255. Example: alpha 100 becomes 150, while an opaque colour
				// stays at 255.
				Color.colorToHSV(mColor, argb);
				argb[2] *= 0.8f;
				int alpha = (int) (Color.alpha(mColor) * 1.5);
				mShadowColor = Color.HSVToColor((alpha <= 255 ? alpha : 255), argb);
			}

			if (!hasStrokeShadowColor) {
				// Detect whether specific stroke shadow color has been set
				strokeShadowColor = mShadowColor;
			}
		} else {
			// With the selector off, the pressed state reuses the normal colours, so pressing
			// shows no change.
			mShadowColor = mColor;
			strokeShadowColor = mStrokeColor;
		}

		// Build background drawable
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable picks the first state set that matches, so the order of addState calls
		// decides which drawable wins.
		if (!hasUnableColor) {
			// In this layout the enabled state is not consulted, so a disabled view looks like an
			// enabled one.
			drawable.addState(new int[] { -android.R.attr.state_pressed },
					createDrawable(cornerRadius, mColor, mStrokeColor));
			drawable.addState(new int[] { android.R.attr.state_pressed },
					createDrawable(cornerRadius, mShadowColor, strokeShadowColor));
		} else {
			// 存在不可点击背景色
			drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
					createDrawable(cornerRadius, mShadowColor, strokeShadowColor));
			drawable.addState(new int[] { -android.R.attr.state_pressed, android.R.attr.state_enabled },
					createDrawable(cornerRadius, mColor, mStrokeColor));
			drawable.addState(new int[] { -android.R.attr.state_enabled },
					createDrawable(cornerRadius, unableColor, unableStrokeColor));
		}
		applyBackground(drawable);
	}

	/** Shows the pressed colours while a FlatProcessButton is busy; hideProgress restores the selector. */
	public void showProgress() {
		applyBackground(createDrawable(cornerRadius, mShadowColor, strokeShadowColor));
	}

	public void hideProgress() {
		refresh();
	}

	@SuppressLint("NewApi")
	public void applyBackground(Drawable bg) {
		if (view != null) {
			int left, top, right, bottom;
			left = view.getPaddingLeft();
			top = view.getPaddingTop();
			right = view.getPaddingRight();
			bottom = view.getPaddingBottom();

			// From API 16 setBackground is used. On older versions setBackgroundDrawable may
			// replace the view's padding with the drawable's, so the padding saved above is
			// reapplied when any side is positive.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(bg);
			} else {
				view.setBackgroundDrawable(bg);
				if (left > 0 || top > 0 || right > 0 || bottom > 0) {
					view.setPadding(left, top, right, bottom);
				}
			}
		}
	}

	private GradientDrawable createDrawable(int radius, int color, int stroke) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		// The border appears only with a positive width and strokeEnabled; otherwise the stroke
		// colour argument has no effect.
		if (strokeWidth > 0 && strokeEnabled) {
			drawable.setStroke(strokeWidth, stroke);
		}
		return drawable;
	}

	public void setSelectorColors(int... colors) {
		// The first colour is the normal fill and an optional second one the pressed fill. With
		// exactly one colour, hasShadowColor is cleared so refresh derives the pressed fill from
		// it. A null or empty argument keeps the colours but still rebuilds the background.
		if (colors != null && colors.length > 0) {
			mColor = colors[0];
			hasShadowColor = colors.length > 1;
			if (hasShadowColor) {
				mShadowColor = colors[1];
			}
		}
		refresh();
	}

	public void setStrokeColors(int... colors) {
		if (colors != null && colors.length > 0) {
			mStrokeColor = colors[0];
			hasStrokeShadowColor = colors.length > 1;
			if (hasStrokeShadowColor) {
				strokeShadowColor = colors[1];
			}
		}
		refresh();
	}

	public void setStroke(int width, int... colors) {
		strokeWidth = width;
		// Same colour rules as setStrokeColors; the width is applied even when no colours are
		// passed.
		if (colors != null && colors.length > 0) {
			mStrokeColor = colors[0];
			hasStrokeShadowColor = colors.length > 1;
			if (hasStrokeShadowColor) {
				strokeShadowColor = colors[1];
			}
		}
		refresh();
	}

	public void setCornerRadius(int radius) {
		cornerRadius = radius;
		refresh();
	}

	public void setStrokeEnabled(boolean enabled) {
		strokeEnabled = enabled;
		refresh();
	}

	public void setStyle(int defStyleRes) {
		// Re-reads attributes only when the style differs. The values then come from the style
		// alone, so values set earlier through the setters are replaced by the style's values or
		// defaults; invalidate makes the view redraw.
		if (styleRes != defStyleRes) {
			applyAttributes(view.getContext(), null, defStyleRes);
			refresh();
			styleRes = defStyleRes;
			view.invalidate();
		}
	}

}
