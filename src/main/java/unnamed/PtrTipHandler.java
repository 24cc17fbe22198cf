/*
 * Base for pull-to-refresh handlers that show a tip header inside the pull view for the loading,
 * no-data and no-network states. The subclass reports through getAvailableHeight how tall the tip
 * may be. If that height is 0 before the first layout, height and loading requests are stored as
 * pending flags and carried out later by layoutRunnable, which the constructor posts to the view.
 * No-data and no-network tips requested while the handler is not idle are also flagged, then shown
 * by applyPendingTips, which ends the loading state. The setters forward text, drawables and
 * listeners to the tip header, and most return this for chaining.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.ptr.view.TipHeader;

/**
 * 抽象的有提示功能的下拉刷新处理器。
 * 
 * @param <T> 下拉刷新的视图类型
 */
public abstract class PtrTipHandler<T extends View> extends BasePtrHandler {
   private static final String TAG = "PtrTipHandler";

   /**
    * pull view
    */
   T mPtrView;

   /**
    * 中间状态提示
    */
   TipHeader tipHeader;

   /**
    * 中间状态提示添加状态
    */
   boolean tipHeaderAdded;

   /**
    * 中间状态 header 的样式
    */
   int tipStyle;

   /**
    * pending flags
    */
   private boolean loadingPending;
   /**
    * heightPending and loadingPending wait for the first layout. noNetPending and noDataPending
    * wait for the handler to become idle.
    */
   private boolean heightPending;
   private boolean noNetPending;
   private boolean noDataPending;

   /**
    * Becomes true only after layoutRunnable has run. Until then, a height of 0 is read as not yet
    * measured rather than applied.
    */
   private boolean layoutReady;

   /**
    * 在 {@link #mPtrView} 的 post 中执行，处理等待中的高度设置与加载提示
    */
   private Runnable layoutRunnable = new Runnable() {
      @Override
      public void run() {
         if (PtrLogger.isEnabled()) {
            PtrLogger.info(TAG,
                  "*** measured PtrView MeasuredHeight: " + mPtrView.getMeasuredHeight()
                        + ", Height: " + mPtrView.getHeight());
         }

         // heightPending is checked first. If both flags are set, only the height is applied here
         // and loadingPending stays set.
         if (heightPending) {
            heightPending = false;

            final int height = getAvailableHeight();
            tipHeader.setHeight(height);
         } else if (loadingPending) {
            loadingPending = false;

            final int height = getAvailableHeight();
            tipHeader.setHeight(height);
            tipHeader.showLoadingProgress();
         }

         layoutReady = true;
      }
   };

   PtrTipHandler(Context context, AttributeSet attrs, T ptrView, PullRefreshListener listener, int pendingLoadMoreMode) {
      super(context, attrs, listener, pendingLoadMoreMode);

      mPtrView = ptrView;
      tipHeader = new TipHeader(context, attrs);
      tipHeader.hideTip();
      tipHeader.setOnRefreshClickListener(refreshClickListener);

      // post queues the runnable on the view's message queue, so it runs later on the UI thread
      // instead of during construction.
      mPtrView.post(layoutRunnable);
   }

   /**
    * 中间状态提示 header 刷新点击事件监听器，开始刷新动作。
    */
   private TipHeader.RefreshClickListener refreshClickListener = new TipHeader.RefreshClickListener() {

      @Override
      public void onRefreshClick() {
         // Tapping refresh in the tip does the same as startLoading: it shows progress and then
         // notifies the listener.
         startLoading();
      }
   };

   @Override
   public BasePtrHandler setLoadMoreTextColor(int color) {
      // Routes through applyTextColor so that both the load-more footer and the tip header get the
      // colour. applyTextColor calls super.setLoadMoreTextColor rather than this override, so the
      // two methods do not call each other endlessly.
      return applyTextColor(color);
   }

   /**
    * 显示加载中的提示并开始刷新
    */
   public void startLoading() {
      showLoadingProgress();
      listener.onRefreshing();
   }

