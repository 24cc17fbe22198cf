/*
 * After the inherited drawing, paints the area outside a rounded rectangle the size of the view
 * with the inherited shade paint. This covers the corners in a state-dependent color. The path,
 * radius, paint and color lookup come from CircleImageView.
 */
package com.brivezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

public class RoundedImageView extends CircleImageView {

    private RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());

        canvas.save();
        mPath.reset();
        // INVERSE_WINDING fills everything outside the rounded rectangle, so only the corners are
        // painted.
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
        mPath.addRoundRect(bounds, mRoundRadius, mRoundRadius, Path.Direction.CCW);
        // The shade color is read from the current view state on each draw.
        mShadePaint.setColor(getShadeColorByState());
        canvas.drawPath(mPath, mShadePaint);
        canvas.restore();
    }
}
