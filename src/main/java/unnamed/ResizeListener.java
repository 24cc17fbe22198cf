package unnamed;

/**
 * Told by the Resize*Layout widgets when their height grows or shrinks (the soft keyboard).
 */
public interface ResizeListener {

    void onResizeLarger(int w, int h, int oldw, int oldh);

    void onResizeSmaller(int w, int h, int oldw, int oldh);
}
