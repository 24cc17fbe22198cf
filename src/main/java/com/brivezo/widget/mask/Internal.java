/*
 * Supplies the helper types behind the mask image viewer: two callback interfaces, a toast helper
 * that shows text in a custom layout, a task that writes a bitmap to a PNG file off the UI thread,
 * and a ViewPager adapter. The adapter builds one page per item, each a zoomable PhotoView whose
 * bitmap arrives through a BitmapLoader callback while a progress bar shows. Taps on a page are
 * passed to the MaskClickListener. SaveImageTask reports its result by posting a toast back
 * through the owning layout.
 */
package com.brivezo.widget.mask;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.senab.photoview.PhotoView;
import com.brivezo.core.R;

import unnamed.AppUtil;
import unnamed.BitmapUtils;
import unnamed.BitmapLoader;
import unnamed.ItemAdapter;

public interface Internal {

    interface AdapterReadyListener {
        void onAdapterReady();
    }

    /**
     * Invoked from MaskPagerAdapter.onClick whenever any page's PhotoView is tapped.
     */
    interface MaskClickListener {
        void onClickMaskPager();
    }

    final class ToastHelper {
        /**
         * shortcut method to show text in a short toast.
         *
         * @param ctx  context
         * @param text text to show
         */
        static void showShort(Context ctx, String text) {
            show(ctx, text, Toast.LENGTH_SHORT);
        }

        static void showLong(Context ctx, String text) {
            show(ctx, text, Toast.LENGTH_LONG);
        }

        /**
         * Inflates the custom toast layout and puts the text into its view with id message, so
         * every toast from here shares one look.
         */
        private static void show(Context context, String text, int duration) {
            View toastLayout = View.inflate(context, R.layout.lib_core_mask_toast, null);
            TextView toastText = (TextView) toastLayout.findViewById(R.id.message);
            toastText.setText(text);
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(toastLayout);
            toast.show();
        }
    }

    /**
     * a task used to save a bitmap to png file.
     */
    class SaveImageTask implements Runnable {
        private final String filePath;
        private final String mFileName;
        private final MaskImageLayout layout;
        /**
         * The bitmap is held by the task until run writes it to filePath.
         */
        private Bitmap mBitmap;

        SaveImageTask(MaskImageLayout imageLayout, Bitmap bitmap, String filePath, String fileName) {
            this.layout = imageLayout;
            this.mBitmap = bitmap;
            this.filePath = filePath;
            this.mFileName = fileName;
        }

        /**
         * Runs on an executor thread, so file writing stays off the UI thread; only the toast is
         * sent back to it.
         */
        @Override
        public void run() {
            //save bitmap to given path.
            boolean success = BitmapUtils.saveBitmap(mBitmap,
                    Bitmap.CompressFormat.PNG,
                    100,
                    filePath);
            // On success the toast shows the saved path, and AppUtil is told of the new file by
            // path and name; on failure a retry message is shown instead.
            if (success) {
                showToast("图片保存成功\n" + filePath);
                AppUtil.notifyFileSaved(layout.getContext(),
                        filePath,
                        mFileName);
            } else {
                showToast("保存图片失败，请稍后重试...");
            }
        }

        private void showToast(final String message) {
            // View.post queues the toast on the layout's UI thread, because run itself is on a
            // worker thread.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showLong(layout.getContext(), message);
                }
            });
        }
    }

    /**
     * Adapter for ViewPager
     */
    class MaskPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private static final String TAG = "kkz.mask.PageAdapter";
        /**
         * Maps a position to its inflated page so destroyItem can find it; destroyed slots are set
         * to null, not removed.
         */
        private SparseArray<View> views = new SparseArray<View>();
        private MaskClickListener clickListener;
        private ItemAdapter imageAdapter;
        private BitmapLoader<String> imageLoader;

        MaskPagerAdapter(ItemAdapter itemAdapter, BitmapLoader<String> imageLoader) {
            this.imageAdapter = itemAdapter;
            this.imageLoader = imageLoader;
        }

        /**
         * Returning POSITION_NONE makes ViewPager throw away and rebuild every page when
         * notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            //always recreate pages when the data set changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout page = null;
            // With zero items no page is built, and null is returned without touching the
            // container.
            if (getCount() > 0) {
                Context context = container.getContext();
                page = (RelativeLayout) View.inflate(context,
                        R.layout.lib_core_adapter_mask_image,
                        null);

                final View progressBar = page.findViewById(R.id.progress_bar); //show progress while loading.

                ViewGroup.LayoutParams photoLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                final PhotoView photoView = new PhotoView(context);
                photoView.setLayoutParams(photoLp);
                // Double-tap zoom steps between 0.5x, 1x and 2x.
                photoView.setScaleLevels(0.5f, 1.0f, 2.0f);
                // Taps on the photo reach onClick below, which forwards them to the click
                // listener.
                photoView.setOnClickListener(this);
                page.addView(photoView);

                //load image
                String url = imageAdapter.getUrl(position);

                // Without a loader the page keeps an empty PhotoView and the progress bar is never
                // shown.
                if (imageLoader != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The callback captures this page's photoView and progressBar, so each result
                    // lands only on the page that asked for it.
                    imageLoader.load(context, url, new BitmapLoader.ImageLoadCallback<String>() {
                        @Override
                        public void onLoadFailed(String url) {
                            progressBar.setVisibility(View.GONE); //hide progress when image load fails.
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            photoView.setImageBitmap(bitmap); //set bitmap.
                            progressBar.setVisibility(View.GONE); //hide progress when image load success.
                        }
                    });
                } else {
                    Log.e(TAG, "You should set a ImageLoader factory to load image.");
                }

                //important, save View into list
                views.put(position, page);

                //add page to container.
                container.addView(page);
            }

            // The page view itself is the key object, which isViewFromObject matches by identity.
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Any exception during removal is printed and swallowed.
            try {
                View page = views.get(position);
                if (page != null) {
                    views.put(position, null); //clear it.
                    container.removeView(page);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // A null item adapter counts as zero pages.
            return (imageAdapter == null) ? 0 : imageAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClickMaskPager();
            }
        }

        void setClickListener(MaskClickListener listener) {
            this.clickListener = listener;
        }
    }
}
