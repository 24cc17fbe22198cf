/*
 * Shows and edits the signed-in user's profile: avatar, nickname and sex. Each resume fetches the
 * user again and fills the three views. Tapping a row opens a photo-source dialog, the nickname
 * editor or a bottom SexDialog; avatar and sex changes go through UserApi.update, and each
 * successful reply is saved through AccountManager and shown. Camera and album access first ask
 * for the needed runtime permission and resume the same action in onRequestPermissionsResult,
 * while the picked image returns through onActivityResult to imagePickerCallback.
 */
package com.brivezo.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.user.User;
import com.brivezo.widget.CircleImageViews;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.ImagePicker;
import unnamed.ImageDisplayer;
import unnamed.ImageRequestManager;
import unnamed.Navigator;
import unnamed.PhotoSourceDialog;
import unnamed.ResponseInfo;
import unnamed.UserApi;
import unnamed.ViewInflater;

public class ActivityModifyData extends ActivityBaseCommonTitle {
    @BindView(R.id.modify_lay_head)
    public RelativeLayout modify_lay_head;
    @BindView(R.id.modify_lay_sex)
    public RelativeLayout modify_lay_sex;
    @BindView(R.id.modify_lay_nickname)
    public RelativeLayout modify_lay_nickname;
    @BindView(R.id.modify_head_img)
    public CircleImageViews modify_head_img;
    @BindView(R.id.modify_nickname_tv)
    public TextView modify_nickname_tv;
    @BindView(R.id.modify_sex_tv)
    public TextView modify_sex_tv;
    /**
     * Created on the first tap and reused afterward.
     */
    private SexDialog sexDialog ;
    private String sex;

    /**
     * Created lazily by whichever of the head tap, permission result or activity result runs
     * first; all three build it the same way with the same callback.
     */
    private ImagePicker imagePicker;

