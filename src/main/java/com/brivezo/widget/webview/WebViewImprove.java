/*
 * Extends WebView with a thin progress bar laid over its top edge, optional on-disk caching,
 * download hand-off to other apps, and fan-out of client callbacks to many listeners. The
 * constructors read the cacheable attribute before configuring settings, then install one private
 * dispatcher for page callbacks and one for chrome callbacks. Because the set methods discard
 * their argument, callers register any number of listeners through the add methods instead. The
 * page dispatcher first checks registered callback URL prefixes, which halt loading, then lets
 * listeners claim the URL in the order they were added. Progress events drive the bar, and each
 * load call resets and hides it.
 */
package com.brivezo.widget.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.brivezo.core.R;
import com.brivezo.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CachePaths;
import unnamed.DensityUtils;
import unnamed.FileUtils;
import unnamed.AppLog;

public class WebViewImprove extends WebView implements DownloadListener {

    private static final String TAG = "kkz.widget.WebViewImprove";

    /**
     * Prefixes checked against each navigated URL; addCallbackUrl rejects duplicates.
     */
    private List<String> callbackUrls = new ArrayList<String>();
    /**
     * Listeners receive page events in the order they were added; a client already present by
     * equals is not added again.
     */
    private List<WebViewClient> webViewClients = new ArrayList<WebViewClient>();
    private List<WebChromeClient> webChromeClients = new ArrayList<WebChromeClient>();
    private ProgressBar      progressBar;
    /**
     * Set on a download and never reset in this class, so isDownloadUrl stays true for the rest of
     * the view's life.
     */
    private boolean          downloadStarted;
    /**
     * Read from the web_cacheable attribute, defaulting to false, and changeable later through
     * setCacheable.
     */
    private boolean          cacheable;

    public WebViewImprove(Context context) {
        super(context);
        init(context, null, 0);
    }

