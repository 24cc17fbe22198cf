package unnamed;

import android.view.View;

/**
 * ListView的子View监听事件
 */

public interface OnViewItemListener {

    /**
     * override onItemClick for view in ListView
     * @param position  position of list item
     * @param tag   tagId
     */
    void onItemClick(View view, int position, long tag);
}
