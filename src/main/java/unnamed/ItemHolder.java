/*
 * Wraps one list row view and caches child-view lookups by id, so repeated binds of a recycled row
 * skip the view-tree search. Each setter looks up its view through findViewById, does nothing if
 * the id is absent, and returns this so calls can be chained.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ListItem中的View封装类,主要是提供一些快捷赋值等方法<br>
 */
public class ItemHolder {

	private View itemView;
	private final SparseArray<View> views;

	public ItemHolder(@NonNull View convertView) {
		this.itemView = convertView;
		// 10 is only the starting capacity; the array grows past it as more ids are cached.
		views = new SparseArray<View>(10);// 10个控件
	}

	/**
	 * 通过viewId获取相关的控件
	 * 
	 * @param viewId
	 */
	public <T extends View> T findViewById(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			// A missing id is stored as null, and get returns null for it too, so a missing view
			// is searched for again on every call.
			views.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view type fails with ClassCastException where the
		// result is assigned.
		return (T) view;
	}

	public ItemHolder setTextRes(int viewId, int rid) {
		TextView view = findViewById(viewId);
		if (view != null)
			view.setText(rid);
		return this;
	}

	public ItemHolder setText(int viewId, String text) {
		TextView view = findViewById(viewId);
		if (view != null)
			view.setText(text);
		return this;
	}

	public ItemHolder setImageRes(int viewId, int rid) {
		ImageView imgView = findViewById(viewId);
		if (imgView != null)
			imgView.setImageResource(rid);
		return this;
	}

	public ItemHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView imgView = findViewById(viewId);
		if (imgView != null)
			imgView.setImageBitmap(bitmap);
		return this;
	}

	public ItemHolder setBackgroundRes(int viewId, int rid) {
		View view = findViewById(viewId);
		if (view != null)
			view.setBackgroundResource(rid);
		return this;
	}

	@SuppressWarnings("deprecation")
	public ItemHolder setBackground(int viewId, Drawable drawable) {
		View view = findViewById(viewId);
		if (view != null) {
			// setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(drawable);
			} else {
				view.setBackgroundDrawable(drawable);
			}
		}
		return this;
	}

	public ItemHolder setVisibility(int viewId, int visibility) {
		View view = findViewById(viewId);
		if (view != null)
			view.setVisibility(visibility);
		return this;
	}
}
