/*
 * Adapts pull-to-refresh handling to a RecyclerViewImprover. It puts the pull header, the tip
 * header and, in load-more mode, the load-more footer into the view's header and footer lists. It
 * decides whether the list is at its top or bottom by asking the layout manager for visible
 * positions. getAvailableHeight supplies the height the tip header should fill: the view's height
 * minus its other visible headers, or 0 before the view has a height.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.ptr.rv.RecyclerViewImprover;

/**
 * RecyclerView 下拉刷新处理器。
 * 
 */
public class PtrRecyclerViewHandler extends PtrMotionHandler<RecyclerViewImprover> {
   private static final String TAG = "PtrRecyclerSetting";

   public PtrRecyclerViewHandler(Context context, AttributeSet attrs, RecyclerViewImprover mPtrView,
         PullRefreshListener listener, byte pendingLoadMoreMode) {
      super(context, attrs, mPtrView, listener, pendingLoadMoreMode);
   }

   @Override
   public void onStart() {
      mPtrView.addHeaderView(headerView);
   }

   @Override
   public void addHeaderAndFooter() {
      // 显示中间状态提示 Header
      if (!tipHeaderAdded) {
         tipHeader.hideTip();
         tipHeaderAdded = true;

         mPtrView.addHeaderView(tipHeader);
      }

      // 开启 loadMore 时使用 FooterView 来展示状态
      if (!footerAdded && isLoadMoreMode()) {
         // 标记已添加
         footerAdded = true;

         /**
          * loadMore 视图添加到 RecyclerView 的 Footer 中
          */
         mPtrView.addFooterView(loadMoreFooter);
      }
   }

   @Override
   protected boolean isReadyForPull() {
      return isReadyForPullDown();
   }

   /**
    * RecyclerView 目前只支持 StaggededGrid & LinearLayout mode。 而不具备 GridLayout，在 grid
    * 模式下判断上拉状态时作为 linear 处理；
    */
   @Override
   public boolean isReadyForPullDown() {
      // 允许的第一个可见位置，取决于 header 数量
      final int mAdjustHeaderCount = mPtrView.getHeaderViewsCount() > 2 ? 1 : 2;

      boolean isReadyForPull = true;

      RecyclerView.LayoutManager lm = mPtrView.getLayoutManager();

      // GridLayoutManager extends LinearLayoutManager, so grid layouts also take this branch.
      if (lm instanceof LinearLayoutManager) {
         LinearLayoutManager llm = (LinearLayoutManager) lm;

         // position 0 表示第一个位置
         final int firstVisibleItemIndex = llm.findFirstVisibleItemPosition();
         final View firstVisibleItem = lm.findViewByPosition(firstVisibleItemIndex);

         // 如果第一个显示的元素是接近 0 的位置，
         // 并且显示的位置为 0 点
         isReadyForPull = firstVisibleItemIndex <= mAdjustHeaderCount
               && firstVisibleItem.getTop() >= 0;
      } else if (lm instanceof StaggeredGridLayoutManager) {
         StaggeredGridLayoutManager glm = (StaggeredGridLayoutManager) lm;

         int[] firstVisibleItemPositions = glm.findFirstVisibleItemPositions(null);

         if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
            View firstVisibleItem = lm.findViewByPosition(firstVisibleItemPositions[0]);

            // Only the first span's first visible position is checked.
            isReadyForPull = firstVisibleItemPositions[0] <= mAdjustHeaderCount
                  && firstVisibleItem.getTop() >= 0;
         } else {
            // 没有可见位置时不能刷新
            isReadyForPull = false;
         }
      } else {
         // 只有 linear 和 staggered 两种模式
         isReadyForPull = false;
      }

      return isReadyForPull;
   }

   @Override
   public boolean isReadyForLoadMore() {
      boolean isReadyLoaded = true;

      RecyclerView.LayoutManager lm = mPtrView.getLayoutManager();

      if (lm instanceof LinearLayoutManager) {
         LinearLayoutManager llm = (LinearLayoutManager) lm;

         // position 0 表示第一个位置
         final int lastVisibleItemIndex = llm.findLastVisibleItemPosition();
         final int totalItemCount = lm.getItemCount();

         // Ready once the last adapter position is visible; for example, with 20 items the last
         // visible position must be 19. An empty list is never ready.
         isReadyLoaded = lastVisibleItemIndex >= totalItemCount - 1 && totalItemCount > 0;
      } else if (lm instanceof StaggeredGridLayoutManager) {
         StaggeredGridLayoutManager glm = (StaggeredGridLayoutManager) lm;

         int[] lastVisibleItemPositions = glm.findLastVisibleItemPositions(null);

         if (lastVisibleItemPositions != null && lastVisibleItemPositions.length > 0) {
            final int totalItemCount = lm.getItemCount();

            // Only the entry for the last span is compared against the final position.
            isReadyLoaded = lastVisibleItemPositions[lastVisibleItemPositions.length - 1] >= totalItemCount - 1
                  && totalItemCount > 0;
         } else {
            isReadyLoaded = false;
         }
      } else {
         isReadyLoaded = false;
      }

      return isReadyLoaded;
   }

   @Override
   protected void scrollToTop() {
      mPtrView.scrollToPosition(0);
   }

   @Override
   protected int getAvailableHeight() {
      int headerHeight = 0;
      // Sums the heights of visible children at indices below the header count. The tip header and
      // the pull header are left out.
      for (int i = 0, size = mPtrView.getHeaderViewsCount(); i < size; ++i) {
         final View child = mPtrView.getChildAt(i);
         if (child != null && child != tipHeader && child != headerView
               && child.getVisibility() == View.VISIBLE) {
            final int childHeight = child.getHeight();
            headerHeight += childHeight;
            PtrLogger.info(TAG, "calculate header height: " + childHeight);
         }
      }

      int height = 0;
      final int totalHeight = mPtrView.getHeight();
      // Returns 0 while the view has no height, and PtrTipHandler treats 0 as a reason to defer.
      // Example: a height of 1000 with one visible 200-pixel header gives 795, because 5 pixels
      // are held back.
      if (totalHeight > 0) {
         height = totalHeight - headerHeight - 5;
      }

      PtrLogger.info(TAG, "measured height value: " + height);

      return height;
   }
}
