/*
 * Asks the user to choose an avatar from the gallery or the camera, then opens ActivityChooseSex
 * with the image path and closes itself. A pulsing scale animation runs on the avatar button.
 * Tapping it opens PickImageDialog, whose callback checks runtime permissions and either starts
 * ImagePicker or requests the permissions. onRequestPermissionsResult continues the pick once
 * permission is granted, and onActivityResult passes results to the picker, which reports back
 * through imagePickerListener. The back key and swipe-back are both turned off, so back navigation
 * cannot leave this screen.
 */
package com.brivezo.ui.account.settingAccount;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.ui.common.ActivityBase;

import unnamed.CropOptionsFactory;
import unnamed.ImagePicker;
import unnamed.PickImageDialog;

/**
 * 设置头像
 */
public class ActivitySettingHead extends ActivityBase {
    /**
     * These codes tell the two permission prompts apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 1005;
    private static final int REQUEST_STORAGE_PERMISSION = 1006;

    @BindView(R.id.head_set_imgbtn)
    ImageButton head_set_imgbtn;

    private ImagePicker imagePicker;
    private AnimatorSet avatarAnimSet;

    /**
     * The gallery needs only write-storage, while the camera needs both camera and storage. If
     * anything is missing, the pick waits for onRequestPermissionsResult.
     */
    private PickImageDialog.PickImageCallback permissionListener = new PickImageDialog.PickImageCallback() {
        @Override
        public void onPickFromPhotos() {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(ActivitySettingHead.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ActivitySettingHead.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            } else {
                imagePicker.pickFromGallery();
            }
        }

        @Override
        public void onPickFromCamera() {
            int hasCameraPermission = ContextCompat.checkSelfPermission(ActivitySettingHead.this, Manifest.permission.CAMERA);
            int hasStoragePermission = ContextCompat.checkSelfPermission(ActivitySettingHead.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both permissions are requested even when one is already granted, so the result array
            // always has camera at index 0 and storage at index 1, the order
            // onRequestPermissionsResult reads.
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED
                    || hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ActivitySettingHead.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSIONS);
            } else {
                imagePicker.captureFromCamera();
            }
        }
    };

    ImagePicker.ImagePickListener imagePickerListener = new ImagePicker.ImagePickListener() {
        @Override
        public void onSuccess(Uri uri) {
            Intent activityChooseSex = new Intent(ActivitySettingHead.this, ActivityChooseSex.class);
            // The picked file's path goes under the key "extra_path"; finish() removes this
            // screen, so backing out of the next screen does not return here.
            activityChooseSex.putExtra("extra_path", uri.getPath());
            startActivity(activityChooseSex);
            finish();
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_head);
        ButterKnife.bind(this);
        startAvatarAnimation();
    }

    private void startAvatarAnimation() {
        // Each axis scales 1 → 1.05 → 1, and the set's setDuration gives each cycle 1000 ms. Both
        // axes play together with infinite restart, so the button pulses evenly by 5%.
        ObjectAnimator animY = ObjectAnimator.ofFloat(head_set_imgbtn, "scaleY", 1f, 1.05f, 1f);
        ObjectAnimator animX = ObjectAnimator.ofFloat(head_set_imgbtn, "scaleX", 1f, 1.05f, 1f);
        animY.setRepeatCount(ObjectAnimator.INFINITE);
        animY.setRepeatMode(ObjectAnimator.RESTART);
        animX.setRepeatCount(ObjectAnimator.INFINITE);
        animX.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animY).with(animX);
        animSet.setDuration(1000);
        animSet.start();
        // Kept so onDestroy can cancel the infinite animation, which would otherwise keep running
        // on the button.
        avatarAnimSet = animSet;
    }

    @OnClick(R.id.head_set_imgbtn)
    public void doClick(View view) {
        // Created on the first tap (or on a result after recreation) at 640×640 and then reused.
        // onRequestPermissionsResult and onActivityResult call this instance, so it must exist
        // before the dialog opens.
        ensureImagePicker();
        PickImageDialog.create(this, permissionListener, "设置头像").show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the order of the requested permissions, and it can be empty when
        // the prompt is cancelled, so the length checks come before any index is read. A denial
        // does nothing, and the user must tap again.
        ensureImagePicker();
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.captureFromCamera();
            }
        }

        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.pickFromGallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ensureImagePicker();
        // Every result is passed on whatever its requestCode, so the picker also sees results from
        // requests it did not start.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /** Builds the picker on the first tap, or for a result that arrives after recreation. */
    private void ensureImagePicker() {
        if (imagePicker == null) {
            // The picker is built with the sizes 640 and 640 and gets its crop options once, at
            // creation; later calls reuse it unchanged.
            imagePicker = new ImagePicker(this, 640, 640, imagePickerListener);
            imagePicker.setCropOptions(CropOptionsFactory.createCropOptions(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the infinite pulse before the activity is torn down.
        if (avatarAnimSet != null) {
            avatarAnimSet.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isSwipeBackEnable() {
        // Returning false turns off the swipe-back gesture that the base class offers.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled, so the default finish-on-back never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
