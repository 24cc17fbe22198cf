/*
 * Base for RecyclerView adapters: subclasses fill rows in bindItem(), and onBindViewHolder() then
 * attaches an optional row click handler that reports this adapter, the clicked view and the
 * position. Resource and image calls are forwarded to a ResourceImageHelper together with the
 * stored context.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * Base recycler adapter with an optional item click listener and resource helpers.
 *
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResourceProvider{

    protected Context mContext;

    protected final String TAG = "kkz.adapter." + getClass().getSimpleName();

    private final ResourceImageHelper resources;

    public RecyclerAdapter(Context context) {
        mContext = context;
        resources = new ResourceImageHelper();
    }


    // Called first on every bind, with the holder and position that RecyclerView passed in.
    protected abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem(holder, position);
        // The listener is checked at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (onItemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, not looked up again on click.
                    onItemClickListener.onItemClick(RecyclerAdapter.this, v, position);
                }
            });
    }

    protected void loadImage(ImageView imageView, String imageUrl) {
        resources.loadImage(imageView, imageUrl);
    }

    protected void loadImage(ImageView image, String path, int width, int height) {
        resources.loadImage(image, path, width, height);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // A null observer is ignored instead of being passed to the superclass.
        if (observer != null) super.unregisterAdapterDataObserver(observer);
    }

    // Read when a row is clicked, so replacing it takes effect even for rows that already have a
    // click handler.
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public String getString(int id) {
        return resources.getString(mContext, id);
    }

    @Override
    public String getFormattedString(int id, Object... args) {
        return resources.getFormattedString(mContext, id, args);
    }

    @Override
    public String strings(String format, Object... args) {
        return resources.strings(format, args);
    }

    @Override
    public int dimen2px(int id) {
        return resources.getDimenPixels(mContext, id);
    }

    @Override
    public int color(int id) {
        return resources.getColor(mContext, id);
    }

    @Override
    public ColorStateList colorStateList(int id) {
        return resources.getColorStateList(mContext, id);
    }

    @Override
    @Deprecated
    public int getColor(int id) {
        return color(id);
    }

    @Override
    @Deprecated
    public ColorStateList getColorStateList(int id) {
        return colorStateList(id);
    }

    // parent is the adapter that bound the row, and position is the row's position at bind time.
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<?> parent, View view, int position);
    }
}
