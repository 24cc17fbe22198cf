package unnamed;

/**
 * Told which tab of an AbsTabLayout was tapped.
 */
public interface OnTabTapListener {
    void onTabTap(int tabIndex);
}
