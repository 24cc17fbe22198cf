/*
 * View helpers: inflating a ViewStub with a caller-chosen return type, measuring Chinese sample
 * text at a given text size, blocking copy and paste in an EditText, drawing a measured view into
 * a bitmap, and input filters that drop non-ASCII characters, optionally with a length limit. Each
 * method stands alone and keeps no state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

/**
 * View工具类
 *
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * 加载ViewStub并返回加载后的View
     *
     * @param viewStub 要加载的viewStub不能为空
     * @return 加载{@code viewStub}后的View
     */
    public static <T> T inflateStub(@NonNull ViewStub viewStub) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result. A ViewStub can only be inflated once, because it is replaced in its
        // parent by the inflated layout.
        return (T) viewStub.inflate();
    }

    public static int textHeight(float textSize) {
        Paint mPaint = new Paint();
        Rect mRect = new Rect();
        String text = "测试";
        mPaint.setTextSize(textSize);
        // Measures the tight ink bounds of two CJK characters, so this is a glyph height, not a
        // line height from ascent and descent.
        mPaint.getTextBounds(text, 0, text.length(), mRect);
        return mRect.height();
    }

    public static int textWidth(float textSize) {
        Paint mPaint = new Paint();
        Rect mRect = new Rect();
        String text = "测";
        mPaint.setTextSize(textSize);
        mPaint.getTextBounds(text, 0, text.length(), mRect);
        // Ink-bounds width of one character, which can differ from its advance width.
        return mRect.width();
    }

    public static void disableCopyPaste(@NonNull EditText editText) {
        // Turning off long clicks and selection alone is not enough; the listener and callback
        // below also block the paths that remain.
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);

        /**
         * add OnLongClickListener
         */
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no selection or context menu starts.
                return true;
            }
        });
        /**
         * add ActionMode Callback
         */
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here cancels the action mode, so the cut, copy and paste bar
                // never appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

        });
    }

    public static Bitmap createViewBitmap(@NonNull View v, Bitmap.Config bitmapConfig) {
        // Uses the measured size, so the view must be measured first; a width or height of zero
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        // The view is drawn at the canvas origin, whatever its position in the layout.
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 禁止输入非ASCII字符
     */
    public static void filterNonAscii(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                StringBuffer sbBuffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Keeps only chars up to 127, so typing "a中b" inserts "ab", and a paste with
                    // no ASCII inserts nothing. The returned buffer replaces the source, so spans
                    // are dropped.
                    if (c <= 127) {
                        sbBuffer.append(c);
                    }
                }
                return sbBuffer;
            }
        };
        // setFilters replaces any filters already on the field, including one set by an XML
        // maxLength.
        editText.setFilters(new InputFilter[] {inputFilter});
    }

    /**
     * 禁止输入非ASCII字符，并限制长度
     */
    public static void filterNonAsciiWithMaxLength(EditText editText, int lengthLimit) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                StringBuffer sbBuffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c <= 127) {
                        sbBuffer.append(c);
                    }
                }
                return sbBuffer;
            }
        };
        // Filters run in array order, so non-ASCII characters are stripped before the length limit
        // counts.
        editText.setFilters(new InputFilter[] {inputFilter, new InputFilter.LengthFilter(
                lengthLimit)});
    }

}
