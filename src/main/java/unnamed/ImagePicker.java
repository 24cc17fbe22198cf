/*
 * Drives a pick-or-capture-then-crop flow for one image. pickFromGallery or captureFromCamera
 * launches an external activity, the host forwards its onActivityResult here, and a successful
 * pick or capture is handed to UCrop for cropping to the configured width and height. A finished
 * crop is announced twice, as a StringEvent on the default EventBus and through ImagePickListener,
 * and errors at each stage go to onError. A Fragment host, when given, is used to launch
 * activities, with the Activity as fallback. The camera writes to one fixed temp file that is
 * reset before each capture.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.brivezo.core.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;

public class ImagePicker {

    /** 请求选择图片 */
    private final static int REQUEST_PICK_IMAGE = 4000;
    /** 请求拍照 */
    private final static int REQUEST_CAPTURE_IMAGE = 4001;

    /**
     * Set only by the Fragment constructors; when non-null it launches the activities and the
     * crop, so results arrive in the fragment's onActivityResult.
     */
    private Fragment fragment;
    private Activity mActivity;

    private ImagePickListener listener;
    private int outWidth;
    private int outHeight;
    /**
     * Compression quality passed to UCrop; the shorter constructors use 100.
     */
    private int mQuality;
    private UCrop.Options cropOptions;

    public ImagePicker(Fragment fragment, int width, int height, final ImagePickListener listener) {
        this(fragment, width, height, 100, listener);
    }

    /**
     * Delegates to the Activity constructor first, so initCropOptions runs while fragment is still
     * null and getContext() returns the fragment's activity; fragment is assigned only afterwards.
     */
    public ImagePicker(Fragment fragment, int width, int height, int imageQuality, final ImagePickListener listener) {
        this(fragment.getActivity(), width, height, imageQuality, listener);
        this.fragment = fragment;
    }

    public ImagePicker(Activity activity, int width, int height, final ImagePickListener listener) {
        this(activity, width, height, 100, listener);
    }

    /**
     * initCropOptions must run last because it reads mQuality and the theme colors from the
     * context assigned above.
     */
    public ImagePicker(Activity activity, int width, int height, int imageQuality, final ImagePickListener listener) {
        this.mActivity =activity;
        this.outWidth = width;
        this.outHeight = height;
        this.mQuality = imageQuality;
        this.listener =listener;
        initCropOptions();
    }

    /**
     * 从本地图库中选择照片。
     */
    public void pickFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * 从相机拍照获取。
     */
    public void captureFromCamera() {
        // Resets the fixed temp capture file before launching the camera, so a photo left over
        // from an earlier capture is not reused.
        deleteTempFile();
        Uri tempCaptureImageUri = null;
        // From Lollipop onward the output uri is a content uri from FileProvider with the
        // authority string resource; older versions get a plain file uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String authority = mActivity.getString(R.string.file_provider_authority);

            tempCaptureImageUri = FileProvider.getUriForFile(mActivity, authority, getTempCaptureFile());
        } else {
            tempCaptureImageUri = Uri.fromFile(getTempCaptureFile());
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempCaptureImageUri);
        startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * Launches through the fragment if present, else the activity, so the result returns to the
     * component that forwards onActivityResult. If neither is set, or launching throws (for
     * example when no app handles the intent), the listener gets onError instead.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (mActivity != null) {
                mActivity.startActivityForResult(intent, requestCode);
            } else if (listener != null) {
                listener.onError(new Throwable("获取图片失败，请稍后重试..."));
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new Throwable("尝试获取图片失败，请稍后重试..."));
            }
        }
    }

    private void initCropOptions() {
        cropOptions = new UCrop.Options();
        // Only the first gesture slot allows scaling; the other two are set to NONE.
        cropOptions.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.NONE);
        cropOptions.setHideBottomControls(true);
        cropOptions.setToolbarColor(ThemeUtils.getPrimaryColor(getContext()));
        cropOptions.setStatusBarColor(ThemeUtils.getPrimaryColorDark(getContext()));
        cropOptions.setCompressionQuality(mQuality);
    }

    /**
     * Replaces the options built in the constructor wholesale, including quality and colors; it
     * must be called before cropImage to take effect.
     */
    public void setCropOptions(UCrop.Options cropOptions) {
        this.cropOptions = cropOptions;
    }

    public UCrop.Options getCropOptions() {
        return cropOptions;
    }

    /**
     * 裁剪图片
     * @param sourceUri 源图uri
     */
    public void cropImage(Uri sourceUri) {
        // Output goes to a new timestamped file under the external cache path. outWidth and
        // outHeight serve as both aspect ratio and maximum size, so 600 and 400 give a 3:2 crop no
        // larger than 600x400.
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(createCropOutputFile())))
                .withAspectRatio(outWidth, outHeight)
                .withMaxResultSize(outWidth, outHeight)
                .withOptions(cropOptions);

        // The fragment path is used when a fragment exists, so UCrop.REQUEST_CROP comes back
        // through the fragment; otherwise the activity is used. If both are null, nothing starts
        // and no callback fires.
        if (getContext() != null && fragment != null) {
            uCrop.start(getContext(), fragment);
        } else if (mActivity != null) {
            uCrop.start(mActivity);
        }
    }

    /**
     * 页面结果回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by request code, so unrelated codes pass through untouched; the host must
        // forward every result here for the flow to advance.
        if (requestCode == REQUEST_PICK_IMAGE) {// 选择本地图片结果
            if (resultCode == Activity.RESULT_OK) {
                // The picked image's uri from the result intent becomes the crop source.
                cropImage(data.getData());
            } else {
                if (listener != null) {
                    listener.onError(new Throwable("获取本地图片失败，请稍后重试..."));
                }
            }
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) { // 拍照结果返回
            if (resultCode == Activity.RESULT_OK) {
                // Rebuilds the uri from the fixed temp file that the camera was given as
                // EXTRA_OUTPUT; the camera's result intent is not read.
                String authority = mActivity.getString(R.string.file_provider_authority);
                File captureFile = getTempCaptureFile();
                cropImage(FileProvider.getUriForFile(mActivity, authority, captureFile));
            } else {
                if (listener != null) {
                    listener.onError(new Throwable("拍照失败，请稍后重试..."));
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) { // 图片裁剪后的结果
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    // The event is posted before the listener is called, so EventBus subscribers
                    // receive the cropped file's uri as text and the listener receives the Uri
                    // itself.
                    EventBusHelper.post2(new StringEvent(resultUri.toString()));
                    if (listener != null) {
                        listener.onSuccess(resultUri);
                    }
                } else {
                    if (listener != null) {
                        Throwable error = new Throwable("图片裁剪失败");
                        listener.onError(error);
                    }
                }

            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                if (listener != null) {
                    listener.onError(cropError);
                }
            }
        }
    }

    /**
     * The fragment's context is preferred; it can be null when the fragment is detached, which is
     * why cropImage checks it before taking the fragment branch.
     */
    private Context getContext() {
        return fragment != null ? fragment.getContext() : mActivity;
    }

    /**
     * 删除临时拍照文件。
     */
    private void deleteTempFile() {
        // Only an existing file is deleted and recreated empty; an IOException from createNewFile
        // is just printed.
        File file = getTempCaptureFile();
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取保存拍照临时文件。
     */
    private File getTempCaptureFile() {
        // Fixed location files/temp_capture_image.jpg under the external storage root; mkdir
        // creates only this one directory level.
        File outDir = new File(Environment.getExternalStorageDirectory(), "files");
        if (!outDir.exists()) {
            outDir.mkdir();
        }
        return new File(outDir, "temp_capture_image.jpg");
    }

    /**
     * The millisecond timestamp gives each crop its own output file, so earlier results are not
     * overwritten.
     */
    private String createCropOutputFile() {
        return FileUtils.joinPath(CachePaths.getExternalCachePath(getContext()), "upload_image_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 获取图片回调结果。
     */
    public interface ImagePickListener {
        void onSuccess(Uri resultUri);
        void onError(Throwable e);
    }
}
