/*
 * WebView that runs a web payment page and reports outcomes to a single listener. Every
 * constructor calls init, which turns on JavaScript, disables zoom, form and password saving and
 * scrollbars, and attaches a chrome client that drives an optional progress bar. Callers set the
 * payment label and listener, then call pay to load the page; the protected pay methods forward
 * results with the stored label and do nothing while no listener is set.
 */
package com.brivezo.payment.wappay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

@SuppressWarnings("unused")
public class WebPayerView extends WebView {
    /**
     * Passed back unchanged as the payment argument of every listener callback; it stays null
     * until setPayment is called.
     */
    protected String mPayment;
    protected WebPayListener mOnWebPayListener;
    protected String mPayCallbackUrl;
    private ProgressBar mProgressBar;

    public WebPayerView(Context context) {
        super(context);
        init();
    }

    public WebPayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebPayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        configureSettings();
        setWebChromeClient(new ProgressChromeClient());
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // A null user agent makes the WebView use its default value.
        settings.setUserAgentString(null);
        settings.setDisplayZoomControls(false);//不显示缩放控件
        settings.setBuiltInZoomControls(false);//禁用内置缩放
        settings.setSupportZoom(false);//不支持缩放
        settings.setUseWideViewPort(true);//使用宽视口
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSaveFormData(false);//不保存填写过的数据
        settings.setSavePassword(false);
        settings.setLoadWithOverviewMode(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public void setPayCallbackUrl(String url) {
        mPayCallbackUrl = url;
    }

    public void pay(String payUrl) {
        loadUrl(payUrl);
    }

    public void setPayment(String payment) {
        this.mPayment = payment;
    }

    public void setProgressView(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    public void setIOnWebPayListener(WebPayListener listener) {
        this.mOnWebPayListener = listener;
    }

    /**
     * Walks back through the page history first; only when no earlier page remains is the payment
     * reported as canceled, so a back press on the first page ends the flow.
     */
    public void back() {
        if (canGoBack()) {
            goBack();
        } else {
            payCancel();
        }
    }

    protected void paySucceed(String tradeNo) {
        if (mOnWebPayListener != null) {
            mOnWebPayListener.onPaySucceeded(mPayment, tradeNo);
        }
    }

    protected void payFailure() {
        if (mOnWebPayListener != null) {
            mOnWebPayListener.onPayFailed(mPayment);
        }
    }

    protected void payCancel() {
        if (mOnWebPayListener != null) {
            mOnWebPayListener.onPayCanceled(mPayment);
        }
    }

    protected void payComplete() {
        if (mOnWebPayListener != null) {
            mOnWebPayListener.onPayCompleted(mPayment);
        }
    }

    public interface WebPayListener {

        void onPaySucceeded(String payment, String tradeNo);
        void onPayCanceled(String payment);
        void onPayFailed(String payment);
        void onPayCompleted(String payment);
    }

    class ProgressChromeClient extends WebChromeClient {

        /**
         * Private constructor, so only the enclosing view creates this client.
         */
        private ProgressChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                // Progress at or above 100 hides the bar; any lower value, for example 40, shows
                // it and sets it to 40. Showing it on every update brings back a bar hidden by an
                // earlier finished load.
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        }

    }
}
