/*
 * Classifies a touch into a click or a long press on release, from how long it was held and
 * whether it moved beyond the touch slop. Subclasses implement onClick and onLongPress. onTouch
 * returns true for every event, consuming the gesture, so the view's own click and long-click
 * handling does not run.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class TouchClickListener implements View.OnTouchListener {

    /**
     * Slop in pixels used when no Context is given; the Context constructor takes the system's
     * display-scaled value instead.
     */
    private static final int TOUCH_SLOP_DEFAULT = 50;

    private final int mTouchSlop;

    private float downX;
    private float downY;
    private long downTime;
    private boolean moved;
    private boolean pressed;

    public TouchClickListener() {
        this.mTouchSlop = TOUCH_SLOP_DEFAULT;
    }

    public TouchClickListener(Context context) {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        this.mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                pressed = true;
                downTime = SystemClock.uptimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels both click and long press for the rest of this gesture.
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                final float y = event.getY();
                if (Math.abs(x - downX) > mTouchSlop || Math.abs(y - downY) > mTouchSlop) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    long upTime = SystemClock.uptimeMillis() - downTime;
                    // A release before the tap timeout counts as a click, a release between the
                    // tap and long-press timeouts as a long press, and a later one as nothing. The
                    // long press is reported only on release, not while the finger is still down.
                    if (upTime < ViewConfiguration.getTapTimeout()) {
                        if (!moved) {
                            onClick(view);
                        }
                    } else if (upTime < ViewConfiguration.getLongPressTimeout() && !moved) {
                        onLongPress(view);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    protected abstract void onLongPress(View view);

    protected abstract void onClick(View view);

}
