/*
 * Shows a web page in an embedded web view, taking the title and URL from the launching intent
 * built by createStartIntent. Each WebViewClient and WebChromeClient callback is routed to a
 * protected hook, so subclasses override hooks rather than replacing the clients. The close button
 * appears only while the web view has back history, and the back key walks that history before
 * leaving. Title-bar colours come from the URL's query parameters on each resume, and login
 * results from the event bus are passed to the web view.
 */
package com.brivezo.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.widget.CinephileWebView;
import com.brivezo.widget.WebViewLayout;

import unnamed.EventMessages;
import unnamed.StatusBarUtils;
import unnamed.UserSession;

/**
 * webview 基类
 *
 */
public class ActivityWebView extends ActivityBaseCommonTitle implements View.OnClickListener {
    /**
     * Intent keys read in onCreate; createStartIntent writes all three.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_SHOW_WEB_TITLE = "extra_show_web_title";

    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.web_view)
    CinephileWebView webView;
    @BindView(R.id.lay_web_view)
    WebViewLayout layWebView;

    protected String title;
    protected String url;
    protected boolean showWebTitle;

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If the hook returns true, the superclass check is skipped and the load counts as
            // handled.
            return onWebViewShouldOverrideLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onWebViewPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ActivityWebView.this.onWebViewPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ActivityWebView.this.onWebViewReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            ActivityWebView.this.onWebViewLoadResource(view, url);
        }

    };
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ActivityWebView.this.onWebViewProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ActivityWebView.this.onWebViewReceivedTitle(view, title);
        }
    };

    /**
     * For example, a title of Help with showWebTitle false keeps Help as the title even after the
     * page reports its own.
     */
    public static Intent createStartIntent(@NonNull Context context, String title, String url, boolean showWebTitle) {
        Intent intent = new Intent(context, ActivityWebView.class);
        intent.putExtra(ActivityWebView.EXTRA_TITLE, title);
        intent.putExtra(ActivityWebView.EXTRA_URL, url);
        intent.putExtra(ActivityWebView.EXTRA_SHOW_WEB_TITLE, showWebTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which needs the views to exist.
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        // Extras are read before initViews and loadPageData, which depend on title and url.
        final Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);
        showWebTitle = intent.getBooleanExtra(EXTRA_SHOW_WEB_TITLE, false);

        initViews();
        loadPageData();
        // Paired with the unregister call in onDestroy.
        registerLoginSubscriber();
    }

    private void initViews() {
        btnClose.setOnClickListener(this);

        webView.addWebViewClient(webViewClient);
        webView.addWebChromeClient(webChromeClient);
    }

    private void loadPageData() {
        // An empty title or URL is skipped, leaving the default title or no page loaded.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(url)) {
            layWebView.loadUrl(url);
        }

        updateCloseButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen closes when the web view reports a download URL; the remaining resume steps
        // still run before the activity goes away.
        if (webView.isDownloadUrl()) {
            finish();
        }
        webView.onResume();
        applyNaviBarStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // The user session is refreshed, with no callback, every time the page leaves the
        // foreground.
        UserSession.refreshUser(this, null);
    }

    /**
     * Runs on each resume, so the colours follow the current url field.
     */
    private void applyNaviBarStyle() {
        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            //解析参数, 设置导航栏样式
            boolean naviBarTintColorIsBlack = uri.getBooleanQueryParameter("naviBarTintColorIsBlack", false);
            String naviBarBgColor = uri.getQueryParameter("naviBarBgColor");

            if (naviBarTintColorIsBlack) {
                setBackViewColor(color(R.color.app_title_bar_background));
                setTitleTextColor(color(R.color.app_title_bar_background));
            } else {
                setBackViewColor(color(com.m7.imkfsdk.R.color.white));
                setTitleTextColor(color(com.m7.imkfsdk.R.color.white));
            }
            if (!TextUtils.isEmpty(naviBarBgColor)) {
                // Lowercasing first lets both 0x and 0X become #, so 0xFF3366 turns into #ff3366
                // for Color.parseColor.
                naviBarBgColor = naviBarBgColor.toLowerCase();
                try {
                    int color = Color.parseColor(naviBarBgColor.replace("0x", "#"));
                    StatusBarUtils.setStatusBarColor(this, color);
                    mTitleBar.setBackgroundColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginSubscriber();
    }

    @Override
    public void onClick(View v) {
        // Only btnClose uses this listener, so any click closes the page with a cancelled result.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void updateCloseButton() {
        // Called when loading starts and on every page start and finish, so the button follows the
        // web history.
        if (webView.canGoBack()) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and closes the activity only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void performLoginSucceed(EventMessages.FlagEvent event) {
        // Hands the event message to the web view on success; the failure hook below does the same
        // through the failure method.
        webView.onLoginSucceedResult(event.message);
    }

    @Override
    protected void performLoginFailed(EventMessages.FlagEvent event) {
        webView.onLoginFailedResult(event.message);
    }

    protected boolean onWebViewShouldOverrideLoading(WebView view, String url) {
        return false;
    }

    protected void onWebViewPageStarted(WebView view, String url, Bitmap favicon) {
        updateCloseButton();
    }

    /**
     * When showWebTitle is set, a non-empty page title that differs from the current one replaces
     * it.
     */
    protected void onWebViewPageFinished(WebView view, String url) {
        updateCloseButton();

        if (showWebTitle) {
            final String title = webView.getTitle();
            if (!TextUtils.isEmpty(title) && !title.equals(getTitle())) {
                setTitle(title);
            }
        }
    }

    protected void onWebViewReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    protected void onWebViewLoadResource(WebView view, String url) {

    }

    protected void onWebViewProgressChanged(WebView view, int newProgress) {

    }

    /**
     * Default hook: applies the received title as is, but only when showWebTitle is set.
     */
    protected void onWebViewReceivedTitle(WebView view, String webTitle) {
        if (showWebTitle) {
            setTitle(webTitle);
        }
    }
}
