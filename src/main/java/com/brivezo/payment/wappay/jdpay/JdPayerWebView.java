package com.brivezo.payment.wappay.jdpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivezo.payment.wappay.WebPayerView;

/**
 * WebView for the JD Pay wap payment flow.
 */
public class JdPayerWebView extends WebPayerView {
    // Callback URL carrying the token and trade number of a successful payment
    private static final String TOKEN_URL_PATTERN = "http.*?token=.+&tradeNum=.+";
    /**
     * Compared with equals in onPageStarted, so a confirm URL carrying a query string or fragment
     * does not count as confirmation.
     */
    private static final String CONFIRM_URL = "https://m.jdpay.com/wepay/web/pay/confirm";
    private boolean payCompleted;

    public JdPayerWebView(Context context) {
        super(context);
        init();
    }

    public JdPayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JdPayerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setPayment("jdpay");
        setWebViewClient(new PayCallbackWebViewClient());
    }

    @Override
    public void back() {
        // Back is ignored once the payment has been confirmed
        if (!payCompleted) {
            super.back();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key is always consumed, even after confirmation when it does nothing, so
        // super.onKeyDown never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back only cancels while the payment has not been confirmed
            if (!payCompleted) {
                payCancel();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    class PayCallbackWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true; non-callback URLs are loaded into this same view with loadUrl,
            // so every navigation stays here.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mPayCallbackUrl) && url.startsWith(mPayCallbackUrl)) {
                handleCallback(url);
                view.stopLoading();
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * Handles the callback URL: succeeds when it carries token and tradeNum, fails otherwise.
         *
         * @param url the callback URL
         */
        private void handleCallback(String url) {
            if (url.matches(TOKEN_URL_PATTERN)) {
                paySucceed(Uri.parse(url).getQueryParameter("tradeNum"));
            } else {
                payFailure();
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reaching the confirm page marks the payment complete; from then on back() and the
            // back key do nothing.
            if (CONFIRM_URL.equals(url)) {
                payComplete();
                payCompleted = true;
            }
        }
    }


}
