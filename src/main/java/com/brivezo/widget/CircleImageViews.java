/*
 * Shows an image cropped to a circle, optionally ringed by a border. Each image setter converts
 * its drawable to a Bitmap. setup turns that bitmap into a BitmapShader, computes the border and
 * content radii from the view size and border width, and builds a centre-crop shader matrix.
 * onDraw then only fills circles with the prepared paints. setup also runs on size and
 * border-width changes, and it is deferred until init when ImageView's constructor sets an image.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivezo.cinephile.R;

/**
 * @ClassName: CircleImageViews
 * @Description 圆形imageView
 */
public class CircleImageViews extends ImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    /**
     * These are positions within the R.styleable.CircleImageViews array read by the attribute
     * constructor: the first entry is the border width and the second the border colour.
     */
    private static final int BORDER_WIDTH_INDEX = 0;
    private static final int BORDER_COLOR_INDEX = BORDER_WIDTH_INDEX + 1;

    private final RectF contentRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private int mBorderColor = DEFAULT_BORDER_COLOR;
    private int mBorderWidth = 0;

    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private int mBitmapWidth;
    private int mBitmapHeight;

    private float mBorderRadius;
    private float circleRadius;

    private boolean ready;
    /**
     * While ImageView's constructor runs, ready is false and the rects, matrix and paints are not
     * yet assigned, so setup only records pendingSetup for init to replay. Fields without
     * initializers, such as mBitmap and pendingSetup, keep what was set meanwhile.
     */
    private boolean pendingSetup;

    public CircleImageViews(Context context) {
        super(context);
        init();
    }

    public CircleImageViews(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageViews, defStyleAttr, 0);

        mBorderWidth = a.getDimensionPixelSize(BORDER_WIDTH_INDEX, 0);
        mBorderColor = a.getColor(BORDER_COLOR_INDEX, DEFAULT_BORDER_COLOR);

        a.recycle();
        init();
    }

    public CircleImageViews(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // super is called because this class's setScaleType only validates and never passes the
        // type on.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;
        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * 仅支持{@link android.widget.ImageView.ScaleType#CENTER_CROP}，其他类型会抛出异常
     */
    @Override
    public void setScaleType(final ScaleType scaleType) {
        // Passing CENTER_CROP is accepted and does nothing, since init already applied it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        // getWidth() / 2 is integer division, so a 101 px wide view is centred at 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, bitmapPaint);
        if (mBorderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mBorderRadius, mBorderPaint);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    /**
     * 设置圆边框颜色
     */
    public void setBorderColor(final int borderColor) {
        if (borderColor == this.mBorderColor) {
            return;
        }

        mBorderColor = borderColor;
        // Only the paint colour changes here; the radii do not depend on colour, so setup is not
        // needed.
        mBorderPaint.setColor(mBorderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return mBorderWidth;
    }

    /**
     * 设置圆边框宽度
     */
    public void setBorderWidth(final int borderWidth) {
        if (borderWidth == this.mBorderWidth) {
            return;
        }

        this.mBorderWidth = borderWidth;
        // Width changes both radii and the content rect, so setup recomputes them.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = toBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = toBitmap(getDrawable());
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = toBitmap(getDrawable());
        setup();
    }

    private Bitmap toBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;
        try {
            // A 1x1 bitmap is enough because the scaling matrix stretches its single pixel over
            // the whole circle.
            if (drawable instanceof ColorDrawable) {
                // Single color bitmap will be created of 1x1 pixel
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        } catch (IllegalArgumentException e) {
            // A drawable without a usable intrinsic size cannot be rasterised, so it yields null.
            bitmap = null;
        }

        return bitmap;
    }

    private void setup() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        if (mBitmap == null) {
            return;
        }

        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(mBitmapShader);

        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());

        // The stroke is centred on mBorderRadius, so half the border lies inside it: a 100 x 100
        // view with border 4 gives 48 and a ring from 46 to 50.
        mBorderRadius = Math.min((viewRect.height() - mBorderWidth) / 2.0f, (viewRect.width() - mBorderWidth) / 2.0f);

        contentRect.set(mBorderWidth, mBorderWidth, viewRect.width() - mBorderWidth, viewRect.height() - mBorderWidth);

        // Content is inset by the full border, so in the same example it spans 4 to 96 and the
        // image circle has radius 46, meeting the ring's inner edge.
        circleRadius = Math.min(contentRect.height() / 2.0f, contentRect.width() / 2.0f);

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        mShaderMatrix.set(null);
        // Comparing cross products avoids division. When the bitmap is relatively wider than the
        // content, it is scaled to the content height and shifted left; otherwise it is scaled to
        // the width and shifted up.
        if (mBitmapWidth * contentRect.height() > contentRect.width() * mBitmapHeight) {
            scale = contentRect.height() / (float) mBitmapHeight;
            // Example: a 200 x 100 bitmap in a 100 x 100 content rect gives scale 1 and dx -50,
            // cropping 50 px from each side.
            dx = (contentRect.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            scale = contentRect.width() / (float) mBitmapWidth;
            dy = (contentRect.height() - mBitmapHeight * scale) * 0.5f;
        }

        mShaderMatrix.setScale(scale, scale);
        // Adding 0.5 and casting makes the offsets whole pixels; dx -50 becomes -49 because the
        // cast truncates toward zero.
        dx = (int) (dx + 0.5f);
        dy = (int) (dy + 0.5f);
        // The border width is added because contentRect starts that far from the view's top-left
        // corner, where the shader's origin lies.
        mShaderMatrix.postTranslate(dx + mBorderWidth, dy + mBorderWidth);

        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }

}
