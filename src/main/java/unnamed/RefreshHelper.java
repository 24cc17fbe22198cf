/*
 * Static helpers that take pull-to-refresh lists through a load: they put data into the adapter,
 * advance paging and set the empty-state tip. Each list type (expandable, plain, sticky-header,
 * recycler) has its own overload because each exposes a different settings object.
 * setDataAndRefresh and loadMoreData both end in updateRefreshState. That method picks a
 * no-network tip, a no-data tip or no tip, then calls onRefreshComplete. loadMoreData reads and
 * advances the page number kept in the list's settings, and it clears old rows only when that
 * number equals the initial page.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;

import com.brivezo.ptr.PRAbsExpandableListView;
import com.brivezo.ptr.PRAbsListView;
import com.brivezo.ptr.PRAbsRecyclerView;
import com.brivezo.ptr.PRAbsStickyHeaderListView;

import java.util.List;

/**
 * 针对各种列表适配器的更新帮助类
 */
public final class RefreshHelper {

	/**
	 * 更新列表刷新状态
	 * @param listView 刷新列表
	 * @param adapter 列表适配器
	 */
	public static void updateRefreshState(PRAbsExpandableListView listView,
			ExpandableListAdapter adapter) {
		// A null view or adapter returns without touching the refresh state, so onRefreshComplete
		// is not called either.
		if (listView == null || adapter == null)
			return;

		final PtrListViewSetting setting = listView.getSetting();

		// Tip choice: an empty adapter with no network shows the no-network tip, an empty adapter
		// with network shows the no-data tip, and any data hides the tip.
		if (adapter.isEmpty()) {
			if (!NetworkUtils.isNetworkAvailable(listView.getContext())) {
				setting.showNoNetworkTip();
			}else {
				setting.showNoDataTip();
			}
		}else {
			setting.hideTip();
		}

		// Runs in every branch, after the tip is set, to end the refresh.
		setting.onRefreshComplete();
	}
	
	/**
	 * 更新列表刷新状态
	 * @param listView 刷新列表
	 * @param adapter 列表适配器
	 */
	public static void updateRefreshState(PRAbsListView listView,
			ListAdapter adapter) {
		if (listView == null || adapter == null)
			return;

		final PtrListViewSetting setting = listView.getSetting();

		if (adapter.isEmpty()) {
			if (!NetworkUtils.isNetworkAvailable(listView.getContext())) {
				setting.showNoNetworkTip();
			}else {
				setting.showNoDataTip();
			}
		}else {
			setting.hideTip();
		}

		setting.onRefreshComplete();
	}
	
	/**
	 * 更新列表刷新状态
	 * @param listView 刷新列表
	 * @param adapter 列表适配器
	 */
	public static void updateRefreshState(PRAbsStickyHeaderListView listView,
			ListAdapter adapter) {
		if (listView == null || adapter == null)
			return;

		final PtrListViewSetting setting = listView.getSetting();

		if (adapter.isEmpty()) {
			if (!NetworkUtils.isNetworkAvailable(listView.getContext())) {
				setting.showNoNetworkTip();
			}else {
				setting.showNoDataTip();
			}
		}else {
			setting.hideTip();
		}

		setting.onRefreshComplete();
	}
	
	/**
	 * 更新列表刷新状态
	 * @param listView 刷新列表
	 * @param adapter 列表适配器
	 */
	public static void updateRefreshState(PRAbsRecyclerView listView,
			RecyclerView.Adapter adapter) {
		if (listView == null || adapter == null) {
			return;
		}

		final PtrRecyclerViewHandler setting = listView.getSetting();

		// RecyclerView.Adapter has no isEmpty here, so emptiness is checked as a zero item count.
		if (adapter.getItemCount() == 0) {
			if (!NetworkUtils.isNetworkAvailable(listView.getContext())) {
				setting.showNoNetworkTip();
			}else {
				setting.showNoDataTip();
			}
		}else {
			setting.hideTip();
		}

		setting.onRefreshComplete();
	}
	
	/** 设置显示数据并更新刷新状态 */
	public static <T> void setDataAndRefresh(PRAbsExpandableListView listView,
			BaseExpandableDataAdapter<T, ?> adapter, List<T> data) {
		if (listView == null || adapter == null) {
			return;
		}

		// setData already notifies the adapter, so the state update then sees the new count.
		adapter.setData(data);
		updateRefreshState(listView, adapter);
	}
	
