package com.brivezo.widget.flat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlatButton as the plan lists' "other dates" button names it.
 */
public class FlatComButton extends FlatButton {

    public FlatComButton(Context context) {
        super(context);
    }

    public FlatComButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlatComButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