   /**
    * 显示加载中的提示，并隐藏加载更多的 Footer。
    */
   public void showLoadingProgress() {
      final int height = getAvailableHeight();
      // Example: when called before layout, getAvailableHeight returns 0 and layoutReady is false,
      // so only loadingPending is set and layoutRunnable shows the progress later. After layout, a
      // height of 0 is applied as it is.
      if (height == 0 && !layoutReady) {
         loadingPending = true;
      } else {
         loadingPending = false;

         tipHeader.setHeight(height);
         tipHeader.showLoadingProgress();
      }

      // In both branches the load-more footer is hidden, any pending load-more is cleared, and
      // pullState is set to 2.
      hideLoadMoreFooter();

      loadMorePending = false;
      pullState = 2;
   }

   /**
    * 正在加载状态的提示是否显示
    */
   public final boolean isLoadingShowing() {
      return tipHeader.isShowingProgress();
   }

   /**
    * 显示无数据的提示
    */
   public void showNoDataTip() {
      // While the handler is not idle the tip is only flagged, and applyPendingTips shows it
      // later. The load-more footer is hidden at once either way.
      if (!isIdle()) {
         noDataPending = true;
      } else {
         noDataPending = false;

         tipHeader.showNoDataTip();
         applyTipHeight();
      }
      hideLoadMoreFooter();
   }

   /**
    * 显示无网络链接的提示
    */
   public void showNoNetworkTip() {
      // Uses the same deferral as showNoDataTip, with noNetPending.
      if (!isIdle()) {
         noNetPending = true;
      } else {
         noNetPending = false;

         tipHeader.showNoNetworkTip();
         applyTipHeight();
      }
      hideLoadMoreFooter();
   }

   /**
    * 不显示提示
    */
   public final PtrTipHandler<T> hideTip() {
      tipHeader.hideTip();
      return this;
   }

   /**
    * 刷新中间状态提示的高度
    */
   public final void refreshTipHeight() {
      final int height = getAvailableHeight();
      // Unlike applyTipHeight, this ignores a height of 0 or less and defers nothing.
      if (height > 0) {
         tipHeader.setHeight(height);
      }
   }

   /**
    * 可加载更多的文字/图标布局颜色设置
    * 
    * @param color 新的文字/图标颜色
    * @return 当前处理器
    */
   public PtrTipHandler<T> applyTextColor(int color) {
      // loadMoreFooter 颜色
      super.setLoadMoreTextColor(color);
      // TipHeader 颜色
      tipHeader.setTextColor(color);

      return this;
   }

   @Override
   protected void startLoadingMore() {
      // 加载更多时隐藏加载中的提示
      super.startLoadingMore();

      // Progress is hidden only after the base class has started loading more.
      tipHeader.hideLoadingProgress();
   }

   boolean canStartLoading() {
      // Loading may start only when no progress is showing and refresh is enabled.
      return !isLoadingShowing() && isRefreshEnabled();
   }

   /**
    * Ends the loading state: it drops a pending loading request, shows at most one deferred tip,
    * and hides the progress.
    */
   final void applyPendingTips() {
      // 清除等待中的加载状态，并显示等待中的提示
      loadingPending = false;

      // When both tips are pending, the no-data tip is shown and noNetPending stays set for a
      // later call.
      if (noDataPending) {
         noDataPending = false;
         tipHeader.showNoDataTip();
         applyTipHeight();
      } else if (noNetPending) {
         noNetPending = false;
         tipHeader.showNoNetworkTip();
         applyTipHeight();
      }

      tipHeader.hideLoadingProgress();
   }

   private void applyTipHeight() {
      final int height = getAvailableHeight();
      // Follows the same rule as showLoadingProgress: a height of 0 before layout sets
      // heightPending, so layoutRunnable sets the height once layout has happened.
      if (height == 0 && !layoutReady) {
         heightPending = true;
      } else {
         tipHeader.setHeight(height);
         heightPending = false;
      }

      if (PtrLogger.isEnabled()) {
         PtrLogger.info(TAG, "set TipHeader height: " + height);
      }
   }

   /** 获取中间状态提示可用的高度，由子类实现 */
   protected abstract int getAvailableHeight();

