/*
 * Hosts a web page under a title bar, taking the title, URL and show-web-title flag from the
 * extras that createStartIntent puts on the launch intent. onCreate binds views, attaches the
 * WebView and chrome clients, loads the URL and registers a login subscriber; onResume restyles
 * the title bar from the URL's query parameters. Back navigation steps through web history first,
 * and the close button is shown only while history exists. Each client callback forwards to a
 * protected hook so subclasses can extend loading, error and title handling.
 */
package com.brivezo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.widget.CinephileWebView;
import com.brivezo.widget.TitleLayout;
import com.brivezo.widget.WebViewLayout;

import unnamed.StatusBarUtils;
import unnamed.AccountManager;
import unnamed.AppEvents;
import unnamed.StringUtils;

public class ActivityWebView extends ActivityBase implements OnClickListener {
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_URL = "extra_url";
	public static final String EXTRA_SHOW_WEB_TITLE = "extra_show_web_title";

	@BindView(R.id.lay_title_bar)
	public TitleLayout layTitleBar;
	@BindView(R.id.web_view)
	public CinephileWebView webView;
	@BindView(R.id.btn_close)
	public Button btnClose;
	@BindView(R.id.lay_web_view)
	public WebViewLayout layWebView;

	/**
	 * Read from the launch intent in onCreate; url is parsed again on each resume to style the
	 * title bar.
	 */
	protected String title;
	protected String url;
	protected boolean showWebTitle;

	/**
	 * Builds the intent carrying the three extras that onCreate reads. showTitle becomes
	 * showWebTitle, which defaults to false when the extra is absent.
	 */
	public static Intent createStartIntent(@NonNull Context context,
										   String title, String url, boolean showTitle) {
		Intent starter = new Intent(context, ActivityWebView.class);
		starter.putExtra(EXTRA_TITLE, title);
		starter.putExtra(EXTRA_URL, url);
		starter.putExtra(EXTRA_SHOW_WEB_TITLE, showTitle);

		return starter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		title = intent.getStringExtra(EXTRA_TITLE);
		url = intent.getStringExtra(EXTRA_URL);
		showWebTitle = intent.getBooleanExtra(EXTRA_SHOW_WEB_TITLE, false);

		initViews();
		initContent();

		// Paired with unregisterLoginSubscriber in onDestroy.
		registerLoginSubscriber();
	}

	private void initViews() {
		layTitleBar.setBackClickListener(backClickListener);
		layTitleBar.setTitlePaddingHorizontal(dimen2px(com.brivezo.core.R.dimen.dp36));

		btnClose.setOnClickListener(this);

		webView.addWebViewClient(webViewClient);
		webView.addWebChromeClient(webChromeClient);
	}

	private void initContent() {
		if (!TextUtils.isEmpty(title)) {
			layTitleBar.setTitle(title);
		}

		if (!TextUtils.isEmpty(url)) {
			layWebView.loadUrl(url);
		}

		updateBackButton();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the web view reports a download URL, the activity finishes instead of resuming the
		// page.
		if (webView.isDownloadUrl()) {
			finish();
		}

		webView.onResume();

		updateTitleBarStyle();
	}

	@Override
	protected void onPause() {
		super.onPause();

		webView.onPause();

		// Sets the account manager's login callback for this context to null while the activity is
		// paused.
		AccountManager.setLoginCallback(mContext, null);
	}

	/**
	 * 根据链接参数设置标题栏颜色
	 */
	private void updateTitleBarStyle() {
		// naviBarTintColorIsBlack, false by default, picks dark or white for the back icon and
		// title. naviBarBgColor sets the bar and status bar colour. The colour is lower-cased and
		// "0x" becomes "#", so "0xFF3366" parses as "#ff3366". A value that cannot be parsed is
		// logged and the background is left unchanged.
		if (!StringUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			boolean isBlackIcon = uri.getBooleanQueryParameter("naviBarTintColorIsBlack", false);
			String colorName = uri.getQueryParameter("naviBarBgColor");
			if (isBlackIcon) {
				layTitleBar.setBackViewColor(color(R.color.app_title_bar_background));
				layTitleBar.setTitleColor(color(R.color.app_title_bar_background));
			} else {
				layTitleBar.setBackViewColor(color(R.color.white));
				layTitleBar.setTitleColor(color(R.color.white));
			}

			if (!StringUtils.isEmpty(colorName)) {
				String newColor = colorName.toLowerCase();

				try {
					int color = Color.parseColor(newColor.replace("0x", "#"));

					StatusBarUtils.setColor(this, color);
					layTitleBar.setBackgroundColor(color);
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
		performBack(0);
	}

	private void updateBackButton() {
		// The close button and dp32 title padding appear only while web history exists; otherwise
		// the button is hidden and the padding is zero.
		if (webView.canGoBack()) {
			btnClose.setVisibility(View.VISIBLE);
			layTitleBar.setTitlePaddingHorizontal(dimen2px(com.brivezo.core.R.dimen.dp32));
		} else {
			btnClose.setVisibility(View.GONE);
			layTitleBar.setTitlePaddingHorizontal(0);
		}
	}

	@Override
	public void performBackPressed() {
		// Steps back through web history before falling back to the base back behaviour.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.performBackPressed();
		}
	}

	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			performBackPressed();
		}
	};

	/**
	 * Each callback forwards to a protected hook. A URL load is overridden when the hook returns
	 * true; otherwise the default decision applies.
	 */
	private final WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return onWebViewShouldOverrideLoading(view, url)
					|| super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			onWebViewPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			onWebViewPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
									String failingUrl) {
			onWebViewReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			onWebViewLoadResource(view, url);
		}

	};

	/**
	 * Progress and title callbacks forward to protected hooks in the same way.
	 */
	private final WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			onWebViewProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			onWebViewReceivedTitle(view, title);
		}

	};

	protected boolean onWebViewShouldOverrideLoading(WebView webView, String url) {
		return false;
	}

	protected void onWebViewPageStarted(WebView webView, String url, Bitmap favicon) {
		updateBackButton();
	}

	/**
	 * The back button state is refreshed, and when showWebTitle is set, the page's final title
	 * replaces the bar title if it is non-empty and different.
	 */
	protected void onWebViewPageFinished(WebView webView, String url) {
		updateBackButton();

		if (showWebTitle) {
			String title = this.webView.getTitle();
			if (!StringUtils.isEmpty(title) && !title.equals(layTitleBar.getTitle())) {
				layTitleBar.setTitle(title);
			}
		}
	}

	protected void onWebViewReceivedError(WebView webView, int errorCode, String description,
										  String failingUrl) {
	}

	protected void onWebViewLoadResource(WebView webView, String url) {
	}

	protected void onWebViewProgressChanged(WebView webView, int newProgress) {
	}

	protected void onWebViewReceivedTitle(WebView webView, String newTitle) {
		if (showWebTitle) {
			layTitleBar.setTitle(newTitle);
		}
	}

	/**
	 * Login results are passed to the web view together with the event's extra data.
	 */
	@Override
	protected void performLoginSucceed(AppEvents.LoginEvent event) {
		webView.onLoginSucceedResult(event.extra);
	}

	@Override
	protected void performLoginFailed(AppEvents.LoginEvent event) {
		webView.onLoginFailedResult(event.extra);
	}
}
