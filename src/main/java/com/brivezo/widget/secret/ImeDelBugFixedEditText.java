/*
 * An EditText that sends delete requests to a listener instead of editing its own text. It wraps
 * the input connection made by the superclass. A DEL key-down event, or a request to delete one
 * character before the cursor, calls the listener and is consumed. Other events and deletions pass
 * through unchanged.
 */
package com.brivezo.widget.secret;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 一个可监听删除键的EditText
 *
 */
public class ImeDelBugFixedEditText extends EditText {

    /**
     * Called each time a delete is intercepted while a listener is set.
     */
    public interface OnDelKeyEventListener{
        /**
         * 删除按键按下时
         */
        void onDelKeyPressed();
    }

    /**
     * With no listener set, deletes are handled by the normal input connection.
     */
    private OnDelKeyEventListener delKeyListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is mutable (true), so the target it forwards to can be replaced later.
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }


    class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only ACTION_DOWN is intercepted. The matching key-up still reaches the superclass,
            // so one press calls the listener once.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && delKeyListener != null) {
                delKeyListener.onDelKeyPressed();
                return true;
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // a single-character backward delete is handled as a DEL key press
            if (beforeLength == 1 && afterLength == 0) {
                // The two events are joined by &&, so key-up is sent only when key-down returned
                // true. With a listener set, down reaches the listener and up reaches the
                // superclass. Without one, both go to the superclass, which applies its own
                // delete.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            // Longer or forward deletions, such as (2, 0) or (0, 1), are forwarded unchanged and
            // do not reach the listener.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener){
        this.delKeyListener = delKeyEventListener;
    }
}
