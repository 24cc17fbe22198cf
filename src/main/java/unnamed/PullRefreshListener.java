/*
 * Declares six callbacks; only onPullPositionChanged carries data, a state value and the current
 * head height.
 */
package unnamed;

public interface PullRefreshListener {
    void onRefreshing();

    void onPullToRefresh();

    void onReleaseToRefresh();

    void onPullPositionChanged(int state, int curHeadHeight);

    void onLoadingMore();

    void onDone();
}
