/*
 * Shows a bitmap under a shaded overlay with a clear crop rectangle, which is centred in the view
 * at the configured aspect ratio. One finger drags the image and two fingers pinch-zoom it about
 * the crop centre. A move is rejected if the image would stop covering the crop rectangle or would
 * grow to three times its source size. onDraw recomputes the crop rectangle on every frame. It
 * upscales a source smaller than the crop area and, on the first draw after a new bitmap, fits and
 * centres it. imageMatrix is shared between touch handling and drawing. imageRect is a scratch
 * rectangle that every bounds check overwrites. getCropBitmap captures the rendered view and cuts
 * out the area inside the frame.
 */
package com.brivezo.cropper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.BitmapUtils;
import unnamed.DensityUtils;
import unnamed.R;

/**
 * A crop view which displays an image underneath a crop mask.
 */
public class CropView extends ImageView {

    private static final int NO_COLOR = -1;
    private static final int DEFAULT_STROKE_WIDTH = 2;
    private static final int DEFAULT_PADDING = 16;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    /**
     * Black with alpha 86 out of 255, so the image stays visible outside the crop area.
     */
    private static final int DEFAULT_SHADE_COLOR = Color.argb(86, 0, 0, 0);

    /**
     * Cached from sourceBitmap by updateSourceSize. These are the untransformed bounds that
     * mapImageRect and the three-times zoom limit are based on.
     */
    private int sourceWidth;
    private int sourceHeight;
    private int aspectX = 1;
    private int aspectY = 1;

    // We use a mask and porter duff to make the overlay
    private int backgroundColor;
    private int scaleRectColor = NO_COLOR;
    private int shadeColor = DEFAULT_SHADE_COLOR;
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private int padding = DEFAULT_PADDING;

    private Path cropPath = new Path();
    private Bitmap maskBitmap;

    private RectF cropRect = new RectF();
    private RectF imageRect = new RectF();

    private Bitmap sourceBitmap;
    private Bitmap shadeBitmap;

    /**
     * Set by each new bitmap and cleared in onDraw after the first centring. While it is set,
     * scaleImageToFit also applies the initial fit scale.
     */
    private boolean needsCenter = true;
    /**
     * Holds the matrix at the start of a gesture step, so a candidate transform can be tested
     * before it is copied into imageMatrix.
     */
    private Matrix tempMatrix = new Matrix();

    private float lastX = 0;
    private float lastY = 0;
    private PointF midPoint = new PointF();
    private float lastDistance = 1f;
    private Matrix tempMatrix2 = new Matrix();
    private Matrix imageMatrix = new Matrix();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * DST_OUT clears the destination wherever the source is opaque. Drawing the opaque mask over
     * the shade therefore punches the crop hole.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    int touchMode = MODE_NONE;

