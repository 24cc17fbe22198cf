/*
 * Estimates a list's scroll offset from its first visible child, assuming every row has that
 * child's height.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

public final class ListViewScrollHelper {

   /**
    * 计算滚动的距离
    */
   public static int computeScrollY(AbsListView listView) {
      int scrollY = 0;
      View firstView = listView.getChildAt(0);
      if (firstView != null) {
         int position = listView.getFirstVisiblePosition();
         int top = -firstView.getTop();
         // Example: position 3, height 100 and top -20 give 320. With no children the result is 0.
         scrollY = position * firstView.getHeight() + top;
      }

      return scrollY;
   }

}
