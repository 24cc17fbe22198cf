/*
 * Wraps a web view child with an EmptyLayout overlay that shows loading while a page loads and a
 * retry tip when it fails. After inflation it finds both children by id and registers a
 * WebViewClient. The client's pageStarted flag is set on start and cleared on error. At finish,
 * the flag decides whether to hide the overlay or show a no-data or no-network tip. A retry click
 * shows loading again and reloads.
 */
package com.brivezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;

import unnamed.NetworkUtils;

public class WebViewLayout extends RelativeLayout {

    private CinephileWebView webView;
    private EmptyLayout layEmpty;

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 重试
            showLoadingTip();
            // Reloads the page the web view currently holds.
            webView.reload();
        }
    };

    private final WebViewClient webViewClient = new WebViewClient() {

        // True once a load starts; an error reported before the finish clears it.
        private boolean pageStarted;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageStarted = true;
            showLoadingTip();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // A successful load hides the overlay and scrolls to the top. The scroll is posted, so
            // it runs after this callback returns.
            if(pageStarted) {
                hideTip();
                // 使页面移动到顶部
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.scrollTo(0, 0);
                    }
                });
            } else {
                // On failure, the tip shown depends on connectivity at finish time.
                if(NetworkUtils.isNetworkAvailable(getContext())) {
                    layEmpty.showNoDataTip();
                } else {
                    layEmpty.showNoNetworkTip();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageStarted = false;
        }
    };

    public WebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Requires children with ids web_view and lay_empty of these types.
        webView = (CinephileWebView) findViewById(R.id.web_view);
        webView.addWebViewClient(webViewClient);

        layEmpty = (EmptyLayout) findViewById(R.id.lay_empty);
        layEmpty.setNoDataLabel("哎呀！页面出错啦...");
        layEmpty.setNoDataContent("");
        // Visible from the start so that loading or error tips can appear before any page
        // finishes.
        layEmpty.setVisibility(View.VISIBLE);
        layEmpty.setNoDataLink("刷新");

        layEmpty.setNoDataTipClickListener(retryClickListener);
        layEmpty.setNoNetTipClickListener(retryClickListener);
    }

    /**
     * Shows loading before the load begins; onPageStarted shows it again.
     */
    public void loadUrl(String url) {

        showLoadingTip();
        webView.loadUrl(url);
    }

    public void showLoadingTip() {
        layEmpty.showLoadingProgress();
    }

    public void showNoDataTip() {
        layEmpty.showNoDataTip();
    }

    public void hideTip() {
        // Hides the whole overlay rather than a single tip.
        layEmpty.setVisibility(GONE);
    }
}
