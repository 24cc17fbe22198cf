/*
 * Lets a card view be dragged by a finger and, on release, either flings it off toward a side or
 * springs it back to where it started. The constructor snapshots the card's position and size and
 * its parent's size, so it must be created after layout. onTouch moves the card with the finger,
 * handleRelease compares the card's centre with quarter-of-parent thresholds, and exitCard
 * animates along the line from ExitPointCalculator before reporting onCardExited. A release with
 * under 4 px of horizontal drift springs the card back and reports onCardClick.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * To listen the fling touch events emitted by the card.
 * <p/>
 */
public class FlingCardTouchListener implements View.OnTouchListener {

    private static final String TAG = "kkz.widget.FlingCard";
    /**
     * Index passed back unchanged to both CardListener callbacks.
     */
    private final int position;
    private final float originX;
    private final float originY;
    private final float halfWidth;
    private final float halfHeight;
    private final int parentWidth;
    private final int parentHeight;
    private final int cardWidth;
    private final int cardHeight;
    private final CardListener callback;

    /**
     * Source-retained marker for direction parameters; the values used are the DIRECTION_
     * constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DirectionDef {
    }

    /**
     * Direction values reported to onCardExited: 0 left, 1 up, 2 right, 3 down.
     */
    private static final int DIRECTION_LEFT = 0;

    private static final int DIRECTION_UP = 1;

    private static final int DIRECTION_RIGHT = 2;

    private static final int DIRECTION_DOWN = 3;

    // The active pointer is the one currently moving our object.
    private static final int INVALID_POINTER_ID = -1;
    private int mActivePointerId = INVALID_POINTER_ID;

    /**
     * Current dragged position of the card; 0 means not yet captured, and ACTION_DOWN then copies
     * the card's actual position.
     */
    private float cardX;
    private float cardY;
    private float touchDownX;
    private float touchDownY;
    /**
     * Set while an exit animation runs so that a second release cannot start another exit; cleared
     * in onAnimationEnd.
     */
    private boolean exiting;
    private View card;

