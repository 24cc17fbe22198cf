/*
 * Draws a progress view in one of two shapes: a filled horizontal bar, or a circle outline with an
 * arc on it. Any other shape value falls back to the platform drawing. The constructors read style
 * attributes in init, and initPaints then copies them into the two shared Paint objects. Each
 * setter updates a field and its paint, then invalidates. onDraw picks the branch from
 * progressShape. Determinate mode scales the mirrored progress field against getMax().
 * Indeterminate mode draws moving segments or a spinner whose step state advances once per drawn
 * frame and requests the next frame itself.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntDef;
import android.util.AttributeSet;

import com.brivezo.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Show progress with various visual styles.
 *
 * @see R.styleable#ProgressBar
 */
public class ProgressBar extends android.widget.ProgressBar {
    /**
     * Fallback for the shape and background attributes; as a shape, 0 matches neither constant, so
     * onDraw falls through to super.onDraw.
     */
    private static final int DEFAULT_VALUE = 0;

    private int backgroundColor;// 背景色
    /**
     * Written only by setProgress and returned by getProgress, so drawing uses the raw value
     * passed in rather than the superclass state.
     */
    private int progress;// 当前进度

    /**
     * Progress and background paints.
     */
    private Paint strokePaint = new Paint();
    /**
     * Paints the full track under the progress in both shapes; its color is set only in
     * initPaints.
     */
    private Paint backgroundPaint = new Paint();
    /**
     * Frame step for drawSegments, cycling 0 to 7 and advanced once per drawn frame.
     */
    private int index = 0;
    /**
     * Spinner arc length in degrees; drawSpinner grows and shrinks it by 6 per frame.
     */
    private int sweep = 350;
    /**
     * Spinner arc start in degrees, which stays equal to limit while the arc grows.
     */
    private int startAngle = 0;
    /**
     * Whole-canvas spin added by drawSpinner, 4 degrees per frame and never reset.
     */
    private float rotation = 0;
    /**
     * Start angle held fixed during the growing phase of the spinner.
     */
    private int limit = 0;
    /**
     * Mirror of the superclass flag that onDraw checks to choose animated or static drawing.
     */
    private boolean indeterminate = false;

    // 进度条的风格
    private int progressShape;

