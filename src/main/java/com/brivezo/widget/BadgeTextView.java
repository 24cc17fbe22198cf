/*
 * Sizes a centred badge's text by its character count, choosing among a required-with-default
 * large size and two optional smaller sizes read from layout attributes; the choice is made once
 * at construction and again on each text change.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.DensityUtils;
import unnamed.R;

public class BadgeTextView extends TextView {

    private int maxTextSize;
    private int mediumTextSize;
    private int miniTextSize;
    /**
     * Set only after all sizes are read, so any onTextChanged call before that point returns
     * without applying unread values.
     */
    private boolean sizesLoaded;

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeTextView);
        // Defaults to 14dp in pixels; the smaller sizes default to -1, meaning not set.
        maxTextSize = typedArray.getDimensionPixelOffset(R.styleable.BadgeTextView_maxTextSize, DensityUtils.dp2px(context, 14.0F));
        mediumTextSize = typedArray.getDimensionPixelOffset(R.styleable.BadgeTextView_mediumTextSize, -1);
        miniTextSize = typedArray.getDimensionPixelOffset(R.styleable.BadgeTextView_miniTextSize, -1);
        typedArray.recycle();
        sizesLoaded = true;

        setGravity(Gravity.CENTER);
        updateTextSize();
    }

    // Picks a smaller text size as the badge text gets longer.
    private void updateTextSize() {
        if (!sizesLoaded) {
            return;
        }
        // Length 0 or 1 uses the large size.
        int textSize = length();
        if (textSize <= 1) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        } else if (textSize <= 2
                && mediumTextSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
        } else if (textSize <= 3
                && miniTextSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, miniTextSize);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateTextSize();
    }

}