    public FlingCardTouchListener(View card, int position, CardListener callback) {
        super();
        this.card = card;
        originX = card.getX();
        originY = card.getY();
        this.cardHeight = card.getHeight();
        this.cardWidth = card.getWidth();
        this.halfWidth = cardWidth / 2f;
        this.halfHeight = cardHeight / 2f;
        this.position = position;
        this.parentWidth = ((ViewGroup) card.getParent()).getWidth();
        this.parentHeight = ((ViewGroup) card.getParent()).getHeight();
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Remember where we started (for dragging)
                mActivePointerId = event.getPointerId(0);
                float x = 0;
                float y = 0;
                boolean valid = false;
                try {
                    x = event.getX(mActivePointerId);
                    y = event.getY(mActivePointerId);
                    valid = true;
                } catch (IllegalArgumentException e) {
                    AppLog.warn(TAG, "Exception in onTouch(view, event) : " + mActivePointerId, e);
                    y = 0;
                }
                if (valid) {
                    touchDownX = x;
                    touchDownY = y;
                    // A card really sitting at x or y = 0 cannot be told apart from uncaptured, so
                    // its position is simply re-read in that case.
                    if (cardX == 0) {
                        cardX = card.getX();
                    }
                    if (cardY == 0) {
                        cardY = card.getY();
                    }
                    // Keeps the parent from intercepting the drag, for example to scroll.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // If the pointer cannot be read, the parent may intercept again and returning
                    // false declines the rest of the gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
				/* Extract the index of the pointer that left the touch sensor */
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndex) == mActivePointerId) {
                    // When the tracking finger lifts, the other of the first two pointers takes
                    // over, and its position becomes the new reference so the card does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newPointerIndex);
                    touchDownX = event.getX(newPointerIndex);
                    touchDownY = event.getY(newPointerIndex);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
				/* Track the active pointer and move the card with it */
                try {
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    // Event coordinates are relative to the touched view. When that view is the
                    // card, which moves with the finger, x - touchDownX is the movement since the
                    // last repositioning, so it is added to cardX rather than assigned.
                    float dx = x - touchDownX;
                    float dy = y - touchDownY;

                    cardX += dx;
                    cardY += dy;
                } catch (IllegalArgumentException e) {
                    AppLog.warn(TAG, "Exception in onTouch(view, event) : " + mActivePointerId, e);
                }

                // Runs even when reading the pointer failed, in which case the card stays where it
                // was.
                card.setX(cardX);
                card.setY(cardY);
            }
            break;
            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                handleRelease();
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // Cancel neither snaps the card back nor exits it; the card stays where it was
                // dragged.
                mActivePointerId = INVALID_POINTER_ID;
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
        }

        return true;
    }

    /**
     * Directions are tested in the order left, right, up, down, so a card past both the left and
     * top thresholds exits left. Each test uses the card's centre: with a parent 1000 wide, a
     * centre below 250 exits left and one above 750 exits right.
     */
    private boolean handleRelease() {
        if (isExitingLeft()) {
            exitCard(DIRECTION_LEFT, 200);
        } else if (isExitingRight()) {
            exitCard(DIRECTION_RIGHT, 200);
        } else if (isExitingUp()) {
            exitCard(DIRECTION_UP, 200);
        } else if (isExitingDown()) {
            exitCard(DIRECTION_DOWN, 200);
        } else {
            // Only horizontal displacement decides whether the release counts as a tap.
            float dist = Math.abs(cardX - originX);

            // Zeroing cardX and cardY makes the next ACTION_DOWN re-read the card position, which
            // the snap-back animation is about to change.
            cardX = 0.0f;
            cardY = 0.0f;
            touchDownX = 0.0f;
            touchDownY = 0.0f;
            card.animate()
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(1.5f))
                    .x(originX)
                    .y(originY);
            // The click callback fires immediately, without waiting for the snap-back to finish.
            if (dist < 4.0) {
                callback.onCardClick(position);
            }
        }
        return false;
    }

    private boolean isExitingLeft() {
        return cardX + halfWidth < getLeftThreshold();
    }

    private boolean isExitingRight() {
        return cardX + halfWidth > getRightThreshold();
    }

    private boolean isExitingUp() {
        return cardY + halfHeight < getTopThreshold();
    }

    private boolean isExitingDown() {
        return cardY + halfHeight > getBottomThreshold();
    }

    /**
     * Define the active area for the "LEFT" screen-side.
     * This will launch OnCardListener.onCardExited(DIRECTION_LEFT)
     *
     * @return the active area limit on the left side of the screen
     */
    public float getLeftThreshold() {
        return parentWidth / 4f;
    }

    /**
     * Define the active area for the "RIGHT" screen-side.
     * This will launch OnCardListener.onCardExited(DIRECTION_RIGHT)
     *
     * @return the active area limit on the right side of the screen
     */
    public float getRightThreshold() {
        return parentWidth * 3 / 4f;
    }

    /**
     * Define the active area for the "UP" screen-side.
     * This will launch OnCardListener.onCardExited(DIRECTION_UP)
     *
     * @return the active area limit on the top side of the screen
     */
    public float getTopThreshold() {
        return parentHeight / 4f;
    }

    /**
     * Define the active area for the "DOWN" screen-side.
     * This will launch OnCardListener.onCardExited(DIRECTION_DOWN)
     *
     * @return the active area limit on the bottom side of the screen
     */
    public float getBottomThreshold() {
        return parentHeight * 3 / 4f;
    }

    /**
     * Starts the exit animation for the given direction.
     */
    public void exitCard(@DirectionDef int direction, long duration) {
        if (!exiting) {
            exiting = true;
            // The exit target lies parentHeight away from the origin along the drag direction,
            // even for left and right exits.
            float[] exitPoint = new ExitPointCalculator(parentHeight, originX, originY, cardX, cardY)
                    .computeExitPoint();
            card.animate()
                    .setDuration(duration)
                    .setInterpolator(new LinearInterpolator())
                    .x(exitPoint[0])
                    .y(exitPoint[1])
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            callback.onCardExited(direction, position);
                            exiting = false;
                        }
                    });
        }
    }

    /**
     * Both callbacks receive the position given to the listener's constructor.
     */
    public interface CardListener {

        /**
         * Called when exit animation finished.
         */
        void onCardExited(@DirectionDef int direction, int cardPositon);

        void onCardClick(int cardPosition);

    }

}