	/**
	 * Request codes matched in onRequestPermissionsResult to resume the album or camera action
	 * once granted.
	 */
	private int writeStorageRequestCode = 1006;
	private int cameraRequestCode = 1005;
	private PhotoSourceDialog.PhotoSourceListener photoSourceCallback = new PhotoSourceDialog.PhotoSourceListener() {
		@Override
		public void onPhotoFromAlbum() {
			// The album needs write storage permission; if it is missing, the request is made and
			// the album opens from onRequestPermissionsResult on grant.
			if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(ActivityModifyData.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},writeStorageRequestCode);
			}else{
				imagePicker.onPhotoFromAlbum();
			}
		}

		@Override
		public void onPhotoFromCamera() {
			if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
				ActivityCompat.requestPermissions(ActivityModifyData.this,new String[]{Manifest.permission.CAMERA},cameraRequestCode);
			}else{
				imagePicker.onPhotoFromCamera();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_data);
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy.
        AppEventBus.register(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume lets changes made on other screens show here on return.
		loadUserInfo();
	}

    @OnClick({R.id.modify_lay_head, R.id.modify_lay_sex, R.id.modify_lay_nickname})
    public void doClick(View v) {
		switch (v.getId()){

			case R.id.modify_lay_head:

				if(imagePicker == null){
					imagePicker = new ImagePicker(ActivityModifyData.this,640,640,imagePickerCallback);
				}
				//默认裁剪宽高尺寸为640*640

				Dialog dialog = PhotoSourceDialog.show(mContext, photoSourceCallback, "设置头像");
				dialog.show();
				break;

			case R.id.modify_lay_nickname:
				// Passes the currently shown nickname to the editor.
				Navigator.toNicknameEdit(mContext,modify_nickname_tv.getText().toString());
				break;

			case R.id.modify_lay_sex:
				if(sexDialog == null)
					sexDialog = new SexDialog(mContext);
				sexDialog.show();
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(imagePicker == null){
			imagePicker = new ImagePicker(ActivityModifyData.this,640,640,imagePickerCallback);
		}
		// Only the first grant result is checked, as each request asks for one permission; a
		// denial does nothing.
		if(requestCode == cameraRequestCode && grantResults.length>0 &&grantResults[0]==PackageManager.PERMISSION_GRANTED){
			imagePicker.onPhotoFromCamera();
		}
		if(requestCode == writeStorageRequestCode && grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			imagePicker.onPhotoFromAlbum();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedCropViewEvent (AppEvents.CropViewEvent evt){
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// imagePicker is null if this activity instance never handled a head tap, as after
			// being recreated while the camera or album was open, so it is built before the result
			// is handed over.
			if(imagePicker == null){
				imagePicker = new ImagePicker(ActivityModifyData.this,640,640,imagePickerCallback);
			}
			imagePicker.onActivityResult(requestCode,resultCode,data);
		} catch (Exception e) {
			toast("设置头像失败");
		}
	}

	/**
	 * 性别修改
	 *
	 * @param sex 性别，"1" 男，"0" 女
	 */
	private void updateSex(final String sex) {
		// Only the sex argument is given; the other two are passed as null.
		UserApi.update(mContext,null, sex, null, new ApiCallback<User>() {

					@Override
					public void onSuccess(User user, ResponseInfo info) {

							saveUser(user);
							// The label follows the sex in the reply (0 female, 1 male); any other
							// value leaves it unchanged.
							if(user.getCrazyUserDetail().getSex()==0){
								modify_sex_tv.setText("女");
							}else if(user.getCrazyUserDetail().getSex()==1){
								modify_sex_tv.setText("男");
							}
					}

					@Override
					public void onFailure(int errorCode, String errorMsg, ResponseInfo info) {
						super.onFailure(errorCode, errorMsg, info);
						toast(errorMsg);
					}
				}

		);
	}

	ImagePicker.ImagePickerCallback imagePickerCallback = new ImagePicker.ImagePickerCallback() {
		@Override
		public void onImagePicked(Uri uri) {
			// Only the path of the picked uri is sent on for upload.
			updateHeadImage(uri.getPath());
		}

		@Override
		public void onError(Throwable e) {

		}
	};

	private void updateHeadImage(String headPicPath){

		// Only the head image argument is given; the other two are passed as null.
		UserApi.update(mContext,null, null, headPicPath, new ApiCallback<User>() {

					@Override
					public void onSuccess(User user, ResponseInfo info) {
						try {
							saveUser(user);

							// The view reloads only when the reply carries a non-empty image URL;
							// otherwise the old image stays.
							if (!TextUtils.isEmpty(user.getCrazyUserDetail().getHeadImg())) {
								ImageRequestManager
										.with(mContext)
										.load(user.getCrazyUserDetail().getHeadImg())
										.into(modify_head_img);
							}
						}catch (Exception e){
							toast("设置头像失败");
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMsg, ResponseInfo info) {
						toast(errorMsg);
					}
				}

		);
	}

	/**
	 * 加载用户数据
	 *
	 * void
	 */
	private void loadUserInfo() {
		// Fetches the current user by id; exceptions while filling views are swallowed, so a
		// partial user leaves some views as they were.
		UserApi.fetchUser(ActivityModifyData.this,AccountManager.getUserId(), null, false, new ApiCallback<User>() {

			@Override
			public void onSuccess(User user, ResponseInfo info) {

				try {
					if (user != null) {
						saveUser(user);
						ImageDisplayer.getInstance().display(user.getCrazyUserDetail().getHeadImg(),modify_head_img);
						modify_nickname_tv.setText(user.getCrazyUserDetail().getNickName());
						if (user.getCrazyUserDetail().getSex() == 0) {
							modify_sex_tv.setText("女");
						} else if (user.getCrazyUserDetail().getSex() == 1) {
							modify_sex_tv.setText("男");
						}
					}
				}catch (Exception e){
					//do nothing;
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ResponseInfo info) {
				toast(errorMsg);
			}
		});
	}

	private void saveUser(User user) {
		AccountManager.save(user);
	}

    /**
     * An inner class so its buttons can call updateSex on the activity.
     */
    class SexDialog extends Dialog implements View.OnClickListener {

        private Context mContext;

		public SexDialog(Context context) {
            super(context, R.style.Dialog);
            mContext = context;
        }

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			View layMain = (View) ViewInflater.inflate(mContext, R.layout.dialog_choose_sex);
            layMain.findViewById(R.id.btn_male).setOnClickListener(this);
            layMain.findViewById(R.id.btn_female).setOnClickListener(this);
            layMain.findViewById(R.id.btn_cancel).setOnClickListener(this);
			setContentView(layMain);
			setCanceledOnTouchOutside(true);
			setCancelable(true);
			// Full width and content height, sliding in at the bottom edge.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			getWindow().setWindowAnimations(R.style.Animation_PopupWindow_BottomEnter);
			getWindow().setGravity(Gravity.BOTTOM);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.btn_male:
                    // Each choice dismisses at once; the label updates later when the server
                    // replies.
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
        AppEventBus.unregister(this);
    }


}
