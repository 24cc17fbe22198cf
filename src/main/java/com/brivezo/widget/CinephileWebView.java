/*
 * Configures a web view for the app's pages and carries out payments requested from a page. Both
 * loadUrl forms end in the two-argument one, which adds signing headers for the app's own site,
 * merges extra headers and clears cache and history first. Navigations are URL-decoded and handed
 * to OpenUrlHandler. A pay URL's data is parsed into a PeripheryOrder, confirmed with OrderApi and
 * paid through PayLauncher, and the result goes back to the page by loading the order's callback
 * URL with status headers. Login results either load a given URL or step back or close the page.
 */
package com.brivezo.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.util.PayHelper;
import com.brivezo.cinephile.R;
import com.brivezo.model.PayInfo;
import com.brivezo.model.js.AppJSInterface;
import com.brivezo.model.order.PeripheryOrder;
import com.brivezo.widget.webview.WebViewImprove;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import unnamed.AppUtil;
import unnamed.HttpResponse;
import unnamed.JSONUtils;
import unnamed.Md5Util;
import unnamed.OpenUrlHandler;
import unnamed.PayCallback;
import unnamed.PayLauncher;
import unnamed.PayMethods;
import unnamed.ProgressUtils;
import unnamed.DensityUtils;
import unnamed.OrderApi;
import unnamed.SimpleCallback;
import unnamed.UserSession;

public class CinephileWebView extends WebViewImprove {

    private PayHelper payHelper;

    public CinephileWebView(Context context) {
        super(context);
        init();
    }

    public CinephileWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CinephileWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setProgressColor(DensityUtils.getColor(getContext(), R.color.app_progress_bar_color));
        setProgressHeight(2);
        // Registers the app's scheme prefix with the base view.
        addCallbackUrl("kkzcinephile://app");
        addWebViewClient(new RedirectWebViewClient());
        settingWebView();

    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void settingWebView(){

        WebSettings webSettings = getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 支持缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAppCacheEnabled(true);

        // set the User Agent
        String ua = webSettings.getUserAgentString();
        // Appends "/kcinephile_<version name>_android" to the default user agent.
        ua = ua + "/kcinephile_" + AppUtil.getVersionName(getContext()) + "_android";
        webSettings.setUserAgentString(ua);

        /* 给JS提供 */
        AppJSInterface appJSInterface = new AppJSInterface();
        // Pages reach this object under the global name AppJSInterface.
        addJavascriptInterface(appJSInterface, "AppJSInterface");
    }

    @Override
    public void onResume() {
        // Exceptions from the base resume and pause are printed and swallowed, so they never reach
        // the caller.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        Map<String, String> headers = new Hashtable<String, String>();

        // 只给komovie链接添加请求头
        if (OpenUrlHandler.isKomovieUrl(url)) {
            // Only URLs that OpenUrlHandler accepts get signing headers: the session id (empty
            // when logged out), the time in whole seconds, and an MD5 taken twice over that time
            // plus a fixed suffix.
            String sid = "";
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            if (UserSession.isLoggedIn()) {
                sid = UserSession.getSessionId();
            }
            headers.put("Cinephile-Sid", sid);
            headers.put("Cinephile-T", timestamp);
            headers.put("Cinephile-Enc", Md5Util.md5(Md5Util.md5(timestamp + "YOUR_SIGN_SALT")));
        }

        // Caller headers are added afterwards, so they replace signing headers of the same name.
        // Hashtable throws on a null key or value, so neither may be null.
        if(additionalHttpHeaders!=null){
            Set<Entry<String, String>> entrySet = additionalHttpHeaders.entrySet();
            for (Entry<String, String> entry : entrySet) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }

        // Cache and history are cleared before every load, since the one-argument loadUrl also
        // comes through here.
        clearCache(true);
        clearHistory();
        super.loadUrl(url, headers);
    }