    /**
     * Source-only lint check that restricts shape arguments to the two constants below.
     */
    @IntDef({PROGRESS_SHAPE_OVAL, PROGRESS_SHAPE_LINE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProgressShape {}

    /**
     * Round corner(oval) progress.
     */
    public static final int PROGRESS_SHAPE_OVAL = 1;
    /**
     * Horizontal(line) progress.
     */
    public static final int PROGRESS_SHAPE_LINE = 2;

    // 进度部分画笔
    private int strokeColor; // 画笔颜色
    /**
     * Besides the line width, this also sets the inset of the arc and the circle radius in the
     * oval shape.
     */
    private float strokeWidth; // 画笔宽度

    /**
     * Used only when the pb_strokeColor attribute is absent.
     */
    private static final int defaultStrokeColor = Color.argb(0xff, 0x1e, 0x88, 0xe5);

    /**
     * With no attribute set, values come only from the theme's brivezoProgressBarStyle attribute.
     */
    public ProgressBar(Context context) {
        super(context);
        init(context, null, R.attr.brivezoProgressBarStyle, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.brivezoProgressBarStyle, 0);
    }

    /**
     * defStyle goes to the superclass as its style attribute and to init as the default style
     * attribute.
     */
    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    /**
     * The fourth argument reaches only init, as the default style resource; the superclass gets
     * three arguments.
     */
    public ProgressBar(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        // Lookup order: explicit XML attributes, then the defStyle theme attribute, then the
        // defStyleAttr resource.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar, defStyle, defStyleAttr);

        progressShape = a.getInteger(R.styleable.ProgressBar_pb_shape, DEFAULT_VALUE);

        backgroundColor = a.getColor(R.styleable.ProgressBar_pb_backgroundColor, DEFAULT_VALUE);

        strokeColor = a.getColor(R.styleable.ProgressBar_pb_strokeColor, defaultStrokeColor);
        // Width falls back to 1 px when the attribute is absent.
        strokeWidth = a.getDimension(R.styleable.ProgressBar_pb_strokeWidth, 1);

        // Defaults to indeterminate when the XML attribute is absent.
        setIndeterminate(a.getBoolean(R.styleable.ProgressBar_android_indeterminate, true));

        a.recycle();

        // Must run after every field above has been read, because it copies them into the paints.
        initPaints();
    }

    /**
     * setting parameters programmatically.
     *
     * @see R.styleable#ProgressBar
     */
    public void setting(boolean indeterminate, @ProgressShape int progressShape, int strokeColor, float strokeWidth) {
        // A non-positive strokeWidth is ignored here and the previous width is kept; strokeColor
        // affects only strokePaint.
        setIndeterminate(indeterminate);

        this.progressShape = progressShape;

        this.strokeColor = strokeColor;
        strokePaint.setColor(strokeColor);
        if (strokeWidth > 0) {
            this.strokeWidth = strokeWidth;
            strokePaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setStrokeWidth(strokeWidth);
        }
        // The line shape draws rectangles and needs FILL; every other value uses STROKE so the
        // circle is drawn as a ring.
        if (progressShape == PROGRESS_SHAPE_LINE) {
            strokePaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setStyle(Paint.Style.FILL);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStyle(Paint.Style.STROKE);
        }

        invalidate();
    }

    /**
     * Only the style changes here; colors and widths stay as they were.
     */
    public void setProgressShape(@ProgressShape int progressShape) {
        this.progressShape = progressShape;

        if (progressShape == PROGRESS_SHAPE_LINE) {
            strokePaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setStyle(Paint.Style.FILL);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStyle(Paint.Style.STROKE);
        }

        invalidate();
    }

    /**
     * Sets the initial state of both paints from the attribute fields; the style follows the same
     * LINE/other rule as the setters.
     */
    private void initPaints() {
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(strokeWidth);

        if (progressShape == PROGRESS_SHAPE_LINE) {
            strokePaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setStyle(Paint.Style.FILL);
        } else {
            strokePaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * The background paint keeps its own color.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;

        strokePaint.setColor(strokeColor);

        invalidate();
    }

    /**
     * Unlike setting(), any value is accepted here, including zero or negative.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;

        strokePaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progressShape == PROGRESS_SHAPE_LINE) {
            int width = getWidth();
            int height = getHeight();
            // The full-width track is drawn first so the progress rectangle or segments cover it.
            canvas.drawRect(0, 0, width, height, backgroundPaint);

            if (indeterminate) {
                drawSegments(canvas);
                // A new frame every 40 ms, about 25 per second; each frame advances index by one.
                postInvalidateDelayed(40);
            } else {
                // Example: progress 30, max 100, width 200 gives a rectangle 60 px wide.
                canvas.drawRect(0, 0, progress * width * 1.0f / getMax(), height, strokePaint);
            }
        } else if (progressShape == PROGRESS_SHAPE_OVAL) {
            // A radius of (width - strokeWidth) / 2 keeps the whole stroke inside the view's
            // width.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - strokeWidth) * 0.5f, backgroundPaint);

            if (indeterminate) {
                drawSpinner(canvas);
                // Invalidating inside onDraw asks for the next frame with no delay, so the spinner
                // advances on every frame.
                invalidate();
            } else {
                drawProgressArc(canvas);
            }
        } else {
            // Covers any shape value other than the two constants, including the default 0.
            super.onDraw(canvas);
        }
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        // The field is set after the superclass call so onDraw sees the same value the platform
        // stores.
        super.setIndeterminate(indeterminate);

        this.indeterminate = indeterminate;

        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The superclass keeps its own state, but this.progress stores the argument unchanged,
        // even outside 0 to getMax().
        super.setProgress(progress);

        this.progress = progress;

        invalidate();
    }

    @Override
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Draws the progress arc clockwise, starting at the top.
     */
    private void drawProgressArc(Canvas canvas) {
        // Example: progress 25 with max 100 gives 90 degrees; starting at -90 and sweeping
        // positively runs clockwise.
        float arcAngel = (360 * progress) * 1.0f / (getMax());

        // Insetting by half the stroke keeps the stroke, which is centered on the oval edge,
        // inside the view.
        float inset = strokeWidth * 0.5f;
        RectF rect = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(rect, -90, arcAngel, false, strokePaint);
    }

    private void drawSegments(Canvas canvas) {
        int height = getHeight();
        // Gap and unit width scale from a 900 px design width; at 900 px the gap is 10 px and the
        // unit is 5 px.
        float segmentSpace = getWidth() * 10.0f / 900;
        float segmentSize = getWidth() * 5.0f / 900;
        // One cycle has 8 frames, matching the wrap of index after 7.
        int num = 8;
        float wValue = 260;
        float wValue_2 = 255;
        float wValue_3 = 160;
        float wValue_4 = 55;
        float wValue_5 = 10;
        // At width 900 and index 0 the widths are 5, 260, 255, 160, 55 and 10 px. d7 gets 900
        // minus those and the six gaps, 95 px. As index rises, d1 grows and d3 to d5 shrink. d2 grows
        // up to index 4, then shrinks. d6 is held at 0 once it would go negative.
        float d1 = segmentSize * (index * 2 + 1);
        float d2 = getWidth() * wValue / 900 + (index > 4 ? (num - index) * segmentSize : index * segmentSize);
        float d3 = getWidth() * wValue_2 / 900 - index * segmentSize * 2;
        float d4 = getWidth() * wValue_3 / 900 - index * segmentSize * 2;
        float d5 = getWidth() * wValue_4 / 900 - index * segmentSize;
        float d6 = getWidth() * wValue_5 / 900 - index * segmentSize < 0 ? 0 : getWidth() * wValue_5 / 900 - index * segmentSize;
        // d7 takes up the rest, so the seven segments and six gaps always fill the width; at 900
        // px and index 1, d7 = 900 - 15 - 265 - 245 - 150 - 50 - 5 - 60 = 110.
        float d7 = getWidth() - d1 - d2 - d3 - d4 - d5 - d6 - segmentSpace * 6;

        // The leftover segment d7 is drawn second, right after d1, and the rest follow in order d2
        // to d6.
        float start = 0;
        // 线段1
        canvas.drawRect(start, 0, start + d1, height, strokePaint);
        start = start + d1 + segmentSpace;
        // 线段2
        canvas.drawRect(start, 0, start + d7, height, strokePaint);
        start = start + d7 + segmentSpace;
        // 线段3
        canvas.drawRect(start, 0, start + d2, height, strokePaint);
        start = start + d2 + segmentSpace;
        // 线段4
        canvas.drawRect(start, 0, start + d3, height, strokePaint);
        start = start + d3 + segmentSpace;
        // 线段5
        canvas.drawRect(start, 0, start + d4, height, strokePaint);
        start = start + d4 + segmentSpace;
        // 线段6
        canvas.drawRect(start, 0, start + d5, height, strokePaint);
        start = start + d5 + segmentSpace;
        // 线段7
        canvas.drawRect(start, 0, start + d6, height, strokePaint);

        // The next frame draws the next step; at 40 ms per frame a full 8-step cycle takes about
        // 320 ms.
        index++;

        if (index > 7) {
            index = 0;
        }
    }

    private void drawSpinner(Canvas canvas) {
        int sweepMax = 290;
        // While start equals limit the arc grows by 6 per frame with its start fixed; for example,
        // from sweep 1 it reaches 295 after 49 frames.
        if (startAngle == limit) {
            sweep += 6;
        }
        // After reaching 290, or once the start has moved, the start advances 6 and the sweep
        // drops 6, so the end stays put while the arc shrinks.
        if (sweep >= sweepMax || startAngle > limit) {
            startAngle += 6;
            sweep -= 6;
        }
        // Once the start passes limit + 290, that angle becomes the new fixed start and the arc
        // restarts at 1 degree; for the first cycle from sweep 350, this happens at start 294.
        if (startAngle > limit + sweepMax) {
            limit = startAngle;
            startAngle = limit;
            sweep = 1;
        }
        int n = 4;
        rotation += n;
        // The whole canvas turns about the view's center, so the arc spins on top of its own
        // grow-and-shrink motion.
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);

        float inset = strokeWidth * 0.5f;
        RectF rect = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(rect, startAngle, sweep, false, strokePaint);
    }
}
