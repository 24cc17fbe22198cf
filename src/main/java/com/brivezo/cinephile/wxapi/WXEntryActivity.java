/*
 * Handles requests that WeChat passes in through the ShareSDK handler base class. A get-message
 * request brings this app to the front by starting its own launch activity. A show-message request
 * only logs the extension info, and only when the payload is an app-extend object.
 */
package com.brivezo.cinephile.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import unnamed.AppLog;

public class WXEntryActivity extends WechatHandlerActivity {

	private static final String TAG = "social.WXEntryActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The launch intent is looked up from the package manager by this app's own package name, so
	 * the message content itself is not used here.
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// 打开应用的启动Activity
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// A null message, a null media object or any other media type is ignored without logging.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			AppLog.info(TAG, "Received Message from Wechat: " + obj.extInfo);
		}
	}

}
