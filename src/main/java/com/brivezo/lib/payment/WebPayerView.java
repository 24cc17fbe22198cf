/*
 * Runs a web payment page inside a WebView with JavaScript on and zoom off, and turns payment
 * outcomes into PayListener callbacks tagged with the payment name stored by setPayment. The host
 * loads the page with pay. paySucceed, payFailure, payCancel and payComplete forward their outcome
 * to the listener. back walks the page history before it reports a cancel. A ProgressChromeClient
 * mirrors page-load progress on an optional ProgressBar.
 */
package com.brivezo.lib.payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebPayerView extends WebView {
    private ProgressBar progressBar;

    protected PayListener mOnWebPayListener;

    public String mPayCallbackUrl;
    protected String mPayment;

    public WebPayerView(Context context) {
        super(context);
        init();
    }

    public WebPayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebPayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the settings and the progress client apply however the view
     * is created.
     */
    private void init() {
        // 配置WebView
        configureSettings();
        setWebChromeClient(new ProgressChromeClient());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // A null user agent makes the WebView use its default one.
        settings.setUserAgentString(null);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        // Script on the payment page cannot open new windows by itself.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Form data and passwords typed into payment pages are not stored by the WebView.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setLoadWithOverviewMode(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public void setPayCallbackUrl(String payCallbackUrl) {
        mPayCallbackUrl = payCallbackUrl;
    }

    public void pay(String payUrl) {
        loadUrl(payUrl);
    }

    public void setPayment(String payment) {
        mPayment = payment;
    }

    /**
     * 设置WEB PAY 专用的进度条
     *
     * @param progressBar 支付进度
     */
    public void setProgressView(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setIOnWebPayListener(PayListener listener) {
        mOnWebPayListener = listener;
    }

    /**
     * Handles a back press by stepping back through the page history first. Only when no history
     * is left does it report onPayCancel.
     */
    public void back() {
        if (canGoBack()) {
            goBack();
        } else {
            payCancel();
        }
    }

    /**
     * Each outcome method does nothing without a listener. It passes whatever setPayment last
     * stored, which is null if setPayment was never called.
     */
    public void paySucceed(String transactionNo) {
        if (mOnWebPayListener != null) {
            mOnWebPayListener.onPaySucceed(mPayment, transactionNo);
        }
    }

    public void payFailure() {
        if (mOnWebPayListener != null) {
            mOnWebPayListener.onPayFailure(mPayment);
        }
    }

    public void payCancel() {
        if (mOnWebPayListener != null) {
            mOnWebPayListener.onPayCancel(mPayment);
        }
    }

    public void payComplete() {
        if (mOnWebPayListener != null) {
            mOnWebPayListener.onPayComplete(mPayment);
        }
    }

    public interface PayListener {

        /**
         * 支付成功
         *
         * @param payment       直接支付的支付方式 {@link com.brivezo.lib.payment.WebPayerView#setPayment(String)}
         * @param transactionNo 交易号码
         */
        void onPaySucceed(String payment, String transactionNo);

        /**
         * 支付失败
         *
         * @param payment 直接支付的支付方式 {@link com.brivezo.lib.payment.WebPayerView#setPayment(String)}
         */
        void onPayFailure(String payment);

        /**
         * 取消了支付
         *
         * @param payment 直接支付的支付方式 {@link com.brivezo.lib.payment.WebPayerView#setPayment(String)}
         */
        void onPayCancel(String payment);

        /**
         * 支付完成
         *
         * @param payment 直接支付的支付方式 {@link com.brivezo.lib.payment.WebPayerView#setPayment(String)}
         */
        void onPayComplete(String payment);
    }

    /**
     * web进度条
     */
    class ProgressChromeClient extends WebChromeClient {
        private ProgressChromeClient() {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // progressBar is read from the outer view on each call, so a bar attached later
            // through setProgressView still takes effect; with none set, progress is ignored.
            if (progressBar != null) {
                // At 100 the bar is hidden. At 40, for example, it is shown with progress 40, so
                // it reappears whenever a later load reports progress below 100.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        }
    }

}
