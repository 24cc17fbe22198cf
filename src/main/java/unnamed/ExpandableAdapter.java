/*
 * Base for expandable-list adapters that report stable ids and selectable children, and that
 * forward image loading and resource lookups to a ResourceImageHelper along with the stored
 * context.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

@SuppressWarnings("unused")
public abstract class ExpandableAdapter extends BaseExpandableListAdapter implements ResourceProvider {

    protected Context mContext;
    /**
     * Built from the runtime subclass, so an adapter class named GroupAdapter logs under
     * kkz.adapter.GroupAdapter.
     */
    protected final String TAG = "kkz.adapter." + getClass().getSimpleName();
    private final ResourceImageHelper resources;

    public ExpandableAdapter(Context mContext) {
        this.mContext = mContext;
        // Each adapter gets its own helper, and the context is passed in on each lookup call.
        resources = new ResourceImageHelper();
    }

    protected void loadImage(ImageView imageView, String imageUrl) {
        resources.loadImage(imageView, imageUrl);
    }

    protected void loadImage(ImageView image, String path, int width, int height) {
        resources.loadImage(image, path, width, height);
    }

    /**
     * Returning true tells the list that group and child ids from subclasses identify the same
     * item across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being handed to the superclass.
        if (observer != null) super.unregisterDataSetObserver(observer);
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

    /**
     * Deprecated alias that returns the same value as color(id).
     */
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
}