    public WebViewImprove(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public WebViewImprove(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The cacheable flag must be read first because initWebViewPreferences branches on it through
     * configureCache. With null attrs the attribute default of false applies. The dispatchers are
     * installed through super because this class's own setters ignore their argument.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebViewImprove, defStyle, 0);
        this.cacheable = a.getBoolean(R.styleable.WebViewImprove_web_cacheable, false);
        a.recycle();

        initProgressBar();
        initWebViewPreferences();

        setDownloadListener(this);

        super.setWebViewClient(new WebViewClientDispatcher());
        super.setWebChromeClient(new WebChromeClientDispatcher());
    }

    /**
     * The bar is added as a child placed at 0,0, with full width and 3dp height. It starts at 0
     * with a max of 100, which matches WebView's 0 to 100 progress scale.
     */
    private void initProgressBar() {
        int bgColor = Color.parseColor("#C0C0C0");
        int progressColor = Color.parseColor("#1E90FF");
        int progressHeight = DensityUtils.dp2px(getContext(), 2.0F);

        progressBar = new ProgressBar(getContext());
        progressBar.setBackgroundColor(bgColor);
        progressBar.setting(false, 2, progressColor, progressHeight);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 3.0F),
                0,
                0
        ));
        addView(progressBar);
    }

    public void setProgressColor(int color) {
        progressBar.setBackgroundColor(color);
    }

    /**
     * Treats height as dp, so 4 becomes 4 times the screen density in pixels. Relies on the layout
     * params set in initProgressBar.
     */
    public void setProgressHeight(int height) {
        progressBar.getLayoutParams().height = DensityUtils.dp2px(getContext(), height);
        requestLayout();
    }

    @Override
    public int getProgress() {
        // Returns 0 if the bar has not been created yet; otherwise it reports the bar's value
        // rather than WebView's own progress.
        return progressBar != null ? progressBar.getProgress() : 0;
    }

    /**
     * True once any download has started on this view, even if no app could open it.
     */
    public boolean isDownloadUrl() {
        return downloadStarted;
    }

    /**
     * It can be overridden.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebViewPreferences() {
        // Runs from the constructor, so an override executes before subclass fields are
        // initialised. Cache setup comes before the other settings.
        configureCache();

        WebSettings settings = getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        enableZoom();
        invalidate();
    }

    private void configureCache() {
        WebSettings settings = getSettings();

        // With caching off, the existing cache, form data and history are wiped. Only the cache
        // mode is reset; the DOM storage and database flags keep whatever an earlier call set.
        if (!cacheable) {
            clearCache(true);
            clearFormData();
            clearHistory();
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            return;
        }

        // With caching on, the default cache mode is used along with DOM storage, database and app
        // cache. App cache and database files go in a webcache folder under the external cache
        // path.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        String cacheDir = getWebCachePath();
        settings.setAppCachePath(cacheDir);
        settings.setDatabasePath(cacheDir);
    }

    private String getWebCachePath() {
        File parentDir = new File(CachePaths.getExternalCachePath(getContext()));
        File dir = FileUtils.createSubDirectory(parentDir.getPath(), "webcache");
        return dir.getAbsolutePath();
    }

    /**
     * Takes effect at once by rerunning configureCache; switching it off clears the existing
     * cache.
     */
    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        configureCache();
    }

    /*****************************************************************************
     * Download Function
     ****************************************************************************/
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // Hands the URL to any app that handles ACTION_VIEW instead of downloading it here; the
        // user agent, disposition, MIME type and length are not used.
        downloadStarted = true;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.warn(TAG, "no activity can view download url: " + url);
        }
    }

    public void enableZoom() {
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    }

    public void disableZoom() {
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    }

    /*****************************************************************************
     * WebViewClient Function
     ****************************************************************************/
    public boolean addCallbackUrl(String url) {
        // Returns true only when the URL was new; the same string added twice is stored once.
        boolean rs = false;
        if (!callbackUrls.contains(url)) {
            callbackUrls.add(url);
            rs = true;
        }
        return rs;
    }

    @Override
    public void loadUrl(String url) {
        // Hides the bar and sets it to zero before each load; onProgressChanged shows it again
        // once a value below 100 arrives.
        progressBar.setVisibility(GONE);
        progressBar.setProgress(0);

        AppLog.info(TAG, "****** loadUrl(String): " + url);
        super.loadUrl(url);
    }

    @SuppressLint("NewApi")
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        progressBar.setVisibility(GONE);
        progressBar.setProgress(0);

        AppLog.info(TAG, "****** loadUrl(String, Map<String, String>): " + url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Ignored; use {@link #addWebViewClient(WebViewClient)} instead.
     */
    @Deprecated
    @Override
    public void setWebViewClient(WebViewClient client) {
        // no impl
    }

    /**
     * Ignored in the same way as setWebViewClient; register listeners with addWebChromeClient.
     */
    @Deprecated
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // no impl
    }

    public void addWebChromeClient(@NonNull WebChromeClient client) {
        if (!webChromeClients.contains(client)) {
            webChromeClients.add(client);
        }
    }

    public void addWebViewClient(@NonNull WebViewClient client) {
        if (!webViewClients.contains(client)) {
            webViewClients.add(client);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Exceptions thrown by WebView's focus handling are printed and swallowed instead of
        // propagating.
        try {
            super.onWindowFocusChanged(hasWindowFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************************************************
     * Dispatcher
     ****************************************************************************/
    class WebViewClientDispatcher extends WebViewClient {

        private WebViewClientDispatcher() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.info(TAG, "shouldOverrideUrlLoading: " + url);

            // Callback prefixes take priority over every listener: a match stops loading and
            // reports the URL as handled. Otherwise the first listener that returns true claims
            // the URL, and later listeners are not asked.
            if (isReceivedCallbackUrl(url)) {
                return true;
            }

            for (WebViewClient client : webViewClients) {
                if (client.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.info(TAG, "onPageStarted: " + url);
            // Each page start resets the bar to 0 before listeners run.
            progressBar.setProgress(0);
            for (WebViewClient client : webViewClients) {
                client.onPageStarted(view, url, favicon);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppLog.info(TAG, "onPageFinished: " + url);
            // Sets the bar to 100 whatever the last progress event reported.
            progressBar.setProgress(100);
            for (WebViewClient client : webViewClients) {
                client.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLog.warn(TAG, "received error, code:" + errorCode + ", description: " + description);
            // Errors reach listeners only; the base WebViewClient method is not called.
            for (WebViewClient client : webViewClients) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            AppLog.warn(TAG, "received error, request:" + request + ", error: " + error);
            for (WebViewClient client : webViewClients) {
                client.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            for (WebViewClient client : webViewClients) {
                client.onLoadResource(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Below Lollipop, listeners are skipped and only the base implementation answers.
            // Otherwise the first non-null response from a listener is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (WebViewClient client : webViewClients) {
                    WebResourceResponse response = client.shouldInterceptRequest(view, request);
                    if (response != null) {
                        return response;
                    }
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

    }

    class WebChromeClientDispatcher extends WebChromeClient {

        private WebChromeClientDispatcher() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            AppLog.info(TAG, "onProgressChanged: " + newProgress + ", url: " + view.getUrl());
            // For example, 40 shows the bar at 40 and 100 hides it. The bar is updated before
            // listeners are told.
            progressBar.setProgress(newProgress);
            if (newProgress < 100) {
                progressBar.setVisibility(VISIBLE);
            } else if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            }

            for (WebChromeClient client : webChromeClients) {
                client.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            for (WebChromeClient client : webChromeClients) {
                client.onReceivedTitle(view, title);
            }
        }
    }

    /*****************************************************************************
     * Callback URI Protocol
     ****************************************************************************/
    public void onReceivedCallbackUrl(String callbackUrl, String url) {
        // no impl
    }

    /**
     * @return true if we received callback url, otherwise return false.
     */
    protected boolean isReceivedCallbackUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            AppLog.info(TAG, "url: " + url + ", callbackUrls: " + callbackUrls);
            for (String callbackUrl : callbackUrls) {
                if (!TextUtils.isEmpty(callbackUrl) && url.startsWith(callbackUrl)) {
                    onReceivedCallbackUrl(callbackUrl, url);
                    AppLog.info(TAG, "receivedCallbackUrl, callbackUrl: " + callbackUrl + ", url: " + url);
                    stopLoading();
                    return true;
                }
            }
        }
        return false;
    }

}
