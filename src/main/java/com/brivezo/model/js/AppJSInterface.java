package com.brivezo.model.js;

/**
 * JS bridge that CinephileWebView adds to its pages under the name "AppJSInterface". The app's
 * code calls none of its methods, so it offers no @JavascriptInterface method yet.
 */
public class AppJSInterface {
}
