package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.brivezo.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DensityUtils;

/**
 * Edit text that supports display a clearable button when focus and has text.<br>
 * This also supports use with password input.<br>
 * This also supports split input with spacing.
 */
public class ClearableEditText extends EditText {
    /**
     * Indicate edit text's input does not split.<br>
     * i.e., when user input a string, the edit text shows string only.
     */
    public static final int SPLIT_MODE_NONE = 0;

    /**
     * Indicate edit text's input is split by displaying a special character between input parts.<br>
     * The character and part lengths are determined by calling method {@link #setSplitMode(int, int...)} and {@link #setSplitChar(String)}.<br>
     * The part lengths are applied once; input beyond their sum is dropped.
     */
    public static final int SPLIT_MODE_MATCH = 1;

    /**
     * Indicate edit text's input is split by displaying a special character between input parts.<br>
     * The character and part lengths are determined by calling method {@link #setSplitMode(int, int...)} and {@link #setSplitChar(String)}.<br>
     * The part lengths are repeated until the whole input is split.
     */
    public static final int SPLIT_MODE_CIRCLE = 2;

    /**
     * Retained only in source; marks int fields and parameters that hold one of the SPLIT_MODE_*
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SplitMode {
    }

    /**
     * Set on ACTION_DOWN inside a button area and cleared when ACTION_UP performs the action.
     */
    private AtomicBoolean clearPressed = new AtomicBoolean();
    private AtomicBoolean passwdPressed = new AtomicBoolean();
    private Rect clearBounds = new Rect();
    private Rect clearTouchBounds = new Rect();
    private Rect passwdDrawBounds = new Rect();
    /**
     * Hit area in view coordinates without scroll. passwdDrawBounds is the same rectangle shifted
     * by scrollX for drawing.
     */
    private Rect passwdBounds = new Rect();
    private boolean boundsDirty;
    private boolean hasFocus;
    private Drawable clearDrawable;
    private Drawable showPasswordDrawable;
    private Drawable hidePasswordDrawable;
    private boolean passwdInput = false;
    private boolean passwdHidden = true;

    /**
     * -1 means the right padding from the layout has not been captured yet. It is captured once,
     * before updatePadding widens it, so repeated draws do not keep adding to it.
     */
    private int rightPadding = -1;

    private @SplitMode int splitMode = SPLIT_MODE_NONE;
    private String splitChar = " "; // default use space as split char
    private int[] splitIndices;
    /**
     * True while applySplit's own setText is re-entering onTextChanged.
     */
    private boolean splitting;

