/*
 * Draws the text itself, line by line, instead of calling the TextView's own drawing. It takes
 * line breaks from the current layout and stops at a configured maximum line count. When more
 * lines exist than are drawn, the tail of the last drawn line is replaced with "...". The maximum
 * comes from a styled attribute in the constructor or from setMaxLineCount, and both also pass it
 * to setMaxLines so the layout is limited too.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivezo.core.R;

public class EllipsizeTextView extends TextView {

    private static final String ELLIPSIS = "...";
    /**
     * Any value of 0 or below means no cap, and every layout line is drawn.
     */
    private int maxLineCount;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JustifyTextView);
        // The default of -1 leaves the count uncapped, and only a positive value is forwarded to
        // setMaxLines.
        maxLineCount = a.getInt(R.styleable.JustifyTextView_jtvMaxLine, -1);
        a.recycle();
        if (maxLineCount > 0)
            setMaxLines(maxLineCount);
    }

    public void setMaxLineCount(int maxLine) {
        maxLineCount = maxLine;
        setMaxLines(maxLine);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final TextPaint mPaint = getPaint();
        mPaint.setColor(getCurrentTextColor());
        mPaint.drawableState = getDrawableState();
        //get the inner view text
        final String mText = getText().toString();
        //y-axis
        int _ty = (int) (getPaddingTop() + getTextSize());

        final Layout mLayout = getLayout();

        if (mLayout != null) {
            final Paint.FontMetrics mFontMetrics = mPaint.getFontMetrics();
            // Rounds the font height up, then applies the layout's spacing and truncates to int:
            // descent minus ascent of 18.4 gives 19, times a multiplier of 1.2 gives 22.8, and
            // with no extra spacing the result is 22.
            final int lineHeight = (int) ((int) Math.ceil(mFontMetrics.descent - mFontMetrics.ascent)
                    * mLayout.getSpacingMultiplier() + mLayout.getSpacingAdd());

            //line count
            int lineCount = mLayout.getLineCount();
            int drawLineCount = lineCount;
            if (maxLineCount > 0 && lineCount > maxLineCount)
                drawLineCount = maxLineCount;

            for (int lineIndex = 0; lineIndex < drawLineCount; lineIndex++) {
                //get the substring of current line
                final int startIndex = mLayout.getLineStart(lineIndex);
                final int endIndex = mLayout.getLineEnd(lineIndex);
                // Layout offsets index straight into the plain string, so spans are dropped and
                // every line uses the single paint colour set above.
                String mLine = mText.substring(startIndex, endIndex);

                if (lineIndex != drawLineCount - 1) {
                    canvas.drawText(mLine, getPaddingLeft(), _ty, mPaint);
                } else {
                    //the last line draw the ELLIPSIS
                    if (lineIndex == drawLineCount - 1 && lineCount > drawLineCount) {
                        // Lines of three characters or fewer keep their text and get no ellipsis;
                        // "Hello world" (11 characters) becomes "Hello wo...".
                        if (mLine.length() - ELLIPSIS.length() > 0) {
                            mLine = mLine.substring(0, mLine.length()
                                    - ELLIPSIS.length())
                                    + ELLIPSIS;
                        }
                    }

                    canvas.drawText(mLine, getPaddingLeft(), _ty, mPaint);
                }
                // Baselines advance by one pixel less than the computed line height, so a
                // lineHeight of 22 steps 21 pixels per line.
                _ty += lineHeight - 1;
            }

        }
    }
}
