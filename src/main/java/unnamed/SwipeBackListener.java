/*
 * Callbacks for a swipe-back gesture: start, scroll progress with screen width and horizontal
 * offset, and end.
 */
package unnamed;

/**
 * 监听滑动返回的关键变化
 * */
public interface SwipeBackListener {
    void onSwipeStart();

    /**
     * 滑动过程中调用
     */
    void onSwipeScrolled(int screenWidth, float scrollX);

    void onSwipeEnd();
}
