/*
 * View holder that caches child views by id, so a found view is looked up once per holder, and
 * that offers chained setters which skip ids with no matching view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Utility wrapper class for {@link RecyclerView.ViewHolder}.
 *
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        // 10 is only the initial capacity; the array grows as more ids are cached.
        views = new SparseArray<>(10);
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null lookup result is stored too, but get() returns null for it, so a missing id is
        // searched again on each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast to the caller's type; assigning the result to a mismatched type throws
        // ClassCastException there.
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, int stringId) {
        final TextView view = getView(viewId);
        // Setters skip a missing view silently and return this for chaining.
        if (view != null) view.setText(stringId);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, String text) {
        final TextView view = getView(viewId);
        if (view != null) view.setText(text);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int imageResId) {
        final ImageView view = getView(viewId);
        if (view != null) view.setImageResource(imageResId);
        return this;
    }

    public RecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        final ImageView view = getView(viewId);
        if (view != null) view.setImageBitmap(bitmap);
        return this;
    }

    public RecyclerViewHolder setBackgroundResource(int viewId, int backgroundResId) {
        final View view = getView(viewId);
        if (view != null) view.setBackgroundResource(backgroundResId);
        return this;
    }

    public RecyclerViewHolder setBackground(int viewId, Drawable background) {
        final View view = getView(viewId);
        // The else pairs with the version check, so neither call runs when the view is missing;
        // API 16 and later use setBackground.
        if (view != null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(background);
            } else //noinspection deprecation
                view.setBackgroundDrawable(background);
        return this;
    }

    public RecyclerViewHolder setVisibility(int viewId, int visibility) {
        final View view = getView(viewId);
        if (view != null) view.setVisibility(visibility);
        return this;
    }
}