    public ClearableEditText(Context context) {
        super(context);

        passwdInput = false;

        loadAttributes(context, null, 0);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs, R.attr.clearableEditTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs, defStyle);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ClearableEditText, defStyle, 0);

        clearDrawable = a.getDrawable(R.styleable.ClearableEditText_clearButton);
        passwdInput = a.getBoolean(R.styleable.ClearableEditText_passwdInput, false);
        if (passwdInput) {
            showPasswordDrawable = a.getDrawable(R.styleable.ClearableEditText_passwdShowButton);
            hidePasswordDrawable = a.getDrawable(R.styleable.ClearableEditText_passwdHideButton);
        }

        a.recycle();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        this.hasFocus = focused;
        if (!focused && !passwdHidden) {
            //hide password
            togglePasswordVisibility();
        }
        invalidate();
    }

    /**
     * Forces computeBounds on the next draw, for example after the drawables or size change.
     */
    void invalidateBounds() {
        boundsDirty = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsDirty = true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Bounds are also recomputed while clearBounds is empty, such as before the first layout
        // gives a size. Without a clear drawable it stays empty, so this runs on every draw.
        if (boundsDirty || clearBounds.width() <= 0 || clearBounds.height() <= 0) {
            computeBounds();
            boundsDirty = false;
        }
        // Runs on every draw so the text never runs under the buttons.
        updatePadding();

        // Buttons are drawn only while focused and non-empty. Their hit areas stay set either way,
        // but touches are checked only when focused.
        if (hasFocus && getText().length() > 0) {
            // The canvas is translated by scrollX for scrolled text. Adding it keeps the icons
            // fixed at the right edge of the view.
            int scrollX = getScrollX();
            int left = clearBounds.left + scrollX;
            int top = clearBounds.top;
            int right = clearBounds.right + scrollX;
            int bottom = clearBounds.bottom;
            if (clearDrawable != null) {
                clearDrawable.setBounds(left, top, right, bottom);
                clearDrawable.draw(canvas);
            }
            if (passwdInput) {
                if (showPasswordDrawable != null && hidePasswordDrawable != null) {
                    passwdDrawBounds.set(
                            passwdBounds.left + scrollX
                            , passwdBounds.top
                            , passwdBounds.right + scrollX
                            , passwdBounds.bottom);
                    showPasswordDrawable.setBounds(passwdDrawBounds);
                    hidePasswordDrawable.setBounds(passwdDrawBounds);

                    if (!passwdHidden) {
                        showPasswordDrawable.draw(canvas);
                    } else {
                        hidePasswordDrawable.draw(canvas);
                    }
                }
            }
        }

        super.onDraw(canvas);

    }

    private void updatePadding() {
        // With empty input the padding is left as it was last set.
        if (length() > 0) {
            final int padding =
                    DensityUtils.dp2px(getContext(), 6.0F);

            // At least 6dp. With 6dp = 12px, a 48px clear icon and a 48px eye icon, password mode
            // gives 12 + 36 + 96 = 144px. Without password mode it gives 12 + 12 + 48 = 72px.
            int rp = rightPadding < padding ? padding : rightPadding;

            if (passwdInput) {
                //right + clear button + show password + padding(show password to clear button) + padding(to user input text)
                rp += padding * 3 + (clearBounds.width()
                        + passwdBounds.width());
            } else {
                //right + clear button + padding
                rp += padding + clearBounds.width();
            }

            setPadding(
                    getPaddingLeft(),
                    getPaddingTop(),
                    rp,
                    getPaddingBottom()
            );
        }
    }

    private void computeBounds() {
        final int padding =
                DensityUtils.dp2px(getContext(), 6.0F);
        final int doublePadding = padding << 1;
        int w = getWidth(), h = getHeight();

        if (clearDrawable != null) {
            int width = clearDrawable.getIntrinsicWidth();
            int height = clearDrawable.getIntrinsicHeight();

            // nh starts at the intrinsic height. The icon is shrunk, keeping its aspect ratio,
            // when taller than the view minus top and bottom padding. With a 48x48 icon, h = 60
            // and padding = 12, the limit is 36, so the icon becomes 36x36.
            int nh = width * height / width;
            if (nh > (h - doublePadding)) {
                nh = h - doublePadding;
                width = width * nh / height;
                height = nh;
            } else {
                height = nh;
            }

            // Must be read before updatePadding first widens the right padding.
            if (rightPadding == -1) {
                rightPadding = getPaddingRight();
            }
            int rp = rightPadding < padding ? padding : rightPadding;
            int rightMargin = rp;
            int left = w - rightMargin - width;
            int top = (h - height) / 2;
            clearBounds.set(left, top, left + width, top + height);
            // The touch area is larger than the icon: from one padding left of it to the right
            // edge, over the full height.
            clearTouchBounds.set(left - padding, 0, w, h);
        } else {
            // An empty Rect never contains a point, so no clear presses register.
            clearTouchBounds.set(0, 0, 0, 0);
        }

        if (passwdInput && showPasswordDrawable != null
                && hidePasswordDrawable != null) {

            int width = showPasswordDrawable.getIntrinsicWidth();
            int height = showPasswordDrawable.getIntrinsicHeight();
            int nh = width * height / width;
            height = nh;

            // Placed left of the clear icon with a double-padding gap. This depends on clearBounds
            // computed above.
            int left = clearBounds.left - width - doublePadding;
            int top = (h - height) / 2;
            Rect rect = new Rect(left, top, left + width, top + height);

            passwdBounds.set(rect);
        } else {
            passwdBounds.set(0, 0, 0, 0);
        }

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Buttons react only while focused, matching when they are drawn.
        if (isFocused()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (clearTouchBounds.contains(x, y)) {
                    clearPressed.set(true);
                }
                if (passwdBounds.contains(x, y)) {
                    passwdPressed.set(true);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Fires on ACTION_UP wherever the finger lifts, provided the down landed in the
                // area.
                if (clearPressed.get()) {
                    clearText();
                    clearPressed.set(false);
                }
                if (passwdPressed.get()) {
                    passwdPressed.set(false);
                    togglePasswordVisibility();
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                clearPressed.set(false);
                passwdPressed.set(false);
            }
        }
        // Always passed on so the cursor and selection still follow the touch.
        return super.onTouchEvent(event);
    }

    /**
     * Clear the user input in the edit text.
     */
    private void clearText() {
        setText("");
    }

    /**
     * Toggle the password input visibility in the edit text.
     */
    private void togglePasswordVisibility() {
        if (!passwdInput) return;

        if (passwdHidden) {
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwdHidden = !passwdHidden;
        postInvalidate();
        //cursor position recover
        Editable text = getText();
        if (text != null) {
            // Changing the transformation method moves the cursor, so it is put back at the end.
            Selection.setSelection(text, text.length());
        }
    }

    /**
     * Recomputes the buttons' bounds and redraws them, e.g. after the text changed from outside.
     */
    public void refreshClearButton() {
        boundsDirty = true;
        invalidate();
    }

    /**
     * Set the clear button.
     *
     * @param resId Resource id of the clear button drawable.
     */
    public void setClearButton(int resId) {
        clearDrawable = getResources().getDrawable(resId);
        invalidateBounds();
    }

    /**
     * Set the clear button.
     *
     * @param drawable The clear button drawable
     */
    public void setClearButton(Drawable drawable) {
        clearDrawable = drawable;
        invalidateBounds();
    }

    /**
     * Set split mode status.
     *
     * @param splitMode Split mode. In order to make this edit text work with splitting input,
     *                  the values can be {@link #SPLIT_MODE_MATCH} or {@link #SPLIT_MODE_CIRCLE} only.
     * @param indices   Lengths of the input parts. With {@link #SPLIT_MODE_MATCH} the lengths are
     *                  applied once; with {@link #SPLIT_MODE_CIRCLE} they are repeated until the
     *                  whole input is split.
     * @see #setSplitChar(String)
     */
    public void setSplitMode(@SplitMode int splitMode, @NonNull int... indices) {
        this.splitMode = splitMode;
        // Kept as given and reapplied on every text change.
        this.splitIndices = indices;
        applySplit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Each edit re-splits the whole text.
        applySplit();
    }

    /**
     * Set split char to be used.
     *
     * @param splitChar The split char. The default is " " (blank char).
     */
    public void setSplitChar(String splitChar) {
        // Separators already in the text are removed and the text is split again with the new char.
        String oldSplitChar = this.splitChar;
        this.splitChar = splitChar;
        if (splitMode != SPLIT_MODE_NONE && !oldSplitChar.equals(splitChar)) {
            setText(getText().toString().replace(oldSplitChar, ""));
        }
    }

    /**
     * Apply the split char to text.
     */
    private void applySplit() {
        if (splitMode == SPLIT_MODE_NONE ||
                splitIndices == null || splitIndices.length <= 0) return;

        // applySplit's own setText comes back here once. That nested call only resets the flag, so
        // the split is applied exactly once per edit.
        if (splitting) {
            //already splitting, avoid an infinite loop
            splitting = false;
            return;
        }
        splitting = true;

        String currentText = getText().toString();
        if (splitMode == SPLIT_MODE_MATCH) { // (n, n, n, n...)
            // Existing separators are removed first so re-splitting already split text gives the
            // same result. With parts {3, 4, 4}, "13812345678" becomes "138 1234 5678" and "1381"
            // becomes "138 1". Characters past the sum of the parts are dropped.
            currentText = currentText.replace(splitChar, "");

            int start = 0, end = 0;
            String res = "";
            for (int length : splitIndices) {
                end = end + length;
                end = Math.min(end, currentText.length());
                // Once start passes the text length, the remaining parts are skipped.
                if (start > end) {
                    break;
                }
                String sub = currentText.substring(start, end);
                res += sub;
                if (end < currentText.length())
                    res += splitChar;
                start = start + length;
            }
            if (res.endsWith(splitChar))
                res = res.substring(0, res.length() - splitChar.length());

            // Re-enters onTextChanged, which clears the splitting flag. The cursor is then moved
            // to the end, even when the edit was in the middle.
            setText(res);
            setSelection(res.length());

        } else if (splitMode == SPLIT_MODE_CIRCLE) { // (n, n, n..., n)
            // Parts repeat until the text is used up. With parts {4}, "1234567890" becomes "1234
            // 5678 90".
            currentText = currentText.replace(splitChar, "");

            int start = 0, end = 0, len = 0;
            String res = "";
            while (len < currentText.length()) {
                start = end;
                for (int length : splitIndices) {
                    end = end + length;
                    end = Math.min(end, currentText.length());
                    if (start > end) {
                        break;
                    }
                    String sub = currentText.substring(start, end);
                    res += sub;
                    // Counts the full part length, not the chars taken, so no separator follows a
                    // short final part.
                    len += length;
                    if (len < currentText.length())
                        res += splitChar;

                    start = start + length;
                }
            }

            setText(res);
            setSelection(res.length());

        }
    }
}
