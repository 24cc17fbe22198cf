/*
 * Connects the pull handler to a ListView. onStart adds the pull header. addHeaderAndFooter adds
 * the tip header and, in footer mode 2, the load-more footer, each as a non-selectable view and
 * each only once. The base class's position checks are answered from the list's scroll state: top
 * detection uses canScrollVertically on API 14 and above, and the first child's top edge on older
 * systems. getAvailableHeight works out how much list height is left below the visible header
 * views.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * to handle the header and footer of ptr_listview
 */
public class PtrListViewSetting extends PtrMotionHandler<ListView> {
    private static final String TAG = "PtrListViewSetting";

    // false: scrolling to the end loads nothing; the footer is tapped instead
    private boolean loadMoreEnabled = true;

    public PtrListViewSetting(Context context, AttributeSet attrs, ListView listView, PullRefreshListener listener, int footerMode) {
        super(context, attrs, listView, listener, footerMode);
    }

    @Override
    public void onStart() {
        if (headerView != null) {
            // The false argument makes the pull header non-selectable, so list item selection
            // skips it.
            mPtrView.addHeaderView(headerView, null, false);
        }
    }

    /**
     * configure the header and footer
     */
    @Override
    public void addHeaderAndFooter() {
        // The added flags make repeated calls harmless, because each view is attached at most
        // once.
        if (!tipHeaderAdded) {
            tipHeaderAdded = true;
            mPtrView.addHeaderView(tipHeader, null, false);
        }

        if (!footerAdded) {
            // Outside load-more mode the footer is null, so nothing is added and footerAdded stays
            // false.
            if (isLoadMoreMode()) {
                footerAdded = true;
                mPtrView.addFooterView(loadMoreFooter, null, false);
            }
        }
    }

    /**
     * 是否可以刷新
     * @return
     */
    @Override
    protected boolean isReadyForPull() {
        // A list is pulled only from its top, so being ready to pull means being scrolled to the
        // top.
        return isReadyForPullDown();
    }

    /**
     * 是否滑动到顶部
     * @return
     */
    @Override
    public boolean isReadyForPullDown() {
        boolean readyPullDown = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // canScrollVertically(-1) is false when the list cannot scroll any further up.
            readyPullDown = !mPtrView.canScrollVertically(-1);
        } else if (mPtrView.getFirstVisiblePosition() == 0) {
            // On older systems the top is reached when position 0 is shown and its top edge is not
            // above the list; a list with no children stays false.
            final View firstVisibleChild = mPtrView.getChildAt(0);
            if (firstVisibleChild != null) {
                readyPullDown = (firstVisibleChild.getTop() >= 0);
            }
        }

        return readyPullDown;
    }

    /**
     * 滑动到了底部
     * @return boolean
     */
    @Override
    public boolean isReadyForLoadMore() {
        final int totalCount = mPtrView.getCount();
        // getCount includes header and footer views. For example, 20 entries with last visible
        // position 19 gives true. The totalCount > 0 test matters because an empty list reports -1
        // for both sides of the equality.
        return loadMoreEnabled && mPtrView.getLastVisiblePosition() == totalCount - 1 && totalCount > 0;
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setFooterText(String text) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setText(text);
        }
    }

    public void setFooterClickListener(View.OnClickListener listener) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setOnClickListener(listener);
        }
    }

    @Override
    protected void scrollToTop() {
        // Jumps the list to its first position; the drag code calls this so the list stays at the
        // top while the header grows.
        mPtrView.setSelection(0);
    }

    @Override
    protected int getAvailableHeight() {
        // Adds up the heights of the visible header views, reading the first header-count
        // on-screen children and skipping the tip and pull headers, then adds tipStyle. The total
        // is subtracted from the list height, less 5 px. For example, a list 800 high with one 200
        // px header and tipStyle 40 gives 800 − 240 − 5 = 555. The result is 0 before layout,
        // while the height is still 0.
        int height = 0;
        int count = mPtrView.getHeaderViewsCount();
        for (int i = 0; i < count; i++) {
            View view = mPtrView.getChildAt(i);
            if (view != null && view != tipHeader && view != headerView && view.getVisibility() == View.VISIBLE) {
                int h = view.getHeight();
                height += h;

                PtrLogger.info(TAG, "calculate header height: " + h);
            }
        }
        height += tipStyle;

        // remaining height of the listView below the headers
        int measuredHeight = 0;
        int tmp = mPtrView.getHeight();
        if (tmp > 0) {
            measuredHeight = tmp - height - 5;
        }

        PtrLogger.info(TAG, "measured height value: " + measuredHeight);
        return measuredHeight;
    }

}