    public CropView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }


    /**
     * Distance between the first two pointers. It is only called for events with at least two
     * pointers down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Called once from initAttributes. It also applies the configured background colour, which
     * shows behind the image.
     */
    private void resetMatrix() {
        imageMatrix = new Matrix();
        setBackgroundColor(backgroundColor);
    }

    /**
     * Covers the whole view with shadeColor. It is created lazily in onDraw and is not recreated
     * when the view size changes.
     */
    private void createShadeBitmap(int width, int height) {
        shadeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadeBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(shadeColor);
        canvas.drawRect(0, 0, width, height, paint);
        canvas.save();
    }

    /**
     * Dimension defaults are given in dp and converted to pixels. NO_COLOR is replaced here by the
     * attribute value or white.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropView, defStyle, 0);
        backgroundColor = a.getColor(R.styleable.CropView_cv_backgroundColor, Color.BLACK);
        scaleRectColor = a.getColor(R.styleable.CropView_cv_scaleRectColor, Color.WHITE);
        shadeColor = a.getColor(R.styleable.CropView_cv_shadeColor, DEFAULT_SHADE_COLOR);
        strokeWidth = a.getDimensionPixelOffset(R.styleable.CropView_cv_scaleStrokeWidth, DensityUtils.dp2px(context, DEFAULT_STROKE_WIDTH));
        padding = a.getDimensionPixelOffset(R.styleable.CropView_cv_scalePadding, DensityUtils.dp2px(context, DEFAULT_PADDING));
        a.recycle();
        resetMatrix();
    }

    private void drawOverlay(Canvas canvas) {
        canvas.save();

        // draw alpha
        paint.reset();
        // The offscreen layer limits DST_OUT to the shade alone, so punching the hole does not
        // erase the image already drawn beneath it. restore then composites the layer onto the
        // canvas.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(shadeBitmap, 0, 0, paint);

        paint.setXfermode(xfermode);
        // The mask is exactly the crop rectangle's size, so drawing it at the rectangle's top-left
        // clears the shade over the crop area only.
        canvas.drawBitmap(maskBitmap, cropRect.left, cropRect.top, paint);
        paint.setXfermode(null);

        // draw the crop frame
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(scaleRectColor);
        // The frame is drawn inside the same layer, on top of the cleared area.
        canvas.drawRect(cropRect, paint);

        canvas.restore();
    }

    /**
     * Averages the first two pointer positions into point.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Returns true when the crop rectangle is not fully inside the image, or when the image
     * reaches three times its source size in either dimension. It also returns true when there is
     * no bitmap. As a side effect it leaves imageRect mapped by testMatrix, and onDraw relies on
     * that.
     */
    private boolean isOutOfBoundsZoom(Matrix testMatrix) {
        boolean result = true;
        if (sourceBitmap != null) {
            mapImageRect(testMatrix);

            boolean ret = !(cropRect.left >= imageRect.left
                    && cropRect.top >= imageRect.top
                    && imageRect.right >= cropRect.right
                    && imageRect.bottom >= cropRect.bottom);
            if (imageRect.width() >= sourceWidth * 3 || imageRect.height() >= sourceHeight * 3)
                return true;

            result = ret;
        }
        return result;
    }

    private void resetNeedCenter() {
        needsCenter = true;
    }

    /**
     * Only the alpha matters for DST_OUT, so the mask is filled with a fully opaque colour.
     */
    private void createMaskBitmap(int width, int height) {
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, width, height, paint);
        canvas.save();
    }

    /**
     * Accepts a zoom only if the image stays strictly larger than the crop rectangle in both
     * dimensions and below three times its source size. Position is not checked here;
     * translateToBounds corrects it afterwards.
     */
    private boolean canZoomIn(Matrix testMatrix) {
        boolean result = false;
        if (sourceBitmap != null) {
            mapImageRect(testMatrix);

            boolean ret = imageRect.width() > cropRect.width()
                    && imageRect.height() > cropRect.height();
            // never zoom beyond three times the source size
            if (imageRect.width() >= sourceWidth * 3 || imageRect.height() >= sourceHeight * 3)
                return false;

            result = ret;
        }
        return result;
    }

    private void updateSourceSize() {
        if (sourceBitmap != null) {
            sourceWidth = sourceBitmap.getWidth();
            sourceHeight = sourceBitmap.getHeight();
        }
    }

    /** 图像的宽高 */
    private void mapImageRect(Matrix mapMatrix) {
        imageRect.set(0, 0, sourceWidth, sourceHeight);
        mapMatrix.mapRect(imageRect);
    }

    /** 图像是否需要缩放适应屏幕 */
    private void scaleImageToFit() {
        // A source smaller than the crop rectangle in either dimension is replaced by an upscaled
        // copy that covers it. Example: 400x300 against a 984x738 crop gives scale 2.46 and a
        // 985x739 bitmap. On later frames the size check fails, so the fit scale below never runs
        // together with an upscale in the same call.
        if (sourceBitmap != null
                && (sourceWidth < cropRect.width() || sourceHeight < cropRect.height())) {
            float scale = Math.max(cropRect.width() / sourceWidth, cropRect.height() / sourceHeight);
            int newWidth = Math.round(sourceWidth * scale + .5f);
            int newHeight = Math.round(sourceHeight * scale + .5f);
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, newWidth, newHeight, false);
            updateSourceSize();
        } else if (sourceBitmap != null && needsCenter) {
            float imageAspect = ((float) sourceWidth) / sourceHeight;
            float cropWidth = cropRect.width();
            float widthScale = cropWidth / sourceWidth;
            float aspectScale = cropRect.height() / sourceHeight;
            // Uses the larger ratio so the image covers the crop rectangle in both dimensions.
            // Example: 2000x1000 against 984x738 gives ratios 0.492 and 0.738. It picks 0.738, so
            // the image becomes 1476x738.
            float resultScale = widthScale >= aspectScale ? widthScale : aspectScale;
            imageMatrix.postScale(resultScale, resultScale);
        }
    }

    /**
     * Checks only the horizontal axis, so a drag can still move vertically along a blocked edge.
     * The right edge must strictly pass the crop edge.
     */
    private boolean isOutOfBoundsLeftRight(Matrix testMatrix) {
        boolean result = true;
        if (sourceBitmap != null) {
            mapImageRect(testMatrix);

            boolean ret = !(cropRect.left >= imageRect.left
                    && imageRect.right > cropRect.right);
            if (imageRect.width() >= sourceWidth * 3 || imageRect.height() >= sourceHeight * 3)
                return true;

            result = ret;
        }
        return result;
    }

    /**
     * Example: getWidth() 1080 with padding 48 gives width 984. A 4:3 ratio then gives height 738.
     * Falls back to square when the height does not fit. The mask is recreated whenever the size
     * changes.
     */
    private void initCropRect() {
        int width = getWidth() - padding * 2;
        // aspectX is never zero here, because setAspectRatio forces non-positive values to 1.
        int height = width * aspectY / aspectX;
        if (height <= 0 || height > getHeight()) {
            height = width;
        }
        int left = padding;
        // Centres the crop rectangle vertically; the padding only applies on the left and right.
        int top = (getHeight() - height) / 2;
        int right = width + padding;
        int bottom = top + height;

        cropRect.set(left, top, right, bottom);

        cropPath.reset();
        cropPath.addRect(left, top, right, bottom, Path.Direction.CCW);
        if (maskBitmap == null || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height)
            createMaskBitmap(width, height);
    }

    private boolean isOutOfBoundsTopBottom(Matrix testMatrix) {
        boolean result = true;
        if (sourceBitmap != null) {
            mapImageRect(testMatrix);

            boolean ret = !(cropRect.top >= imageRect.top
                    && imageRect.bottom > cropRect.bottom);
            if (imageRect.width() >= sourceWidth * 3 || imageRect.height() >= sourceHeight * 3)
                return true;

            result = ret;
        }
        return result;
    }

    /**
     * Reads imageRect as left by the preceding canZoomIn call, which mapped the same matrix now in
     * imageMatrix, so it must run right after that check. Example: leftSpace -20 means a 20 px gap
     * inside the crop's left edge, and the image moves 20 px left.
     */
    private void translateToBounds() {
        float leftSpace = cropRect.left - imageRect.left;
        float rightSpace = imageRect.right - cropRect.right;
        float topSpace = cropRect.top - imageRect.top;
        float bottomSpace = imageRect.bottom - cropRect.bottom;

        float xDiff = 0;
        if (leftSpace < 0 || rightSpace < 0) {
            xDiff = leftSpace < 0 ? leftSpace : -rightSpace;
        }
        float yDiff = 0;
        if (topSpace < 0 || bottomSpace < 0) {
            yDiff = topSpace < 0 ? topSpace : -bottomSpace;
        }
        imageMatrix.postTranslate(xDiff, yDiff);
    }

    /**
     * Renders the view into a fresh drawing cache, overlay included, and retries once if that
     * fails. It returns null when both attempts fail.
     */
    private Bitmap getScaleBitmap() {
        destroyDrawingCache();
        buildDrawingCache();
        Bitmap bitmap = getDrawingCache();
        if (bitmap == null) {
            buildDrawingCache();
            bitmap = getDrawingCache();
            if (bitmap == null) {
                destroyDrawingCache();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * 获取裁剪区域的Bitmap。
     *
     * @return 裁剪区域的Bitmap，在裁剪之前，该Bitmap会根据{@link CropView#setImageBitmap(android.graphics.Bitmap)}
     * 方法传入的图像来进行缩放。
     */
    public Bitmap getCropBitmap() {
        Bitmap source = getScaleBitmap();
        Bitmap bitmap = null;
        if (source != null) {
            try {
                // Insets the crop by strokeWidth on every side to exclude the frame. Example: a
                // crop from 48 to 1032 with stroke 6 gives x 54 and width 972.
                int x = (int) (cropRect.left + strokeWidth);
                int y = (int) (cropRect.top + strokeWidth);
                bitmap = Bitmap.createBitmap(source, x, y, (int) (cropRect.right - x - strokeWidth), (int) (cropRect.bottom - y - strokeWidth));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both bitmaps are recreated lazily by onDraw, so the view can be attached again
        // afterwards.
        if (BitmapUtils.isValid(maskBitmap)) {
            maskBitmap.recycle();
        }
        maskBitmap = null;
        if (BitmapUtils.isValid(shadeBitmap)) {
            shadeBitmap.recycle();
        }
        shadeBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputing the crop rectangle on every frame picks up size and aspect ratio changes
        // without a separate layout hook.
        initCropRect();
        if (sourceBitmap != null) {
            // scale down if necessary
            scaleImageToFit();

            canvas.save();
            // isOutOfBoundsZoom must stay the first operand. It maps imageRect with the current
            // matrix, and the centring below reads it even when only needsCenter is true.
            if (isOutOfBoundsZoom(imageMatrix) || needsCenter) {
                needsCenter = false;
                float centerOffsetX = cropRect.centerX() - imageRect.centerX();
                float centerOffsetY = cropRect.centerY() - imageRect.centerY();
                imageMatrix.postTranslate(centerOffsetX, centerOffsetY);
            }

            canvas.drawBitmap(sourceBitmap, imageMatrix, paint);
            canvas.restore();
        }

        // The overlay is drawn last so it covers the image. It is also drawn when no bitmap is
        // set.
        if (shadeBitmap == null)
            createShadeBitmap(getWidth(), getHeight());
        drawOverlay(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = MODE_DRAG;
                lastX = event.getX();
                lastY = event.getY();
                tempMatrix.set(imageMatrix);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = MODE_ZOOM;
                lastDistance = spacing(event);
                tempMatrix.set(imageMatrix);
                midPoint(midPoint, event);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the gesture. The remaining finger does nothing until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_ZOOM) {
                    tempMatrix.set(imageMatrix);
                    float currentDistance = spacing(event);
                    // The scale is relative to the previous move. Example: 200 px to 220 px gives
                    // 1.1 about the crop centre. lastDistance advances even when the zoom is
                    // rejected, so the rejected part is not applied later.
                    float scale = currentDistance / lastDistance;
                    tempMatrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());

                    if (canZoomIn(tempMatrix)) {
                        imageMatrix.set(tempMatrix);
                        translateToBounds();
                        invalidate();
                    }
                    lastDistance = currentDistance;
                } else if (touchMode == MODE_DRAG) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    tempMatrix.set(imageMatrix); //保存正在拖动的最初的矩阵
                    tempMatrix2.set(tempMatrix);//已拖动的矩阵
                    tempMatrix2.postTranslate(dx, dy);//当前已经拖动的矩阵
                    // Each axis is blocked independently, so the image can slide along an edge it
                    // has reached.
                    if (isOutOfBoundsLeftRight(tempMatrix2))//若超出边界
                        dx = 0;
                    if (isOutOfBoundsTopBottom(tempMatrix2))
                        dy = 0;
                    if (dx != 0 || dy != 0) {
                        tempMatrix.postTranslate(dx, dy);
                        imageMatrix.set(tempMatrix);
                        invalidate();
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Returning true for every event keeps later moves of the gesture coming to this view.
        return true;
    }

    /**
     * 设置裁剪框的长宽比例。
     *
     * @param aspectX X轴长度
     * @param aspectY Y轴长度
     */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        // A non-positive value on either axis gives a square crop.
        if (this.aspectY <= 0 || this.aspectX <= 0) {
            this.aspectX = this.aspectY = 1;
        }
        invalidate();
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, 0);
    }


    /**
     * 设置裁剪图片，可以横向旋转处理
     */
    public void setImageBitmap(Bitmap bitmap, int degree) {
        // A null bitmap is ignored. Any other bitmap resets the matrix and the centring.
        if (bitmap != null) {
            resetNeedCenter();
            imageMatrix.reset();
            if (degree != 0) {
                Matrix m = new Matrix();
                // Bitmap.createBitmap with a rotation matrix sizes the result to the rotated
                // bounds, so 90 and 270 degrees swap width and height. updateSourceSize then reads
                // the new size.
                m.postRotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
            } else
                sourceBitmap = bitmap;
            updateSourceSize();
            requestLayout();
            invalidate();
        }
    }

    /**
     * @deprecated Unsupported operation. use {@link CropView#setImageBitmap(Bitmap)}
     */
    @Override
    @Deprecated
    public void setImageDrawable(Drawable drawable) {
        // Do nothing
    }

    /**
     * @deprecated Unsupported operation. use {@link CropView#setImageBitmap(Bitmap)}
     */
    @Override
    @Deprecated
    public void setImageResource(int resId) {
        // Do nothing.
    }

    /**
     * Unsupported operation. use {@link CropView#setImageBitmap(Bitmap)}
     */
    @Override
    public void setImageURI(Uri uri) {
        // Do nothing.
    }

    /**
     * @deprecated Unsupported operation.
     */
    @Override
    @Deprecated
    public void setImageMatrix(Matrix matrix) {
        // Do nothing.
    }

}
