/*
 * Runs the SPD bank payment web flow inside a WebPayerView and settles it when navigation reaches
 * the callback address. The client that init() installs lets the WebView load ordinary links
 * itself. It steps in only for a URL that starts with mPayCallbackUrl: it hands the whole URL to
 * paySucceed, sets mPayComplete and stops the load. Any SSL error cancels the load. Once
 * mPayComplete is set, back() no longer passes through to the parent.
 */
package com.brivezo.lib.payment.spdpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivezo.lib.payment.WebPayerView;

import unnamed.Logger;

/**
 * @ClassName: SpdPayerWebView
 * @Fields: 浦发银行支付的前端封装
 */
public class SpdPayerWebView extends WebPayerView {
    private static final String TAG = "kkz.pay.SpdPayerWebView";
    /**
     * 是否完成支付
     */
    private boolean mPayComplete;

    public SpdPayerWebView(Context context) {
        super(context);
        init();
    }

    public SpdPayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpdPayerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化设置
     */
    private void init() {
        setPayment("spdpay");
        setWebViewClient(new SpdWebViewClient());
    }

    /**
     * 拦截浦发支付链接加载<br/>
     * 在页面开始加载时进行拦截,确认支付成功
     */
    class SpdWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The null check only guards the log line; the checks below decide whether the URL is
            // intercepted.
            if (null != url) {
                Logger.log(TAG, "shouldOverrideUrlLoading: " + url + ", " + mPayCallbackUrl);
            }
            boolean isCallback = false;
            // The empty check on mPayCallbackUrl matters because startsWith("") is true for every
            // URL, so without it every navigation would count as a callback. Returning false for
            // other URLs lets the WebView load them normally.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mPayCallbackUrl)
                    && url.startsWith(mPayCallbackUrl)) {
                // 回调地址
                handleCallbackUrl(url);
                mPayComplete = true;
                view.stopLoading();
                isCallback = true;
            }
            return isCallback;
        }

        /**
         * 处理回调地址
         */
        private void handleCallbackUrl(String url) {
            // Every callback URL counts as success here: no query parameter is parsed, and the
            // full URL is passed on as it is.
            paySucceed(url);
        }

        /**
         * The callback is also caught here, because loads started with loadUrl do not pass through
         * shouldOverrideUrlLoading. Both paths set mPayComplete.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (null != url) {
                Logger.log(TAG, "onPageStarted: " + url + ", " + mPayCallbackUrl);
            }

            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mPayCallbackUrl)
                    && url.startsWith(mPayCallbackUrl)) {
                handleCallbackUrl(url);

                mPayComplete = true;
                view.stopLoading();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }

    @Override
    public void back() {
        if (!mPayComplete) {
            super.back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It reports cancel only until a callback address has
        // been reached here, and does nothing after that.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mPayComplete) {
                payCancel();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
