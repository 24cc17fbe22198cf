package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;

/**
 * Wraps a SectionAdapter for a sticky-header list: each row that starts a section (a new
 * getStableId) gets the section header from getDropDownView above its item view.
 */
public class BaseAdapterWrapper extends BaseAdapter {

	final SectionAdapter delegate;
	private final Context context;

	public BaseAdapterWrapper(Context context, SectionAdapter delegate) {
		this.context = context;
		this.delegate = delegate;
	}

	public SectionAdapter getDelegate() {
		return delegate;
	}

	boolean startsSection(int position) {
		return position == 0 || delegate.getStableId(position) != delegate.getStableId(position - 1);
	}

	@Override
	public int getCount() {
		return delegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return delegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return delegate.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return delegate.getViewTypeCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return delegate.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return delegate.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewWrapper wrapper = (BaseViewWrapper) convertView;
		View item = delegate.getView(position, wrapper == null ? null : wrapper.wrappedView, parent);
		if (wrapper == null) {
			wrapper = item instanceof Checkable ? new CheckableViewWrapper(context) : new BaseViewWrapper(context);
		}
		View header = startsSection(position)
				? delegate.getDropDownView(position, wrapper.header, wrapper) : null;
		wrapper.update(item, header);
		return wrapper;
	}
}