	/** 设置显示数据并更新刷新状态 */
	public static <T> void setDataAndRefresh(PRAbsListView listView, 
			BaseListAdapter<T> adapter, List<T> data) {
		if (listView == null || adapter == null) {
			return;
		}

		adapter.setData(data);
		updateRefreshState(listView, adapter);
	}
	
	/** 设置显示数据并更新刷新状态 */
	public static <T> void setDataAndRefresh(PRAbsRecyclerView listView,
			RecyclerBaseListAdapter<T> adapter, List<T> data) {
		if (listView == null || adapter == null) {
			return;
		}

		adapter.setData(data);
		updateRefreshState(listView, adapter);
	}

	/**
	 * 为列表添加数据
	 * @param listView 刷新列表
	 * @param adapter 列表适配器
	 * @param data 数据
	 * @param maxCount 每页的数量，传入正确的该值可以判断是否还有更多数据，否则不能判断
	 */
	public static <T> void loadMoreData(PRAbsExpandableListView listView,
			BaseExpandableDataAdapter<T, ?> adapter, List<T> data, int maxCount) {
		if (listView == null || adapter == null)
			return;

		final PtrListViewSetting setting = listView.getSetting();

		// 如果是第一页，需要清掉adapter的数据
		if (setting.getPageNo() == setting.getInitialPageNo()) {
			// Clearing does not notify by itself; the addItemsAndNotify that follows sends one
			// notify covering both the clear and the add.
			adapter.clearItems();
		}

		adapter.addItemsAndNotify(data);
		// 更新页码
		if (ListUtils.size(data) > 0) {
			// The page advances only when rows arrived, so an empty result leaves pageNo unchanged
			// and the next request asks for the same page again.
			setting.addPageNo();
		}

		// Example with maxCount 20: a page of 20 rows sets hasMore true, and a page of 7 rows sets
		// it false.
		setting.setHasMore(hasEnoughData(data, maxCount));

		// Runs last so the tip reflects the adapter after clearing and appending.
		updateRefreshState(listView, adapter);
	}
	
	/**
	 * 为列表添加数据
	 * @param listView 刷新列表
	 * @param adapter 列表适配器
	 * @param data 数据
	 * @param maxCount 每页的数量，传入正确的该值可以判断是否还有更多数据，否则不能判断
	 */
	public static <T> void loadMoreData(PRAbsListView listView,
			BaseListAdapter<T> adapter, List<T> data, int maxCount) {
		if (listView == null || adapter == null)
			return;

		final PtrListViewSetting setting = listView.getSetting();

		// 如果是第一页，需要清掉adapter的数据
		if (setting.getPageNo() == setting.getInitialPageNo()) {
			adapter.clearItems();
		}

		adapter.addItemsAndNotify(data);
		// 更新页码
		if (ListUtils.size(data) > 0) {
			setting.addPageNo();
		}

		setting.setHasMore(hasEnoughData(data, maxCount));

		updateRefreshState(listView, adapter);
	}
	
	/**
	 * 为列表添加数据
	 * @param listView 刷新列表
	 * @param adapter 列表适配器
	 * @param data 数据
	 * @param maxCount 每页的数量，传入正确的该值可以判断是否还有更多数据，否则不能判断
	 */
	public static <T> void loadMoreData(PRAbsRecyclerView listView,
			RecyclerBaseListAdapter<T> adapter, List<T> data, int maxCount) {
		if (listView == null || adapter == null) {
			return;
		}

		final PtrRecyclerViewHandler setting = listView.getSetting();

		// 如果是第一页，需要清掉adapter的数据
		if (setting.getPageNo() == setting.getInitialPageNo()) {
			// On the initial page the old rows are dropped, so reloading from the first page
			// replaces the rows instead of appending to them.
			adapter.clearItems();
		}

		adapter.addItemsAndNotify(data);
		// 更新页码
		if (ListUtils.size(data) > 0) {
			setting.addPageNo();
		}

		// A short page marks the end of the data; a full page keeps loading more enabled.
		setting.setHasMore(hasEnoughData(data, maxCount));

		updateRefreshState(listView, adapter);
	}

	/**
	 * 判断加载到的数据数量是否不少于maxCount
	 * @param data 数据
	 * @param maxCount 每页的数量，传入正确的该值可以判断是否还有更多数据，否则不能判断
	 */
	private static <T> boolean hasEnoughData(List<T> data, int maxCount) {
		// A count of at least maxCount is treated as a full page, meaning more may follow.
		if (ListUtils.size(data) >= maxCount) {
			return true;
		}
		return false;
	}

}
