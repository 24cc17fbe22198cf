/*
 * Base for the Getui push intent service, logging each service callback. Only the client-id
 * callback has an effect: it saves a non-empty id as the device token through AppPushManager.
 */
package com.brivezo.library.push.getui;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;

import unnamed.DebugLog;
import unnamed.AppPushManager;

/**
 * 个推，核心类
 *
 */
public abstract class GTCoreIntentService extends GTIntentService {

	private static final String TAG = "kkz.push.GTService";

    @Override public void onReceiveServicePid(Context context, int pid) {
	    DebugLog.info(TAG, "onReceiveServicePid=" + pid);
    }

	/**
	 * 此方法返回client id时候会回调
	 */
	@Override public void onReceiveClientId(Context context, String clientId) {
		DebugLog.info(TAG, "get client id: " + clientId);
		// A null or empty id is skipped, so it never replaces a previously saved token.
		if (!TextUtils.isEmpty(clientId)) {
			AppPushManager.saveDeviceToken(context, clientId);
		}
	}

	@Override public void onReceiveOnlineState(Context context, boolean online) {
		DebugLog.info(TAG, "onReceiveOnlineState==" + online);
	}

	@Override public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		DebugLog.info(TAG, "onReceiveCommandResult==" + cmdMessage.toString());
	}

}
