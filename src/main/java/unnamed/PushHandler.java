/*
 * Handles push messages: it registers the device token with the server, turns incoming payloads
 * into local notifications, and routes a tapped message to a web page or an in-app link.
 * handleMessage reads pushType from the JSON body to override the message type. It builds the
 * notification text from a reply payload or from the message title and sets the open target that
 * openPushMessage later follows. initialize only starts a background thread that enables request
 * caching and clears the image disk cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.app.App;
import com.brivezo.library.push.getui.GetuiMessage;
import com.brivezo.model.comment.MsgReply;
import com.brivezo.model.helper.CommentHelper;
import com.brivezo.net.cache.RequestCacheManager;

import java.util.Locale;

public class PushHandler {

	private static final String TAG = "sample.push.PushHandler";

	public static final String TYPE_REPLY = "200";      //评论
	public static final String TYPE_TITLE = "400";      //通知


	/**
	 * An empty or null token is only logged and is not bound.
	 */
	public static void registerDeviceToken(Context context, String deviceToken) {
		if (!TextUtils.isEmpty(deviceToken)) {
			Log.e("deviceToken", "" + deviceToken);
			MiscApi.bindPushClient(context, deviceToken);
		} else {
			Log.e("deviceToken", "" + null);
		}
	}

	public static void initialize(Context context) {
		warmUpCaches();
	}


	public static void handleMessage(Context context, GetuiMessage msg) {
		JSONObject msgContent = JSONUtils.parseJsonObject(new String(msg.rawBuf));
		if (msgContent.containsKey("pushType")) {
			msg.setType(msgContent.getString("pushType"));
		}
		String aim = null;
		if (TYPE_REPLY.equals(msg.type)) { //回复消息
			MsgReply reply = (MsgReply) JSONUtils
					.parseJson(msgContent.getString("content"), MsgReply.class);
			if (reply != null) {
				aim = CommentHelper.commentNotification(reply);
			}
			msg.setOpen("kkzcinephile://app/page?androidpage=ActivityCommentReply");

		}

		// A notice uses its title as text only when it also has an open target. Messages of other
		// types, or messages without text, show no notification.
		if (TYPE_TITLE.equals(msg.type) && !TextUtils.isEmpty(msg.title) && !TextUtils.isEmpty(msg.open)) {
			aim = msg.title;
		}

		if (!TextUtils.isEmpty(aim)) {
			NotificationHelper.getInstance().showNotification(context, aim, msg);
		}
		AppLog.error(TAG, "message: " + msg.toString());
	}



	public static void openPushMessage(Context context, GetuiMessage msg) {
		AppLog.info(TAG, "openPushActivity: " + msg);

		if (!TextUtils.isEmpty(msg.open)) {
			String lowerOpen = msg.open.toLowerCase(Locale.getDefault());
			if (lowerOpen.startsWith("http://") || lowerOpen.startsWith("https://")) {
				ActivityLauncher.openWebPage(context, msg.text, msg.open);
			} else {
				OpenUrlHandler.openUrl(context, msg.open);
			}
		}
	}

	private static void warmUpCaches() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestCacheManager.getInstance().cacheEnable();
				ImageLoader.getInstance().clearDiskCache(App.sInstance);
			}
		}).start();
	}

}
