/*
 * Bottom dialog that offers three share targets and reports each outcome as a toast. onCreate
 * binds the views and tags each target with its platform name. A click dismisses the dialog and
 * passes that tag to shareTo, which gets content from the subclass's createShareData, checks the
 * QQ client when QQ is chosen, and hands off to ShareRouter. ShareCallback turns each result into
 * a Message for ShareHandler, which shows the toast, notifies the listener on success and
 * dismisses the progress indicator.
 */
package com.brivezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.brivezo.app.App;
import com.brivezo.cinephile.R;

import unnamed.PlatformNames;
import unnamed.ProgressUtils;
import unnamed.ShareData;
import unnamed.ShareRouter;
import unnamed.ShareSdkHelper;
import unnamed.ToastUtils;

/**
 * 分享到社区
 *
 */
public abstract class ShareDialog extends Dialog {

	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAILURE = 2;
	private static final int MSG_CANCEL = 3;

	@BindView(R.id.lay_qzone) LinearLayout layQzone;
	@BindView(R.id.lay_wechat_moments) LinearLayout layWechatMoments;
	@BindView(R.id.lay_wechat) LinearLayout layWechat;
	private ShareListener listener;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * dialog, so callbacks arriving on other threads still show toasts and call the listener on
	 * that thread.
	 */
	private Handler mHandler = new ShareHandler();
	private String successMessage = "分享成功";
	private String cancelMessage = "分享已取消";
	private String failureMessage = "分享失败，请稍后重试";

	private Context mContext;

	public ShareDialog(Context context) {
		super(context, com.m7.imkfsdk.R.style.Dialog);
		this.mContext = context;
	}

	public ShareDialog(Context context, String successMsg, String failureMsg, String cancelMsg) {
		super(context, com.m7.imkfsdk.R.style.Dialog);
		this.mContext = context;
		this.successMessage = successMsg;
		this.cancelMessage = cancelMsg;
		this.failureMessage = failureMsg;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = View.inflate(getContext(), R.layout.dialog_stub_share, null);
		// Binding must come before the setTag calls, because the three layout fields stay null
		// until bind fills them.
		ButterKnife.bind(this, v);

		// The tag holds the platform name that doClick reads back and passes to shareTo.
		layWechatMoments.setTag(PlatformNames.WECHAT_MOMENTS);
		layWechat.setTag(PlatformNames.WECHAT);
		layQzone.setTag(PlatformNames.QQ);

		setContentView(v);
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setWindowAnimations(R.style.Animation_BottomEnter_Short);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@OnClick({R.id.btn_cancel, R.id.lay_qzone, R.id.lay_wechat_moments, R.id.lay_wechat}) public void doClick(View v) {
		// The dialog closes for each of the four ids; btn_cancel falls through the switch and does
		// nothing else.
		dismiss();
		switch (v.getId()) {
			case R.id.lay_wechat:
			case R.id.lay_qzone:
			case R.id.lay_wechat_moments:
				String mPlatformName = (String) v.getTag();
				shareTo(mPlatformName);
				break;
		}
	}

	/**
	 * 分享至指定分享渠道
	 *
	 * @param platform 分享渠道名称
	 */
	public void shareTo(String platform) {
		ShareCallback callback = new ShareCallback();
		ShareData data = createShareData(platform);

		// Null content is reported as a failure with an empty platform and no throwable, so arg1
		// stays 0 and the generic failure toast appears.
		if (data == null) {
			callback.onError("", null);
		} else {
			// Only QQ is checked up front; a missing WeChat client surfaces later through onError
			// with WechatClientNotExistException.
			if (PlatformNames.QQ.equals(platform)) {
				ShareSdkHelper.init(mContext);
				Platform plat = ShareSDK.getPlatform(mContext, PlatformNames.QQ);
				// This path returns without invoking the callback, so the handler never runs and
				// the progress indicator must be dismissed here.
				if (!plat.isClientValid()) {// QQ状态不可用
					ToastUtils.showShortRes(mContext, R.string.status_install_qq);
					ProgressUtils.dismissProgress();
					return;
				}
			}
			ShareRouter.share(getContext(), platform, data, callback);
		}
	}

	/**
	 * 设置自定义消息分享监听器
	 *
	 * @param listener 分享成功时回调
	 */
	public void setListener(ShareListener listener) {
		this.listener = listener;
	}

	/**
	 * Returning null makes shareTo report a failure instead of sharing.
	 */
	public abstract ShareData createShareData(String platform);

	class ShareHandler extends Handler {
		@Override public void handleMessage(Message msg) {
			if (msg.what == MSG_SUCCESS) {
				if (listener != null && msg.obj != null) {
					listener.onShareSuccess(msg.obj.toString());
				}

				ToastUtils.showShort(App.sInstance, successMessage);
			} else if (msg.what == MSG_FAILURE) {
				// -1 is set only for WechatClientNotExistException, which shows the install-WeChat
				// prompt instead of failureMessage.
				if (msg.arg1 == -1) {
					ToastUtils.showShortRes(App.sInstance, R.string.status_install_wechat);
				} else {
					ToastUtils.showShort(App.sInstance, failureMessage);
				}
			} else if (msg.what == MSG_CANCEL) {
				ToastUtils.showShort(App.sInstance, cancelMessage);
			}

			ProgressUtils.dismissProgress();
		}
	}

	class ShareCallback extends unnamed.ShareCallback.ShareCallbackAdapter {

		@Override public void onComplete(String platform) {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_SUCCESS;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}

		@Override public void onError(String platform, Throwable t) {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_FAILURE;
			if (t instanceof WechatClientNotExistException) {
				msg.arg1 = -1;
			}
			mHandler.sendMessage(msg);
		}

		@Override public void onCancel(String platform) {
			mHandler.sendEmptyMessage(MSG_CANCEL);
		}
	}

	public interface ShareListener {
		/**
		 * 分享成功
		 */
		void onShareSuccess(String platformName);
	}

}