    /**
	 * 页面跳转
	 */
	class RedirectWebViewClient extends WebViewClient {
		private RedirectWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				// If decoding fails the raw URL is passed on; a true result tells the WebView the
				// URL was handled and is not loaded here.
				url = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return OpenUrlHandler.openUrl(getContext(), url);
		}
	}

	@Override
	public void onReceivedCallbackUrl(String url, String title) {
		try {
			// The second argument is decoded and treated as the URL; an empty one is ignored.
			title = URLDecoder.decode(title,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(title)) {
			if (title.startsWith("kkzcinephile://app/pay?data=")) {
				// replace removes every occurrence of the prefix, not only the leading one; what
				// remains is the order JSON. A null parse result is ignored.
				String json = title.replace("kkzcinephile://app/pay?data=", "");
				PeripheryOrder payOrder = JSONUtils.parseObject(json, PeripheryOrder.class);
				if (payOrder != null) {
					handlePayOrder(payOrder);
				}
			} else {
				OpenUrlHandler.openUrl(getContext(), title);
			}
		}
	}

    /**
     * Read by the confirm callback in handlePayOrder; reassigned only when an order names a pay
     * method.
     */
    String payChannel = null;
	private void handlePayOrder(final PeripheryOrder payOrder) {
		ProgressUtils.showProgress(getContext());
		if (!TextUtils.isEmpty(payOrder.getPayMethod())) {
			// Pay method "1" maps to alipay_plugin, "37" to weixin and any other non-empty value
			// to unionpay.
			if (payOrder.getPayMethod().equals("1")) {
				payChannel = "alipay_plugin";
			} else if (payOrder.getPayMethod().equals("37")) {
				payChannel = "weixin";
			} else {
				payChannel = "unionpay";
			}
		}

		OrderApi.confirmOrder(getContext(), payOrder.getOrderNo(), payChannel,new SimpleCallback<JSONObject>(){
			
			@Override
			public void onFailure(int code, String msg, HttpResponse response) {
				ProgressUtils.dismissProgress();
				Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onSuccess(JSONObject data, HttpResponse response) {
				ProgressUtils.dismissProgress();
				// Payment starts only with a channel, a payInfo entry that converts, and an
				// Activity context; otherwise only the spinner is closed.
				if (!TextUtils.isEmpty(payChannel)) {
					if (data.containsKey("payInfo")) {
						Context c = getContext();
						PayInfo payInfo = (PayInfo) JSONUtils.castObject(data.get("payInfo"), PayInfo.class);
						if (payInfo != null &&  c instanceof Activity) {
							PayLauncher.pay((Activity) c, payChannel, PayMethods.getPayPayload(payInfo, payChannel),new PayResultCallback(payOrder));
						}
					}
				}
			}
		});
	}

	/**
	 * Loads the order's callback URL with the pay status (2 on success, 3 on failure) and the
	 * order's state header when it has one.
	 */
	private void notifyPayResult(int payResult, PeripheryOrder payOrder) {
        Map<String, String> headers = new HashMap<String, String>();
    	if (payOrder.getKomovieState() != null) {
    		headers.put("Komovie-State", payOrder.getKomovieState());
    	}
        headers.put("Komovie-Paystatus", payResult + "");
        loadUrl(payOrder.getCallback_url(), headers);
	}

	class PayResultCallback implements PayCallback {

		private PeripheryOrder payOrder;

		PayResultCallback(PeripheryOrder payOrder) {
			this.payOrder = payOrder;
		}

		@Override
		public void onSuccess(String channel, String result) {
			notifyPayResult(2, payOrder);
		}

		/**
		 * Tips and cancellations post nothing back to the page.
		 */
		@Override
		public void onTip(String channel, String result) {
		}

		@Override
		public void onFailure(String channel, String result) {
			notifyPayResult(3, payOrder);
		}

		@Override
		public void onCancel(String channel) {
		}
	}

	// 登录成功后加载回调地址
	public void onLoginSucceedResult(String userInfo) {
		if(!TextUtils.isEmpty(userInfo)){
			loadUrl(userInfo);
		}
	}

	// 登录失败且当前没有页面时，返回上一页或关闭页面
	public void onLoginFailedResult(String num) {
		// Acts only when no page is loaded: it goes back if it can, and otherwise finishes the
		// hosting Activity unless it is already finishing.
		if (TextUtils.isEmpty(getUrl())) {
			if (canGoBack()) {
				goBack();
			} else if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
				((Activity) getContext()).finish();
			}
		}
	}

}
