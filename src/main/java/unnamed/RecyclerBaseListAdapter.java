/*
 * RecyclerView adapter base that keeps row data in one private list and passes each position's
 * item to a typed bindItem. Count and item lookup are position based, and out-of-range positions
 * give null. Edits come in pairs: one changes only the list, and the other also calls
 * notifyDataSetChanged. Because the list is private, subclasses reach it through getData.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBaseListAdapter<T> extends RecyclerAdapter {

	private List<T> items;

	public RecyclerBaseListAdapter(Context context) {
		super(context);
	}

	public RecyclerBaseListAdapter(Context context, List<T> items) {
		super(context);
		this.items = items;
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position) {
		// getItem returns null for a position outside the list, so the typed bindItem must accept
		// a null item.
		bindItem(holder, getItem(position), position);
	}

	protected abstract void bindItem(RecyclerView.ViewHolder holder, T itemData, int position);

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public T getItem(int pos) {
		// With 4 items, pos 4 or -1 yields null instead of throwing.
		return items != null && pos < items.size() && pos >= 0 ? items.get(pos) : null;
	}

	public boolean isEmpty() {
		return getItemCount() == 0;
	}

	/**
	 * 得到Adapter里的原始数据引用，可对其进行操作，操作完毕后进行@Method notifyDataSetChanged（） 操作
	 */
	public List<T> getData() {
		// Creating the list here lets callers always receive a non-null list they can edit in
		// place.
		if (this.items == null) {
			this.items = new ArrayList<T>();
		}
		return this.items;
	}

	/**
	 * 设置显示的数据并刷新
	 * @param data 数据
	 */
	public void setData(List<T> data) {
		replaceItems(data);
		this.notifyDataSetChanged();
	}

	/**
	 * 替换list数据（只引用原始data，不新建一个data对象，仅限自行明确知道在做什么的情况下用）
	 * @param data
	 */
	public void replaceItems(List<T> data) {
		if (data == null) {
			// Null is replaced by an empty list so later size and add calls see a real list. Other
			// lists are shared by reference.
			items = new ArrayList<T>();
		} else {
			this.items = data;
		}
	}

	/**
	 * 添加数据到Adapter中来，并刷新
	 *
	 * @param newData
	 */
	public void addItemsAndNotify(List<T> newData) {
		addItems(newData);
		this.notifyDataSetChanged();
	}

	/**
	 * 不Notify数据变化的版本
	 *
	 * @param newData
	 */
	public void addItems(List<T> newData) {
		if (this.items == null) {
			this.items = new ArrayList<T>();
		}
		ListUtils.addAll(this.items, newData);
	}

	public void addItem(T itemData) {
		addItemNoNotify(itemData);
		this.notifyDataSetChanged();
	}

	public void addItemNoNotify(T itemData) {
		if (this.items == null) {
			this.items = new ArrayList<T>();
		}
		// The one-element wrapper lets the single item go through ListUtils.addAll like a batch.
		List<T> newData = new ArrayList<T>();
		newData.add(itemData);
		ListUtils.addAll(this.items, newData);
	}

	/**
	 * 清空adapter的数据，并调用 notifyDataSetChanged
	 */
	public void clearAndNotify() {
		clearItems();
		this.notifyDataSetChanged();
	}

	/**
	 * 清空adapter的数据,不重新刷新列表
	 */
	public void clearItems() {
		if (this.items != null) {
			// Clears without notifying; a null list is simply left null.
			items.clear();
		}
	}

	public boolean removeItemNoNotify(T removeOb) {
		if (removeOb != null) {
			try {
				// A null list throws here; the exception is printed and false is returned.
				return items.remove(removeOb);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean removeItem(T removeOb) {
		boolean result = removeItemNoNotify(removeOb);
		// Notifies whether or not anything was removed.
		notifyDataSetChanged();
		return result;
	}

}
