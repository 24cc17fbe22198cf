/*
 * Lets the user pick an avatar. A pulsing button opens a photo-source dialog, and the gallery and
 * camera choices first check the matching runtime permission. ImagePicker then crops the image to
 * 640×640. Permission and activity results are fed back into the same picker, which is rebuilt
 * whenever the field is null. A finished crop passes the file path to ActivityChooseSex and closes
 * this screen. The back key and swipe-back do not close it.
 */
package com.brivezo.ui.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;

import unnamed.ImagePicker;
import unnamed.PhotoSourceDialog;

public class ActivitySettingHead extends ActivityBase {
    @BindView(R.id.head_set_imgbtn)
    public ImageButton head_set_imgbtn;
    private ImagePicker imagePicker;
    private AnimatorSet headAnimatorSet;
    /**
     * Distinct request codes let onRequestPermissionsResult tell whether to resume with the
     * gallery (1006) or the camera (1005).
     */
    private int storagePermissionRequestCode = 1006;
    private int cameraPermissionRequestCode = 1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_head);
        ButterKnife.bind(this);
        startHeadAnimation();
    }

    private void startHeadAnimation() {
        // Both axes scale 1 → 1.05 → 1 over the set's 1000 ms and restart forever, giving a pulse.
        // The set is kept so onDestroy can cancel it.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(head_set_imgbtn, "scaleY", 1f, 1.05f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(head_set_imgbtn, "scaleX", 1f, 1.05f, 1f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.RESTART);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleY).with(scaleX);
        animatorSet.setDuration(1000);
        animatorSet.start();
        headAnimatorSet = animatorSet;
    }

    @OnClick({
            R.id.head_set_imgbtn,
    })
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.head_set_imgbtn:
                // The picker is created on the first tap, before the dialog shows, so the source
                // listener below can use it without a null check.
                if (null == imagePicker) {
                    imagePicker = new ImagePicker(this, 640, 640,cropCallback);
                }
                    PhotoSourceDialog.show(mContext, avatarSourceListener, "设置头像")
                            .show();

                break;
        }
    }

    private PhotoSourceDialog.PhotoSourceListener avatarSourceListener = new PhotoSourceDialog.PhotoSourceListener() {
        @Override
        public void onGalleryChosen() {
            // When the permission is missing, only the request is made and nothing opens yet;
            // onRequestPermissionsResult opens the picker once access is granted.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ActivitySettingHead.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storagePermissionRequestCode);


            } else {
                imagePicker.openGallery();

            }
        }

        @Override
        public void onCameraChosen() {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(ActivitySettingHead.this,
                        new String[]{Manifest.permission.CAMERA},
                        cameraPermissionRequestCode);


            } else {
                imagePicker.openCamera();
            }
        }
    };

    ImagePicker.ImagePickerCallback cropCallback = new ImagePicker.ImagePickerCallback() {
        @Override
        public void onImageCropped(Uri uri) {
            // Passes the cropped file's path on under extra_path and finishes, so this screen
            // stays out of the back stack.
            Intent intent = new Intent(ActivitySettingHead.this, ActivityChooseSex.class);
            intent.putExtra("extra_path", uri.getPath());
            startActivity(intent);
            finish();
        }

        @Override
        public void onCropError(Throwable e) {

        }
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity may be recreated while the permission dialog or picker screen is up,
        // leaving imagePicker null. It is rebuilt here with the same size and callback before use.
        if (null == imagePicker) {
            imagePicker = new ImagePicker(this, 640, 640, cropCallback);
        }
        // An empty grantResults, as when the request is interrupted, opens nothing; so does a
        // denial.
        if (requestCode == cameraPermissionRequestCode && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            imagePicker.openCamera();
        }
        if (requestCode == storagePermissionRequestCode && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            imagePicker.openGallery();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == imagePicker) {
            imagePicker = new ImagePicker(this, 640, 640, cropCallback);
        }
        // Results are forwarded to the picker without checking the request code.
        imagePicker.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        if (headAnimatorSet != null) {
            // Cancelling stops the endless animation from driving a destroyed view.
            headAnimatorSet.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so it does not close this screen.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
