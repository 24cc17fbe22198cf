/*
 * ListView adapter that recycles row views, keeps an ItemHolder as each view's tag, and leaves
 * binding to subclasses. getView creates a row through createItemView only when no view is offered
 * for reuse, then binds it. It then tags the row with its position and id for one shared click
 * listener, which forwards clicks to an optional OnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brivezo.ptr.R;

import java.util.List;

/**
 * ListAdapter
 */
public abstract class ViewHolderListAdapter<T> extends BaseListAdapter<T> {

	private OnItemClickListener itemClickListener;

	public ViewHolderListAdapter(Context context) {
		super(context);
	}

	public ViewHolderListAdapter(Context context, List<T> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view type is read once and passed to both creation and binding so a subclass can
		// choose layouts per row.
		int viewType = getItemViewType(position);
		ItemHolder holder;
		if (convertView == null) {
			convertView = createItemView(mContext, parent, viewType);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A reused view must have come from this adapter; otherwise the tag is not an
			// ItemHolder and the cast throws.
			holder = (ItemHolder) convertView.getTag();
		}
		// getItem returns null for an out-of-range position, so bindItem must accept a null value.
		bindItem(holder, getItem(position), position, viewType);
		onItemBound(holder, position, viewType);
		// 设置 点击事件
		convertView.setTag(R.id.adapter_click_position, position);
		// getItemId returns the position unless a subclass overrides it, so by default both tags
		// hold the same number.
		convertView.setTag(R.id.adapter_click_data, getItemId(position));
		// Tags are rewritten on every bind because a recycled view may now show another position;
		// the listener itself is one shared instance.
		convertView.setOnClickListener(clickListener);

		return convertView;
	}

	/**
	 * 当Item的界面赋完值之后执行后续操作，默认为空<br>（将界面与数据相关联用，例如，为点击事件设置Tag等）
	 *
	 * @param holder
	 * @param position
	 * @param viewType
	 */
	protected void onItemBound(ItemHolder holder, int position, int viewType) {

	}

	/**
	 * 设置列表项的点击监听器，回调时传入条目的id和位置
	 *
	 * @param itemClickListener
	 */
	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;

	}

	/**
	 * 所有的Adapter项创建的点击事件都归这里
	 */
	private final View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the position stored at the last bind, so a click reports the row the view
			// currently shows.
			int position = (Integer) v.getTag(R.id.adapter_click_position);
			Object id = v.getTag(R.id.adapter_click_data);
			// Clicks are dropped until a listener is set.
			if (itemClickListener != null) {
				itemClickListener.onItemClick(id, position);
			}
		}
	};

	/**
	 * 点击事件监听器
	 */
	public interface OnItemClickListener {
		public <T> void onItemClick(T id, int position);
	}

	/**
	 * 实现自己的创建View方法
	 */
	protected abstract View createItemView(Context context, ViewGroup parent,
			int viewType);

	/**
	 * 给View绑定Value
	 *
	 * @param holder
	 * @param itemValue
	 * @param position
	 * @param viewType
	 */
	protected abstract void bindItem(ItemHolder holder, T itemValue,
			int position, int viewType);

}
