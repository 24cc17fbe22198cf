/*
 * Lists the user's orders page by page in a pull-to-refresh list. The list view drives the
 * loading: a refresh resets its page number, and both a refresh and a load-more send a query for
 * the current page. The results are bound into the adapter in pages of 10. Which empty-state text
 * and button appear depends on whether the account has the card, and an ad update event rebuilds
 * that view. The event bus subscription opened in onCreate is closed in onDestroy.
 */
package com.brivezo.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.adapter.AdapterOrder;
import com.brivezo.model.order.Order;
import com.brivezo.ptr.PRMListView;
import com.brivezo.ptr.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.OrderListHelper;
import unnamed.NavigationHelper;
import unnamed.AccountManager;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.ApiCallback;
import unnamed.OrderApi;
import unnamed.NetworkUtils;
import unnamed.ResponseInfo;
import unnamed.PlanListListener;
import unnamed.ListViewHelper;
import unnamed.PullRefreshSetting;
import unnamed.Navigator;

public class ActivityOrderList extends ActivityBaseCommonTitle implements PlanListListener {

	@BindView(R.id.lv) public PRMListView lv;
	private AdapterOrder adapter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_simple_ptrm_lv);
		ButterKnife.bind(this);

		adapter = new AdapterOrder(mContext);

		initViews();

		OrderListHelper.attach(this);

		AppEventBus.register(this);
	}

	private void initViews() {
		lv.setClipToPadding(false);
		// Padding at the bottom, with clipToPadding off, leaves space below the last row while
		// items still scroll through it.
		lv.setPadding(0, 0, 0, dimen2px(com.brivezo.core.R.dimen.dp9));
		lv.setAdapter(adapter);
		lv.getSetting().setLoadingTip("正在查询订单列表，请稍候...");
		setupNoDataView();
		lv.setIOnRefreshListener(this);
	}

	private void setupNoDataView() {
		PullRefreshSetting setting = lv.getSetting();

		// With the card, the empty button leads to the homepage tab to buy tickets. Without it,
		// the empty state shows a card tip and a button that opens the card purchase page.
		if (AccountManager.hasCrazyCard()) {
			setting.setNoDataTip("没有订单哦~快去买票看场电影吧");
			setting.setNoDataButtonText("去买票");
			setting.setNoDataSubTip("");
			setting.setOnNoDataButtonClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					NavigationHelper.openMainTab(ActivityOrderList.this, "homepage");
				}
			});
		} else {
			setting.setNoDataTipDrawable(getResources().getDrawable(com.brivezo.cinephile.R.mipmap.ptr_ic_no_card_tip));
			setting.setNoDataTip("拥有影迷卡才能选座购票喔～");
			setting.setNoDataSubTip(OrderListHelper.getCardTip());
			setting.setNoDataButtonText("立即买卡");
			setting.setOnNoDataButtonClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Navigator.openBuyCard(mContext);
				}
			});
		}
	}

	@Override protected void onResume() {
		super.onResume();

		// Loading starts only while the adapter has no data, so returning to a filled list does
		// not query again.
		if (adapter.isEmpty()) {
			lv.startLoading();
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();

		AppEventBus.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedOrderGradeEvent(AppEvents.OrderGradeEvent event) {
		// Passes the graded order to the adapter, which marks the orders for the same movie.
		adapter.markSameMovieOrders(event.order);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceivedAdUpdateEvent(AppEvents.AdUpdateEvent event) {
		// Rebuilt here because the sub-tip comes from OrderListHelper.getCardTip(), which can
		// change after an ad update.
		setupNoDataView();
	}

	@Override public void onRefresh() {
		lv.resetPageNo();
		loadOrders();
	}

	@Override public void loadMore() {
		loadOrders();
	}

	private void loadOrders() {
		// The page number is read from the list view, which onRefresh resets first. For loadMore
		// it reads whatever the list view currently holds.
		OrderApi.queryOrderList(mContext, lv.getPageNo(), new ApiCallback<List<Order>>() {
			@Override public void onSuccess(List<Order> orders, ResponseInfo responseInfo) {
				handleResult(orders);
			}

			@Override public void onFailure(int statusCode, String message, ResponseInfo responseInfo) {
				handleResult(null);
			}

			private void handleResult(List<Order> orders) {
				// A failure passes null, so both outcomes go through the same paging logic with a
				// page size of 10. The network toast is checked after binding, whether the call
				// succeeded or not.
				ListViewHelper.bindPageData(lv, adapter, orders, 10);

				if (!NetworkUtils.isNetworkAvailable(mContext)) {
					toast(com.brivezo.cinephile.R.string.network_disabled);
				}
			}
		});
	}
}
