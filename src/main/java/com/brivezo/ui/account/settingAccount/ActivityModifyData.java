/*
 * Profile editing screen that shows the head image, nickname and sex fetched from the server on
 * each onResume and lets the user change them. A head change goes through a pick dialog, runtime
 * permission checks and an ImagePicker that crops to 640x640 and hands a Uri to cropListener,
 * which uploads it. A sex change goes through SexDialog, and nickname editing opens another
 * screen. Both uploads call UserApi.addUserInfo with null for the fields left unchanged, then
 * store the returned user in UserSession and refresh the view. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.brivezo.ui.account.settingAccount;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.user.User;
import com.brivezo.ui.common.ActivityBaseCommonTitle;
import com.brivezo.widget.RoundImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.UserSession;
import unnamed.ImagePicker;
import unnamed.PickImageDialog;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.ImageLoader;
import unnamed.SimpleCallback;
import unnamed.UserApi;
import unnamed.HttpResponse;
import unnamed.ActivityLauncher;
import unnamed.CropOptionsFactory;

public class ActivityModifyData extends ActivityBaseCommonTitle {

	@BindView(R.id.modify_head_img)
	RoundImageView modify_head_img;
	@BindView(R.id.modify_nickname_tv)
	TextView modify_nickname_tv;
	@BindView(R.id.modify_sex_tv)
	TextView modify_sex_tv;
	/**
	 * The dialog is created on the first tap and reused after that.
	 */
	private SexDialog sexDialog;
	/** 处理图片的对象 */
	private ImagePicker cropper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_data);
		ButterKnife.bind(this);
		// This registration pairs with the unregister call in onDestroy; onReceivedCropViewEvent
		// is the subscriber.
		EventBusHelper.register(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made on other screens, such as the nickname
		// screen.
		loadUserInfo();
	}

	@OnClick({R.id.modify_lay_head,R.id.modify_lay_nickname,R.id.modify_lay_sex})
	public void doClick(View view){
		switch (view.getId()){
			case R.id.modify_lay_head://上传头像
				// The picker must exist before the dialog shows, because the dialog callbacks call
				// it directly.
				ensureCropper();
				// 显示选择头像的对话框
				PickImageDialog.create(this,pickerListener,"设置头像").show();

				break;
			case R.id.modify_lay_nickname://昵称
				// The current nickname text is passed on as the starting value for the editing
				// screen.
				ActivityLauncher.openModifyNickName(this, modify_nickname_tv.getText().toString());
				break;
			case R.id.modify_lay_sex://性别
				if(sexDialog == null){
					sexDialog = new SexDialog(this);
				}
				sexDialog.show();
				break;
		}
	}
	// 请求调起相机权限码
	private static final int REQUEST_CAMERA_PERMISSION = 1005;
	// 请求存储权限码
	private static final int REQUEST_STORAGE_PERMISSION = 1006;
	/**
	 * Each choice checks the permissions it needs. If any is missing it requests them and the
	 * action resumes in onRequestPermissionsResult; otherwise it starts at once.
	 */
	private PickImageDialog.PickImageCallback pickerListener = new PickImageDialog.PickImageCallback() {

		@Override
		public void onPickFromPhotos() {
			if (ContextCompat.checkSelfPermission(ActivityModifyData.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ActivityModifyData.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
			} else {
				cropper.pickFromGallery();
			}
		}

		@Override
		public void onPickFromCamera() {
			// The camera needs both camera and storage permission, and if either is missing both
			// are requested under REQUEST_CAMERA_PERMISSION.
			if (ContextCompat.checkSelfPermission(ActivityModifyData.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(ActivityModifyData.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ActivityModifyData.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
			} else {
				cropper.captureFromCamera();
			}
		}
	};
	/**
	 * 图片裁剪的监听器
	 * <br>
	 * 裁剪成功后, 上传头像, 如果头像修改成功, 则也同步修改界面上的头像
	 */
	ImagePicker.ImagePickListener cropListener = new ImagePicker.ImagePickListener() {

		@Override
		public void onSuccess(Uri uri) {
			// The cropped file's path is uploaded as the new head image.
			uploadHead(uri.getPath());
		}

		// Errors from picking or cropping are dropped without any message.
		@Override
		public void onError(Throwable throwable) {
		}
	};
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ensureCropper();
		// Grant entries follow the order of the request, camera then storage, and both must be
		// granted.
		if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			cropper.captureFromCamera();
		}
		// A request that is not granted does nothing and shows no message.
		if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			cropper.pickFromGallery();
		}
	}

	/**
	 * Builds the picker on first use. The field can also be null in a result, for example after the
	 * activity is recreated while picking; it is rebuilt before the result is forwarded.
	 */
	private void ensureCropper() {
		if (cropper == null) {
			// 如果还没有创建过处理图片的对象
			cropper = new ImagePicker(this, 640, 640, cropListener);
			cropper.setCropOptions(CropOptionsFactory.createCropOptions(this));
		}
	}

	/**
	 * This runs on the main thread when a DismissEvent is posted and does nothing with it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedCropViewEvent(EventMessages.DismissEvent event) {

	}

	/**
	 * 裁剪要在onActivityResult中处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ensureCropper();
		// Every activity result is forwarded to the picker together with its request code.
		cropper.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 修改性别
	 * @param s 1表示男0表示女
	 */
	private void updateSex(final String s) {
		// Only the sex is sent; nickname and image are null. The label is set from the returned
		// user, so a sex other than 0 or 1 leaves it unchanged.
		UserApi.addUserInfo(this, null, s, null, new SimpleCallback<User>() {
			@Override
			public void onSuccess(User data, HttpResponse meta) {
				UserSession.setUser(data);
				if(data.getCrazyUserDetail().getSex() == 0){
					modify_sex_tv.setText("女");
				}else if(data.getCrazyUserDetail().getSex() == 1){
					modify_sex_tv.setText("男");
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, HttpResponse meta) {
				toast(errorMsg);
			}
		});
	}
	/**
	 * 上传头像
	 */
	private void uploadHead(String path) {
		// Only the image path is sent. After the returned user is stored, the image is reloaded
		// from UserSession, and skipped when that address is empty.
		UserApi.addUserInfo(this, null, null, path, new SimpleCallback<User>() {
			@Override
			public void onSuccess(User data, HttpResponse meta) {
				// 更新用户的头像
				UserSession.setUser(data);
				if (!TextUtils.isEmpty(UserSession.getHeadImg())) {
					ImageLoader.getInstance().load(UserSession.getHeadImg(), modify_head_img);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, HttpResponse meta) {
				toast(errorMsg);
			}
		});
	}
	/**
	 * 加载用户的信息
	 */
	private void loadUserInfo() {
		// Fetches the current user's details and refreshes all three fields; a null user leaves
		// the screen as it was.
		UserApi.loadUserDetail(this, UserSession.getUserId(), null, false, new SimpleCallback<User>() {
			@Override
			public void onSuccess(User data, HttpResponse meta) {
				// 重置用户
				if (data != null) {
					UserSession.setUser(data);
					ImageLoader.getInstance().load(data.getCrazyUserDetail().getHeadimg(), modify_head_img);
					modify_nickname_tv.setText(data.getCrazyUserDetail().getNickName());
					if(data.getCrazyUserDetail().getSex() == 0){
						modify_sex_tv.setText("女");
					}else if(data.getCrazyUserDetail().getSex() == 1){
						modify_sex_tv.setText("男");
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, HttpResponse meta) {
				toast(errorMsg);
			}
		});
	}
	/**
	 * 性别选择窗口
	 */
	class SexDialog extends Dialog implements View.OnClickListener {
		private Context mContext;

		SexDialog(Context context) {
			super(context, com.m7.imkfsdk.R.style.Dialog);
			this.mContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			View contentView = View.inflate(mContext, R.layout.dialog_choose_sex, null);
			// 设置点击事件
			contentView.findViewById(R.id.btn_male).setOnClickListener(this);
			// 点击时触发事件
			contentView.findViewById(R.id.btn_female).setOnClickListener(this);
			//点击时触发事件
			contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
			setContentView(contentView);
			// Tapping outside the dialog or pressing back closes it without any change.
			setCanceledOnTouchOutside(true);
			setCancelable(true);
			if (getWindow() != null) {
				// The window is full width and only as tall as its content, anchored to the
				// bottom, and it slides in with the bottom-enter animation.
				getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				getWindow().setWindowAnimations(R.style.Animation_PopupWindow_BottomEnter);
				getWindow().setGravity(Gravity.BOTTOM);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.btn_cancel:
					dismiss();
					break;
				case R.id.btn_male:
					// These values match updateSex: "1" for male and "0" for female. The dialog
					// closes at once, without waiting for the server.
					updateSex("1");
					dismiss();
					break;
				case R.id.btn_female:
					updateSex("0");
					dismiss();
					break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This ends the EventBus subscription made in onCreate.
		EventBusHelper.unregister(this);
	}
}
