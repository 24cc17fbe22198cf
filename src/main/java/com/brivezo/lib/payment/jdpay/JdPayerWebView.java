/*
 * Runs the JD payment web flow inside a WebPayerView and turns page navigation into payment
 * results. The client that init() installs reloads each link in this same view, except a URL that
 * starts with the callback address: that one is reported as success or failure, and its load is
 * stopped. When a page load starts at the fixed confirm address, payComplete() is reported and
 * mPayComplete is set. After that, back() no longer passes through, and the back key no longer
 * reports cancel. Each constructor calls init(), so every instance has the client and the "jdpay"
 * payment name.
 */
package com.brivezo.lib.payment.jdpay;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivezo.lib.payment.WebPayerView;

/**
 * @ClassName: JdPayerWebView
 * @Fields: 京东支付的前端封装
 */
public class JdPayerWebView extends WebPayerView {
    /**
     * 支付成功的URL匹配正则
     */
    private static final String TOKEN_URL_PATTERN = "http.*?token=.+&tradeNum=.+";
    /**
     * 触发支付的URL
     */
    private static final String PAY_CONFIRM_URL = "https://m.jdpay.com/wepay/web/pay/confirm";
    /**
     * 是否完成支付
     */
    private boolean mPayComplete;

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

    /**
     * 初始化设置
     */
    private void init() {
        setPayment("jdpay");
        setWebViewClient(new JdPayWebViewClient());
    }

    /**
     * 拦截京东支付链接加载,在当前页面中继续加载<br/>
     * 在页面开始加载时进行拦截,确认支付完成
     */
    class JdPayWebViewClient extends WebViewClient {
        /**
         * This always returns true, so the WebView never loads a URL on its own; every URL that is
         * not a callback is loaded again here through loadUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mPayCallbackUrl)
                    && url.startsWith(mPayCallbackUrl)) {
                // 回调地址
                handleCallbackUrl(url);
                view.stopLoading();
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * 处理回调地址
         */
        private void handleCallbackUrl(String url) {
            if (url.matches(TOKEN_URL_PATTERN)) {
                paySucceed(Uri.parse(url).getQueryParameter("tradeNum"));
            } else {
                payFailure();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (PAY_CONFIRM_URL.equals(url)) {
                payComplete();
                mPayComplete = true;
            }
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
