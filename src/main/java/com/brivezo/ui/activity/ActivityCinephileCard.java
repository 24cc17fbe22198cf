/*
 * Shows the user's cinephile card: validity dates, city, count and phone from AccountManager, a
 * header, and a list of card orders. It shows either the buy button or an empty-state tip that
 * links to buying a card. onResume first shows the stored values, then loadCardData fires three
 * independent requests (user detail, card, orders). The first two callbacks re-read
 * AccountManager, and the third sets the order list. A RefreshEvent from the app event bus runs
 * those requests again. The buy button fetches charge activities and opens ChargeDialog with the
 * non-null entries.
 */
package com.brivezo.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.adapter.AdapterCinephileCard;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.order.ChargeDialog;
import com.brivezo.model.card.CinephileCard;
import com.brivezo.model.charge.ChargeActivity;
import com.brivezo.model.order.CardOrder;
import com.brivezo.model.user.User;
import com.brivezo.ptr.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.CollectionUtils;
import unnamed.Navigator;
import unnamed.OrderApi;
import unnamed.ResponseInfo;
import unnamed.UserApi;
import unnamed.AppConfig;
import unnamed.ChargeApi;

/**
 * 我的影迷卡
 */
public class ActivityCinephileCard extends ActivityBaseCommonTitle {
    /**
     * Not bound by ButterKnife; it is looked up by hand before bind so setupAdapter can attach the
     * header and adapter first.
     */
    private ListView listView;
    @BindView(R.id.btn_card_buy) public Button bntBuy;
    @BindView(R.id.lay_empty) public EmptyLayout layEmpty;

    @BindView(R.id.tv_binded_city) public TextView tvBindedCity;
    @BindView(R.id.tv_city) public TextView tvCity;
    @BindView(R.id.tv_count) public TextView tvCount;
    @BindView(R.id.tv_valid_from_date) public TextView tvValidFromDate;
    @BindView(R.id.tv_valid_to_date) public TextView tvValidToDate;
    @BindView(R.id.tv_valid_to_date2) public TextView tvValidToDate2;
    @BindView(R.id.tv_phone) public TextView tvPhone;
    @BindView(R.id.view_cinephile_card) public View viewCinephileCard;

