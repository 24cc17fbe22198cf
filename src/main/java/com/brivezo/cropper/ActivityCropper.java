/*
 * Loads an image chosen by the caller into a CropView and returns a cropped copy as a file path in
 * the activity result. onCreate reads the aspect extras, derives the size limits and stores the
 * URI before calling setContentView. setContentView triggers onContentChanged, which binds the
 * buttons and loads the image, so those fields must already be set. Loading copies non-file URIs
 * into the cache, decodes a downsampled bitmap and rotates it by its EXIF orientation. Confirm
 * writes the crop to a cache file and finishes. Subclasses can override onConfirmPressed or
 * onCancelPressed to take over either button.
 */
package com.brivezo.cropper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brivezo.app.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapUtils;
import unnamed.FileUtils;
import unnamed.R;
import unnamed.AppUtils;

/**
 * 图片裁剪Activity。
 * <p>
 * 接受的图片URI可以为FILE或者CONTENT。
 * <p>
 * 配置ASPECT_X,ASPECT_Y设置裁剪区域的比例。
 */

public class ActivityCropper extends BaseActivity implements View.OnClickListener {

    /**
     * 图片路径KEY
     */
    public static final String EXTRA_URI = "extra_uri";
    /**
     * X轴长度
     */
    public static final String ASPECT_X = "ASPECT_X";
    /**
     * Y轴长度
     */
    public static final String ASPECT_Y = "ASPECT_Y";
    /**
     * 完成后返回的图片文件路径
     */
    public static final String RESULT_KEY = "result_path";

    /**
     * Serves three roles: the default for both aspect extras, the default decode and output limit,
     * and the threshold that decides how onCreate derives maxWidth and maxHeight.
     */
    private static final int DEFAULT_ASPECT = 1000;

    private int aspectX = DEFAULT_ASPECT;
    private int aspectY = DEFAULT_ASPECT;
    /**
     * Set in onCreate and used in two places: as divisors for the decode sample size, and as the
     * target size when a large crop is scaled down.
     */
    private int maxWidth = DEFAULT_ASPECT;
    private int maxHeight = DEFAULT_ASPECT;
    private CropView cropView;
    private Uri uri;

    private static final String CONTENT_VIEW_KEY = "contentView";

    /**
     * Both size limits are divisors here, so they must be non-zero. Example: a 4000x3000 image
     * with 1000x1000 gives ratios 4 and 3. It picks 4 and decodes to 1000x750. Integer division
     * can give 0, for example 1500x500 gives ratios 1 and 0, hence the clamp to 1.
     */
    private int calculateSampleSize(int width, int height) {
        int sampleSize = 1;
        if (width > maxWidth || height > maxHeight) {
            int widthRatio = width / maxWidth;
            int heightRatio = height / maxHeight;
            sampleSize = widthRatio < heightRatio ? heightRatio : widthRatio;
        }
        if (sampleSize < 1) {
            sampleSize = 1;
        }
        return sampleSize;
    }

    /**
     * Runs from onContentChanged, so any layout set on this activity must hold all three ids or
     * the activity fails with a RuntimeException.
     */
    private void initViews() {
        View btnCancel = findViewById(R.id.crop_button_cancel);
        if (btnCancel == null) {
            throw new RuntimeException(
                    "This Activity must has one View with id: R.id.crop_button_cancel.");
        }
        btnCancel.setOnClickListener(this);

        View btnConfirm = findViewById(R.id.crop_button_confirm);
        if (btnConfirm == null) {
            throw new RuntimeException(
                    "This Activity must has one View with id: R.id.crop_button_confirm.");
        }
        btnConfirm.setOnClickListener(this);

        cropView = (CropView) findViewById(R.id.crop_image_view);

        if (cropView == null) {
            throw new RuntimeException(
                    "This Activity must has one CropView with id: R.id.crop_image_view.");
        }

        cropView.setAspectRatio(aspectX, aspectY);

        // With no URI extra the crop view stays empty, and confirm then does nothing because the
        // crop bitmap is not valid.
        if (uri != null) {
            loadImage(uri.getPath());
        }
    }

    private void loadImage(String imagePath) {

        // copy content image to file
        if (!"file".equals(uri.getScheme())) {
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(uri);
                File outputFile = new File(getCacheDir(), "temp.jpeg");
                FileUtils.saveStreamToFile(outputFile.getAbsolutePath(), in);
                imagePath = outputFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                AppUtils.closeQuietly(in);
            } // end try
        } // end if

