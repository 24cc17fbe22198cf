/*
 * Declares two no-argument callbacks, onRefresh and loadMore, that implementing classes must
 * provide.
 */
package unnamed;

public interface PagingListener {
    void onRefresh();

    void loadMore();
}