    private AdapterCinephileCard adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cinephile_card);

        listView = (ListView)ButterKnife.findById(this, com.brivezo.ptr.R.id.lv);

        setupAdapter();

        // Binding must come before setupTitleBar, which resizes the bound viewCinephileCard.
        ButterKnife.bind(this);

        setupTitleBar();

        // The tip or buy button is chosen once here. Later, refreshCityInfo only hides the tip
        // when a card exists and never shows it again.
        if (AccountManager.hasCinephileCard()) {
            // 已有影迷卡,隐藏提示信息
            layEmpty.hideTip();
            bntBuy.setVisibility(View.VISIBLE);
        } else {
            layEmpty.setNoDataTipDrawable(getResources().getDrawable(R.mipmap.ptr_ic_no_card_tip));
            layEmpty.setNoDataLink("立即买卡");
            layEmpty.setNoDataLabel("拥有影迷卡才能选座购票喔～");
            layEmpty.setNoDataContent(AppConfig.getNoCardContent());
            layEmpty.setNoDataTipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.startBuyCard(mContext);
                }
            });
            layEmpty.showNoDataTip();
            bntBuy.setVisibility(View.GONE);
        }

        // Registration lasts until onDestroy, so refresh events are also handled while the
        // activity is paused.
        AppEventBus.register(this);
    }

    private void setupAdapter() {
        adapter = new AdapterCinephileCard(this);

        // The header is added before setAdapter, which older ListView versions require.
        View header = View.inflate(this, R.layout.header_cinephile_card, null);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
    }

    private void setupTitleBar() {
        int padding = dimen2px(com.brivezo.core.R.dimen.dp13);
        layTitleBar.setActionPadding(0, padding, 0, padding);

        // 添加右侧帮助按钮
        layTitleBar.displayActionImage(R.mipmap.cinephile_card_help, R.color.transparent)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.startActivity(mContext, ActivityCinephileCardHelp.class);
                    }
                });

        // 调整卡片实景图大小
        int width = screenWidth() - (dimen2px(com.brivezo.core.R.dimen.dp26) << 1);
        // 影迷卡背景图高宽比例：353：600
        int height = width * 353 / 600;
        // requestLayout makes the changed height take effect.
        viewCinephileCard.getLayoutParams().height = height;
        viewCinephileCard.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stored values are shown at once; loadCardData then updates them from the network.
        refreshCityInfo();

        bindCardInfo();

        loadCardData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppEventBus.unregister(this);
    }

    /* 以下为EventBus监听的事件 */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshEvent(AppEvents.RefreshEvent event) {
        // 重新加载数据
        loadCardData();
    }

    @OnClick({R.id.btn_card_buy, R.id.btn_use_card})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_use_card:
                Navigator.startWebView(mContext, "http://cards.example/m/index/userCard");
                break;

            case R.id.btn_card_buy:
                // The progress dialog is dismissed in both callbacks.
                showProgressDialog();

                ChargeApi.queryChargeActivities(mContext, new ApiCallback<List<ChargeActivity>>() {
                    @Override
                    public void onSuccess(List<ChargeActivity> result, @Nullable ResponseInfo response) {
                        super.onSuccess(result, response);

                        dismissProgressDialog();

                        List<ChargeActivity> cardList = new ArrayList<>();
                        int count = CollectionUtils.size(result);
                        for (int i = 0; i < count; i++) {
                            // Null entries are dropped; if none remain a toast is shown instead of
                            // the dialog.
                            if (result.get(i) != null) {
                                cardList.add(result.get(i));
                            }
                        }

                        if (cardList.size() > 0) {
                            new ChargeDialog(mContext, cardList).show();
                        } else {
                            toast("服务器异常,请稍后再试!");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message, @Nullable ResponseInfo responseInfo) {
                        super.onFailure(errorCode, message, responseInfo);
                        toast(message);
                        dismissProgressDialog();
                    }
                });

                break;
        }
    }

    /**
     * 刷新城市信息
     */
    private void refreshCityInfo() {
        // The bound city is always updated, but the empty tip is only hidden here, never shown.
        tvBindedCity.setText(AccountManager.getCardCity());

        if (AccountManager.hasCinephileCard()) {
            // 已有影迷卡,隐藏提示信息
            layEmpty.hideTip();
            bntBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定影迷卡信息
     */
    private void bindCardInfo() {
        // The font is loaded from assets on every call, which means on each resume and each card
        // refresh; tvValidToDate2 does not get it.
        Typeface tf = Typeface.createFromAsset(getAssets(), "TitilliumWeb.ttf");
        tvValidFromDate.setTypeface(tf);
        tvValidToDate.setTypeface(tf);

        tvValidFromDate.setText(AccountManager.getValidFromDate());
        tvValidToDate.setText(AccountManager.getValidToDate());
        tvValidToDate2.setText(AccountManager.getValidToDateText());

        tvCity.setText(AccountManager.getCardCity());
        tvCount.setText(String.valueOf(AccountManager.getCardCount()));

        tvPhone.setText(AccountManager.getUserName());
    }

    /**
     * 加载影迷卡详情信息
     */
    private void loadCardData() {
        // 更新城市信息
        UserApi.queryUserDetail(mContext, AccountManager.getUserId(), null, false, new ApiCallback<User>() {
            @Override
            public void onSuccess(@NonNull User result, ResponseInfo response) {
                super.onSuccess(result, response);

                // The returned User is not read; refreshCityInfo re-reads AccountManager.
                refreshCityInfo();
            }
        });

        // 更新影迷卡信息
        AccountManager.refreshCinephileCard(mContext, new ApiCallback<CinephileCard>() {
            @Override
            public void onSuccess(@NonNull CinephileCard result, ResponseInfo response) {
                // The card result is not read; bindCardInfo re-reads every field from
                // AccountManager.
                bindCardInfo();
            }
        });

        // 更新流水信息
        OrderApi.queryCardOrders(mContext, new ApiCallback<List<CardOrder>>() {
            @Override
            public void onSuccess(@Nullable List<CardOrder> result, @Nullable ResponseInfo response) {
                super.onSuccess(result, response);
                // The result may be null according to its annotation, and is passed to the adapter
                // as it is.
                adapter.setData(result);
            }
        });
    }
}