        // Decodes in two passes. The first reads only the bounds. The second decodes with a sample
        // size from those bounds, so a large image is never fully loaded. If the bounds pass
        // fails, the width and height are -1, which gives a sample size of 1.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        opts.inSampleSize = calculateSampleSize(opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;
        Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePath, opts);
        // An undecodable file leaves the view empty and shows no error.
        if (sourceBitmap == null) {
            return;
        }
        // Only the three plain rotation tags are mapped. Every other orientation value, and an
        // EXIF read error, leaves the rotation at 0. For content URIs the tags are read from the
        // cached copy.
        int degree = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                degree = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                degree = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                degree = 270;
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropView.setImageBitmap(sourceBitmap, degree);
    }

    /**
     * 在onContentChanged()中调用，用于初始化相关Views。 如果需要自定义布局，需要实现与默认布局相同的的Id。
     * 为了方便实现自定义布局，最好能将View的Id保证一致。
     */
    @Override
    public void onContentChanged() {
        // setContentView calls this during onCreate, after the aspect, limits and URI have been
        // read.
        super.onContentChanged();
        initViews();
    }

    /**
     * 点击CancelButton后将执行该方法。
     *
     * @return true: 表示需要处理取消按钮的点击事件，且不会关闭当前界面。 false: 不处理。
     */
    protected boolean onCancelPressed() {
        // Returning false here means Cancel always finishes with RESULT_CANCELED unless a subclass
        // overrides it.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (R.id.crop_button_confirm == v.getId()) {
            // An invalid crop bitmap leaves the activity open with no result set.
            if (!onConfirmPressed()) {
                Bitmap bitmap = cropView.getCropBitmap();
                if (BitmapUtils.isValid(bitmap)) {
                    // Scales only when the width and the height both exceed the limits.
                    if (bitmap.getWidth() > maxWidth
                            && bitmap.getHeight() > maxHeight) {
                        bitmap = BitmapUtils.scaleBitmap(bitmap, maxWidth, maxHeight);
                    }
                    // The output name is fixed, so each confirm overwrites the previous result.
                    // The result path is returned even when opening the stream fails.
                    String cacheFilePath = FileUtils.joinPath(getCacheDir()
                            .getAbsolutePath(), "cropped_image.jpg");
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(cacheFilePath);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        AppUtils.closeQuietly(out);
                    }
                    Intent data = new Intent();
                    data.putExtra(RESULT_KEY, cacheFilePath);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } else if (R.id.crop_button_cancel == v.getId()) {
            if (!onCancelPressed()) {
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                finish();
            }
        }
    }

    /**
     * 点击 ConfirmButton后执行该方法。
     *
     * @return true: 表示需要处理Confirm事件 ， false: 不处理。
     */
    protected boolean onConfirmPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is added, which happens in
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        aspectX = intent.getIntExtra(ASPECT_X, DEFAULT_ASPECT);
        aspectY = intent.getIntExtra(ASPECT_Y, DEFAULT_ASPECT);
        // Example: extras 4 and 3 give larger 4, so the limits become 4*1000/4 = 1000 and 3*1000/4
        // = 750. Extras of 1920 and 1080 reach the else branch and are used as the limits
        // directly. Missing extras give 1000x1000.
        int larger = Math.max(aspectX, aspectY);
        if (larger > 0 && larger < DEFAULT_ASPECT) {
            maxWidth = aspectX * DEFAULT_ASPECT / larger;
            maxHeight = aspectY * DEFAULT_ASPECT / larger;
        } else {
            maxWidth = aspectX;
            maxHeight = aspectY;
        }
        uri = (Uri) intent.getParcelableExtra(EXTRA_URI);

        // setting content view
        try {
            // A "contentView" meta-data integer on this activity's manifest entry picks a custom
            // layout. Without it, or if the lookup fails, the default layout is used.
            ActivityInfo ai = getPackageManager().getActivityInfo(
                    getComponentName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                int contentViewId = ai.metaData.getInt(CONTENT_VIEW_KEY,
                        R.layout.lib_core_activity_copper);
                setContentView(contentViewId);
            } else {
                setContentView(R.layout.lib_core_activity_copper);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            setContentView(R.layout.lib_core_activity_copper);
        }
    }
}
