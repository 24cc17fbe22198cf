/*
 * Draws text itself, character by character, stretching the wrapped lines across the full content
 * width, with an optional line limit that ends the text with "...". onDraw reuses the line breaks
 * of the TextView's layout and walks lines with a running baseline. It sends justified lines to
 * drawJustifiedLine through the shared contentWidth and baselineY fields, and draws other lines as
 * they are. A line is justified when forced, or when it is not the last drawn line and does not
 * end in a newline.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivezo.core.R;

public class JustifyTextView extends TextView {

    private static final String ELLIPSIS = "...";

    /**
     * Both are recomputed at the start of each onDraw and read by drawJustifiedLine, which must
     * therefore only run from onDraw.
     */
    private int contentWidth;
    private int baselineY;

    private boolean forceJustify;
    private int maxLines;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JustifyTextView);
        forceJustify = typedArray.getBoolean(R.styleable.JustifyTextView_jtvForceJustify, false);
        // -1 means no limit; a positive value also fixes the view's height to that many lines
        // through setLines.
        maxLines = typedArray.getInt(R.styleable.JustifyTextView_jtvMaxLine, -1);
        typedArray.recycle();

        if (maxLines > 0) setLines(maxLines);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = this.getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        String text = getText().toString();
        // The first baseline is approximated as top padding plus text size rather than taken from
        // the layout.
        baselineY = getPaddingTop();
        baselineY += getTextSize();

        Layout layout = getLayout();
        if (null == layout) return;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Line step with spacing; descent minus ascent of 25 px, a multiplier of 1.2 and an add of
        // 0 give 30 px.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        int lineCount = layout.getLineCount();
        int drawLineCount;
        // With maxLines 3 and 5 laid-out lines, only 3 are drawn and the third gets the ellipsis.
        if (maxLines > 0) {
            if (lineCount > maxLines)
                drawLineCount = maxLines;
            else
                drawLineCount = lineCount;
        } else {
            drawLineCount = lineCount;
        }

        for (int i = 0; i < drawLineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);

            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);

            // The last drawn line is not justified unless forced, because a trailing short line
            // stretched to full width would spread out its characters.
            boolean drawJustified = forceJustify ||
                    (i != drawLineCount - 1) && isSoftWrapped(line);
            if (drawJustified) {
                drawJustifiedLine(canvas, line, width);
            } else {
                // When lines are cut off, the last two characters of the final drawn line give way
                // to "...". A shorter line is replaced by "..." whole.
                if (i == drawLineCount - 1 && lineCount > drawLineCount)
                    line = line.substring(0, Math.max(0, line.length() - 2)) + ELLIPSIS;
                canvas.drawText(line, getPaddingLeft(), baselineY, paint);
            }

            // Each baseline advances one pixel less than the computed step, which slightly
            // tightens the line spacing.
            baselineY += textHeight - 1;
        }
    }

    /**
     * Spreads the space left over (contentWidth minus the line's natural width) evenly after each
     * character; with a width of 300, a line width of 282 and 10 characters, endAt is 9 and each
     * gap gains 2 px.
     */
    private void drawJustifiedLine(Canvas canvas, String line, float lineWidth) {
        float startX = getPaddingLeft();

        int startAt = 0;
        // A leading pair of ASCII spaces is drawn as one unit and removed, so it takes no share of
        // the extra spacing.
        if (startsWithIndent(line)) {
            float width = StaticLayout.getDesiredWidth("  ", getPaint());
            canvas.drawText("  ", startX, baselineY, getPaint());
            startX += width;
            line = line.substring(2);
        }
        // The gap count is taken after the indent is removed but before the ideographic spaces are
        // skipped, so those two spaces still count as gaps.
        int endAt = line.length() - 1;

        // 两个空白字符分开绘制
        if (line.length() > 2
                && line.charAt(0) == '　'
                && line.charAt(1) == '　') {
            String leftTwo = line.substring(0, 2);
            float width = StaticLayout.getDesiredWidth(leftTwo, getPaint());
            canvas.drawText(leftTwo, startX, baselineY, getPaint());
            startX += width;
            startAt += 2;
        }

        float howmuch = (contentWidth - lineWidth) / (endAt);
        for (int i = startAt; i < line.length(); i++) {
            char charAt = line.charAt(i);
            String c = String.valueOf(charAt);
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, startX, baselineY, getPaint());
            startX += cw + howmuch;
        }
    }

    /**
     * Lines of three characters or fewer are never treated as indented.
     */
    private boolean startsWithIndent(String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * A line ending in a newline is a hard break; null or empty lines also count as not
     * soft-wrapped.
     */
    private boolean isSoftWrapped(String line) {
        return !(line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n');
    }
}