   /**
    * 设置加载中的提示语
    * 
    * @param resId 提示语资源 ID
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setLoadingText(int resId) {
      // Resource ids are resolved to strings with the handler's context before being passed on.
      // The String overloads pass their text directly.
      tipHeader.setLoadingText(StringUtils.getString(mContext, resId));
      return this;
   }

   /**
    * 设置加载中的提示语
    * 
    * @param text 提示语
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setLoadingText(String text) {
      tipHeader.setLoadingText(text);
      return this;
   }

   /**
    * 设置无数据的标签
    * 
    * @param resId 标签资源 ID
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoDataLabel(int resId) {
      tipHeader.setNoDataLabel(StringUtils.getString(mContext, resId));
      return this;
   }

   /**
    * 设置无数据的标签
    * 
    * @param label 标签
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoDataLabel(String label) {
      tipHeader.setNoDataLabel(label);
      return this;
   }

   /**
    * 设置无数据显示的提示语
    * 
    * @param resId 提示语资源 ID
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoDataContent(int resId) {
      tipHeader.setNoDataContent(StringUtils.getString(mContext, resId));
      return this;
   }

   /**
    * 设置无数据显示的提示语
    * 
    * @param content 提示语
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoDataContent(String content) {
      tipHeader.setNoDataContent(content);
      return this;
   }

   /**
    * 设置无数据显示的链接文字
    * 
    * @param resId 链接文字资源 ID
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoDataLink(int resId) {
      tipHeader.setNoDataLink(StringUtils.getString(mContext, resId));
      return this;
   }

   /**
    * 设置无数据显示的链接文字
    * 
    * @param link 链接文字
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoDataLink(String link) {
      tipHeader.setNoDataLink(link);
      return this;
   }

   /**
    * 设置无数据提示语的可点击监听事件
    * 
    * @param listener 点击监听事件
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoDataTipClickListener(View.OnClickListener listener) {
      tipHeader.setNoDataTipClickListener(listener);
      return this;
   }

   /**
    * 设置连接不上网络的可点击刷新监听事件
    * 
    * @param listener 点击刷新监听事件
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoNetTipClickListener(View.OnClickListener listener) {
      tipHeader.setNoNetTipClickListener(listener);
      return this;
   }

   /**
    * 同时设置连接不上网络/无数据提示的可点击监听事件
    * 
    * @param listener 点击监听事件
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoDataAndNetTipClickListener(View.OnClickListener listener) {
      tipHeader.setNoDataAndNetTipClickListener(listener);
      return this;
   }

   /**
    * 设置无网络的标签
    * 
    * @param resId 标签资源 ID
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoNetworkLabel(int resId) {
      tipHeader.setNoNetworkLabel(StringUtils.getString(mContext, resId));
      return this;
   }

   /**
    * 设置无网络的标签
    * 
    * @param label 标签
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoNetworkLabel(String label) {
      tipHeader.setNoNetworkLabel(label);
      return this;
   }

   /**
    * 设置无网络显示的提示语
    * 
    * @param resId 提示语资源 ID
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoNetworkContent(int resId) {
      tipHeader.setNoNetworkContent(StringUtils.getString(mContext, resId));
      return this;
   }

   /**
    * 设置无网络显示的提示语
    * 
    * @param content 提示语
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoNetworkContent(String content) {
      tipHeader.setNoNetworkContent(content);
      return this;
   }

   /**
    * 设置无网络显示的链接文字
    * 
    * @param resId 链接文字资源 ID
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoNetworkLink(int resId) {
      tipHeader.setNoNetworkLink(StringUtils.getString(mContext, resId));
      return this;
   }

   /**
    * 设置无网络显示的链接文字
    * 
    * @param link 链接文字
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setNoNetworkLink(String link) {
      tipHeader.setNoNetworkLink(link);
      return this;
   }

   /**
    * 设置连接不上网络的图标
    * 
    * @param drawable 图标
    */
   public void setNoNetTipDrawable(Drawable drawable) {
      tipHeader.setNoNetTipDrawable(drawable);
   }

   /**
    * 设置无数据的图标
    * 
    * @param drawable 图标
    */
   public void setNoDataTipDrawable(Drawable drawable) {
      tipHeader.setNoDataTipDrawable(drawable);
   }

   /**
    * 设置中间状态提示的样式
    * 
    * @param style 样式定义
    * 
    * @return 当前处理器
    */
   public final PtrTipHandler<T> setTipStyle(final int style) {
      tipStyle = style;

      return this;
   }
}
