/*
 * Wraps a RecyclerView adapter so that a list of header views comes before its items and a list of
 * footer views comes after them. Positions fall into three bands: headers first, then wrapped
 * items, then footers. Headers and footers get negative view types, and onCreateViewHolder decodes
 * those types back into list indexes. All other view types, and every bind, go to the wrapped
 * adapter with the position shifted down by the header count. The two lists are kept by reference,
 * so changing them changes the counts.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<View> headerViews, footerViews;
	private RecyclerView.Adapter wrappedAdapter;
	private int mSpanCount;
	private boolean fullSpan;

	/**
	 * A null list is replaced by an empty one, so the count methods can call size() without a null
	 * check. A spanCount above 1 turns on the layout-param conversion in HeaderFooterViewHolder.
	 */
	public HeaderFooterAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter adapter, int spanCount, boolean fullSpan) {
		this.mSpanCount = spanCount;
		this.fullSpan = fullSpan;
		this.wrappedAdapter = adapter;
		this.headerViews = headerViews == null ? new ArrayList<View>() : headerViews;
		this.footerViews = footerViews == null ? new ArrayList<View>() : footerViews;
	}

	public boolean isHeader(int position) {
		return position >= 0 && position < headerViews.size();
	}

	public boolean isFooter(int position) {
		final int count = getItemCount();
		// Footers are the last getFooterCount() positions of the combined count. With 2 headers, 5
		// items and 1 footer, the count is 8 and only position 7 qualifies.
		return position < count && position >= count - footerViews.size();
	}

	public int getHeaderCount() {
		return headerViews.size();
	}

	public int getFooterCount() {
		return footerViews.size();
	}

	class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
		public HeaderFooterViewHolder(View itemView) {
			super(itemView);
			// Layout params are converted only for multi-span layouts. Existing RecyclerView
			// params are reused, other params are copied into new RecyclerView params, and missing
			// params default to match-parent width and wrap-content height.
			if (mSpanCount > 1) {
				ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
				RecyclerView.LayoutParams lp = null;
				if (layoutParams == null)
					lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				else if (layoutParams instanceof RecyclerView.LayoutParams)
					lp = (RecyclerView.LayoutParams) layoutParams;
				else
					lp = new RecyclerView.LayoutParams(layoutParams);

				// When fullSpan is true, the view gets StaggeredGridLayoutManager params with
				// setFullSpan, so it stretches across every span. Otherwise it only gets
				// GridLayoutManager params, and its span size is left to the layout manager.
				if (fullSpan) {
					StaggeredGridLayoutManager.LayoutParams sglp = new StaggeredGridLayoutManager.LayoutParams(lp);
					sglp.setFullSpan(true);
					itemView.setLayoutParams(sglp);
				} else {
					GridLayoutManager.LayoutParams gmlp = new GridLayoutManager.LayoutParams(lp);
					itemView.setLayoutParams(gmlp);
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Decodes the types produced by getItemViewType. With 2 headers and 1 footer, the header
		// types are -1 and -2, endOfHeader is -3 and endOfFooter is -4, so footer type -3 gives
		// index 0. A wrapped-adapter type inside this negative range would be taken for a header
		// or footer.
		final int endOfHeader = -1 - getHeaderCount();
		final int endOfFooter = endOfHeader - getFooterCount();

		RecyclerView.ViewHolder ret;
		if (viewType <= -1 && viewType > endOfHeader) {
			final int index = -1 - viewType;
			View headerView = headerViews.get(index);
			ret = new HeaderFooterViewHolder(headerView);
		} else if (viewType <= endOfHeader && viewType > endOfFooter) {
			final int index = endOfHeader - viewType;
			View headerView = footerViews.get(index);
			ret = new HeaderFooterViewHolder(headerView);
		} else {
			ret = wrappedAdapter.onCreateViewHolder(parent, viewType);
		}

		return ret;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final int nHeaders = getHeaderCount();

		// Header and footer holders are never bound. Only positions that map inside the wrapped
		// adapter's count are forwarded.
		if (position >= nHeaders) {
			final int adjPosition = position - nHeaders;
			// 有可能 adapter 还未初始化完成，所以仅当有值时进入
			if (wrappedAdapter != null && adjPosition < wrappedAdapter.getItemCount()) {
				wrappedAdapter.onBindViewHolder(holder, adjPosition);
			}
		}
	}

	@Override
	public int getItemCount() {
		// 有可能 adapter 还未初始化完成，所以仅当有值时进入
		final int nHeaders = getHeaderCount();
		final int nFooters = getFooterCount();
		return wrappedAdapter != null ? nHeaders + nFooters + wrappedAdapter.getItemCount() : nHeaders + nFooters;
	}

	@Override
	public int getItemViewType(int position) {
		final int nHeaders = getHeaderCount();

		int ret = 0;
		if (position < nHeaders) {
			ret = -1 - position;
		} else {
			final int adjPosition = position - nHeaders;
			final int adapterCount = (wrappedAdapter != null) ? wrappedAdapter.getItemCount() : 0;

			if (adjPosition < adapterCount) {
				ret = wrappedAdapter.getItemViewType(adjPosition);
			} else {
				// Footer i, counted from 0 after the items, gets -1 - nHeaders - i, which
				// continues below the header types.
				ret = -1 - nHeaders - (position - nHeaders - adapterCount);
			}
		}

		return ret;
	}

	@Override
	public long getItemId(int position) {
		final int nHeaders = getHeaderCount();

		if (wrappedAdapter != null && position >= nHeaders) {
			final int adjPosition = position - nHeaders;
			if (adjPosition < wrappedAdapter.getItemCount()) {
				return wrappedAdapter.getItemId(adjPosition);
			}
		}

		// Headers, footers and a missing wrapped adapter all report -1 as the id.
		return -1;
	}
}
