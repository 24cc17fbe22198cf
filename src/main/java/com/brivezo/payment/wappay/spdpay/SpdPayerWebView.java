/*
 * Loads a payment page in a WebView and watches its URL loads for the host's callback address. A
 * URL starting with mPayCallbackUrl, caught when the page asks to navigate or when a load starts,
 * is reported through paySucceed with the whole URL, and that load is stopped. The client and the
 * view share payCompleted: once it is set, back() and the back key no longer cancel the payment.
 * Any SSL error cancels the load.
 */
package com.brivezo.payment.wappay.spdpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivezo.payment.wappay.WebPayerView;

import unnamed.PayLog;

/**
 * WebView for the SPD Pay wap payment flow.
 */
public class SpdPayerWebView extends WebPayerView {
    private static final String TAG = "kkz.pay.SpdPayerWebView";
    /**
     * Set only by the client when a callback URL is seen, and never reset, so one view serves one
     * payment.
     */
    private boolean payCompleted;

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

    private void init() {
        setPayment("spdpay");
        setWebViewClient(new PayCallbackWebViewClient());
    }

    @Override
    public void back() {
        // Back is ignored once the payment has completed
        if (!payCompleted) {
            super.back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back only cancels while the payment has not completed
            if (!payCompleted) {
                payCancel();
            }
            // The back key is consumed in both cases, so the WebView never navigates back on it;
            // after completion the key does nothing at all.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    class PayCallbackWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stays false for every other URL, so the WebView loads that URL itself; it is true
            // only for the callback, whose load is stopped.
            boolean ret = false;
            if (url != null) {
                PayLog.info(TAG, "shouldOverrideUrlLoading: "
                        + url + ", " + mPayCallbackUrl);
            }
            if (!TextUtils.isEmpty(url)
                    && !TextUtils.isEmpty(mPayCallbackUrl)
                    && url.startsWith(mPayCallbackUrl)) {
                handleCallback(url);
                payCompleted = true;
                view.stopLoading();
                ret = true;
            }
            return ret;
        }

        /** 处理浦发银行的支付结果反馈 */
        private void handleCallback(String url) {
            // Every callback URL counts as success, and paySucceed receives the full URL rather
            // than a parsed field.
            paySucceed(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url != null) {
                PayLog.info(TAG, "onPageStarted: "
                        + url + ", " + mPayCallbackUrl);
            }
            // Catches callback loads that never pass through shouldOverrideUrlLoading, such as a
            // direct loadUrl. Setting payCompleted here, as in shouldOverrideUrlLoading, blocks
            // back() and the back-key cancel.
            if (!TextUtils.isEmpty(url)
                    && !TextUtils.isEmpty(mPayCallbackUrl)
                    && url.startsWith(mPayCallbackUrl)) {
                handleCallback(url);
                payCompleted = true;
                view.stopLoading();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding, so that page stays
            // unloaded.
            handler.cancel();
        }
    }


}
