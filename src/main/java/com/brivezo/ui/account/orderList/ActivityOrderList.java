/*
 * Shows ticket orders in a paged pull-to-refresh list backed by a TicketOrderAdapter. onCreate
 * binds the list, wires the adapter and registers on the event bus. onResume starts loading only
 * while the adapter is empty, which drives onRefresh and loadMore through the PagingListener
 * callbacks. Both paths funnel into loadOrders, whose success and failure handlers hand the page,
 * or null, to RefreshHelper so the list and adapter are updated together. Event-bus messages later
 * flag orders sharing a movie or rebuild the empty-state tip, and onDestroy undoes the
 * registration.
 */
package com.brivezo.ui.account.orderList;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.model.order.Order;
import com.brivezo.ptr.PRMListView;
import com.brivezo.ptr.R;
import com.brivezo.ui.common.ActivityBaseCommonTitle;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityNavigator;
import unnamed.AdManager;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.NetworkUtils;
import unnamed.OrderApi;
import unnamed.PagingListener;
import unnamed.RefreshHelper;
import unnamed.ActivityLauncher;
import unnamed.SimpleCallback;
import unnamed.HttpResponse;
import unnamed.UserSession;
import unnamed.PtrListViewSetting;

/**
 * 功能：订单列表
 */

public class ActivityOrderList extends ActivityBaseCommonTitle implements PagingListener{
    /**
     * Filled by ButterKnife.bind in onCreate and set back to null when the binding is unbound.
     */
    @BindView(R.id.lv)
    PRMListView lv;

    /**
     * Created in onCreate before initViews hands it to the list; onResume and the order event both
     * read it, so it must exist before either runs.
     */
    private TicketOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_simple_ptrm_lv);
        // Must follow setContentView so R.id.lv can be found in the inflated layout; initViews
        // relies on lv being set.
        ButterKnife.bind(this);

        adapter = new TicketOrderAdapter(this);

        initViews();

        AdManager.loadAd(this);

        // Lets the two @Subscribe methods receive events; onDestroy removes it again.
        EventBusHelper.register(this);
    }

    private void initViews() {
        // With clipToPadding off, the 9dp bottom padding leaves a gap after the last row while
        // rows can still scroll through the padded area.
        lv.setClipToPadding(false);
        lv.setPadding(0, 0, 0, dp2px(9.0F));
        lv.setAdapter(adapter);
        lv.getSetting().setLoadingText("正在查询订单列表，请稍候...");
        // Fills in the empty-state tip now; the ad-update event calls it again later.
        updateCardInfo();

        // From here the list calls onRefresh and loadMore on this activity.
        lv.setIOnRefreshListener(this);
    }

    /**
     * Chooses one of two empty-list tips by whether the user has a cinephile card. With a card,
     * the tip links to the home tab to buy tickets. Without one, it shows a no-card drawable,
     * summary text from AdManager and a link to buy a card. Only the no-card branch sets a
     * drawable, and the card branch does not clear it.
     */
    private void updateCardInfo() {
        PtrListViewSetting setting = lv.getSetting();

        if (UserSession.hasCinephileCard()) {
            setting.setNoDataLabel("没有订单哦~快去买票看场电影吧");
            setting.setNoDataLink("去买票");
            // Cleared explicitly so that ad text left by an earlier no-card call does not linger.
            setting.setNoDataContent("");
            setting.setNoDataTipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.openHomeTab(ActivityOrderList.this, "homepage");
                }
            });
        } else {
            setting.setNoDataTipDrawable(ResourcesCompat.getDrawable(getResources(),
                    com.brivezo.cinephile.R.mipmap.ptr_ic_no_card_tip, getTheme()));
            setting.setNoDataLabel("拥有影迷卡才能选座购票喔～");
            setting.setNoDataContent(AdManager.getAdSummaryOpt4());
            setting.setNoDataLink("立即买卡");
            setting.setNoDataTipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.openMadHome(ActivityOrderList.this);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads only when nothing is shown yet, so coming back to the screen keeps the pages
        // already loaded.
        if (adapter.isEmpty()) {
            lv.startLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedOrderGradeEvent(EventMessages.OrderEvent event) {
        // Runs on the main thread because the adapter may call notifyDataSetChanged.
        adapter.markRelatedOrders(event.order);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedAdUpdateEvent(EventMessages.ClickEvent event) {
        // Rebuilds the empty-state tip, reading card status and AdManager's summary text again.
        updateCardInfo();
    }

    @Override
    public void onRefresh() {
        // Resetting first makes loadOrders request the first page instead of the current one.
        lv.resetPageNo();
        loadOrders();
    }

    @Override
    public void loadMore() {
        // Leaves the page number as it is, so loadOrders asks for whatever page the list currently
        // reports.
        loadOrders();
    }

    private void loadOrders() {
        OrderApi.loadOrderList(this, lv.getPageNo(), new SimpleCallback<List<Order>>() {
            @Override
            public void onSuccess(List<Order> data, HttpResponse meta) {
                applyOrders(data);
            }

            @Override
            public void onFailure(int status, String error, HttpResponse meta) {
                // A failure takes the same path with null instead of a list, so one helper updates
                // the list and adapter on both outcomes.
                applyOrders(null);
            }

            private void applyOrders(List<Order> data) {
                RefreshHelper.loadMoreData(lv, adapter, data, 10);

                // The network check runs after every load, success included, so an offline device
                // always gets the toast.
                if (!NetworkUtils.isNetworkAvailable(ActivityOrderList.this)) {
                    toast(com.brivezo.cinephile.R.string.network_disabled);
                }
            }
        });
    }
}
