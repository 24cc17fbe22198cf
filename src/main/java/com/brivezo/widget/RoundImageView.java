/*
 * Shows an image with rounded corners. Each drawable with a positive intrinsic size is rendered
 * into a bitmap and wrapped in an inner drawable that paints through a bitmap shader. The inner
 * drawable reads the view's mCornerRadius and cornerType at draw time, so it shares that state
 * with the view. Drawables without an intrinsic size are passed through unchanged.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivezo.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带圆角的ImageView
 */
public class RoundImageView extends ImageView {

    /**
     * Lint check limiting arguments to the constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
        CORNER_NONE, CORNER_TOP_LEFT, CORNER_TOP_RIGHT, CORNER_BOTTOM_LEFT, CORNER_BOTTOM_RIGHT,
        CORNER_ALL
    }, flag = false)
    public @interface CornerType {}

    /**
     * Each corner is its own bit, so the values can be combined with OR; CORNER_ALL is 0x0F.
     */
    public static final int CORNER_NONE = 0x00;
    public static final int CORNER_TOP_LEFT = 0x01;
    public static final int CORNER_TOP_RIGHT = 0x02;
    public static final int CORNER_BOTTOM_LEFT = 0x04;
    public static final int CORNER_BOTTOM_RIGHT = 0x08;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    /**
     * Corner radius in pixels, used for both x and y radii.
     */
    private float mCornerRadius;
    /**
     * Bit set of the corners that should stay rounded.
     */
    private int cornerType;

    public RoundImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);

        mCornerRadius = a.getDimension(R.styleable.RoundImageView_riv_radius, 0);

        // If the attribute gives a positive radius but no corner type, all four corners are
        // rounded; otherwise none are.
        int defaultCornerType = mCornerRadius > 0 ? CORNER_ALL : CORNER_NONE;
        cornerType = a.getInteger(R.styleable.RoundImageView_riv_cornerType, defaultCornerType);

        a.recycle();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable newDrawable = drawable;

        final Bitmap bitmap = drawableToBitmap(drawable);
        // A null result, meaning a null drawable or one with no positive intrinsic size, leaves
        // the original drawable in place.
        if (bitmap != null) {
            newDrawable = new RoundBitmapDrawable(drawableToBitmap(drawable));
        }

        super.setImageDrawable(newDrawable);
    }

    /**
     * Only the fields change; RoundBitmapDrawable.draw reads them on its next draw.
     */
    public void setCornerRadius(int radius, @CornerType int type) {
        mCornerRadius = radius;
        cornerType = type;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Opaque drawables use RGB_565, with no alpha and 2 bytes per pixel; anything else
            // uses ARGB_8888 to keep transparency.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            // The bounds are set to the intrinsic size so the drawable fills the bitmap; this also
            // changes the bounds of the caller's drawable.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Inner class, so draw can read the view's radius and corner type directly.
     */
    class RoundBitmapDrawable extends Drawable {

        private final RectF mRect = new RectF();
        private final BitmapShader bitmapShader;
        private final Paint paint;

        /**
         * Only its width and height are used, as the source size for scaling.
         */
        private RectF bitmapRect;

        RoundBitmapDrawable(Bitmap bitmap) {
            // CLAMP stretches edge pixels beyond the bitmap, though the center-crop scale in
            // onBoundsChange always covers the bounds.
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP , Shader.TileMode.CLAMP);

            bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);

            float dx = 0;
            float dy = 0;

            float bitmapWidth = bitmapRect.width();
            float bitmapHeight = bitmapRect.height();
            int boundsWidth = bounds.width();
            int boundsHeight = bounds.height();

            // The drawing rectangle starts at 0,0 with the bounds' size; draw uses it for the
            // rounded shape and the corner squares.
            mRect.set(0, 0, bounds.width(), bounds.height());

            float scale;

            // Cross-multiplying compares aspect ratios without division. The scale fits the
            // tighter side, and the other side is centered and cropped. Example: bounds 200x100
            // with a 100x100 bitmap gives scale 2 and dy = (100 - 200) / 2 = -50.
            if (boundsHeight * bitmapWidth > boundsWidth * bitmapHeight) {
                scale = boundsHeight / bitmapHeight;
                dx = (boundsWidth - bitmapWidth * scale) * 0.5f;
            } else {
                scale = boundsWidth / bitmapWidth;
                dy = (boundsHeight - bitmapHeight * scale) * 0.5f;
            }

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // The offsets are rounded to whole pixels before the shader uses them.
            matrix.postTranslate(Math.round(dx), Math.round(dy));
            bitmapShader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // draw round rect all together
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, paint);

            // The mask holds the corners not meant to be rounded; for example, cornerType 0x03
            // (top corners) gives mask 0x0C, so both bottom corners are covered with squares.
            int mask = CORNER_ALL ^ cornerType;

            if ((mask & CORNER_TOP_LEFT) != 0) {
                // draw a square within top-left corner
                canvas.drawRect(0, 0, mCornerRadius, mCornerRadius, paint);
            }

            if ((mask & CORNER_TOP_RIGHT) != 0) {
                // draw a square within top-right corner
                canvas.drawRect(mRect.right - mCornerRadius, 0, mRect.right, mCornerRadius, paint);
            }

            if ((mask & CORNER_BOTTOM_LEFT) != 0) {
                // draw a square within bottom-left corner
                canvas.drawRect(0, mRect.bottom - mCornerRadius, mCornerRadius, mRect.bottom, paint);
            }

            if ((mask & CORNER_BOTTOM_RIGHT) != 0) {
                // draw a square within bottom-right corner
                canvas.drawRect(mRect.right - mCornerRadius, mRect.bottom - mCornerRadius, mRect.right, mRect.bottom, paint);
            }
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable can never report itself as
            // opaque.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and color filter go on the one paint used by every draw call, so they apply to
            // both the round rect and the squares.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
