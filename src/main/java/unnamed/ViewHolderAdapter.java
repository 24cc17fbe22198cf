/*
 * An adapter contract that supplies an item count and stable item ids, and creates and binds
 * RecyclerView view holders by position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ViewHolderAdapter<VH extends RecyclerView.ViewHolder> {
    int getCount();

    void bindViewHolder(VH vh, int position);

    long getItemId(int position);

    VH createViewHolder(ViewGroup parent);

}
