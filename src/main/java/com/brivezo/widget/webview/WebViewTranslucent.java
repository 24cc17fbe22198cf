/*
 * Same web view, but with a fully transparent background so content behind it shows through.
 */
package com.brivezo.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

public class WebViewTranslucent extends WebViewImprove {

    public WebViewTranslucent(Context context) {
        super(context);
    }

    public WebViewTranslucent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewTranslucent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWebViewPreferences() {
        super.initWebViewPreferences();

        // Runs during construction, after the base settings. 0x00000000 has zero alpha, so the
        // view draws no background of its own.
        setBackgroundColor(0x00000000);
    }

}
