/*
 * Shows the signed-in user's cinephile card screen: card details and image in a list header, the
 * user's card orders below it, and an empty-state prompt to buy a card when the user has none.
 * Card data is first read from UserSession and then refreshed over the network each time the
 * screen resumes, or when a RefreshCardEvent arrives on the event bus. The buy button fetches
 * recharge activities and opens a ChargeDialog with them. The screen registers with the event bus
 * in onCreate and unregisters in onDestroy.
 */
package com.brivezo.ui.cinephileCard;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.dialogs.order.ChargeDialog;
import com.brivezo.model.card.CinephileCard;
import com.brivezo.model.charge.ChargeActivity;
import com.brivezo.model.order.CardOrder;
import com.brivezo.model.user.User;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ui.common.ActivityBaseCommonTitle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.HttpResponse;
import unnamed.ImageLoadListenerAdapter;
import unnamed.ImageLoader;
import unnamed.ImageSize;
import unnamed.ListUtils;
import unnamed.OrderApi;
import unnamed.ProgressUtils;
import unnamed.RechargeApi;
import unnamed.SimpleCallback;
import unnamed.UserApi;
import unnamed.UserSession;
import unnamed.ActivityLauncher;

/**
 * Views are bound by ButterKnife through ActivityCinephileCard_ViewBinding, except the list, which
 * is looked up by hand before binding.
 */
public class ActivityCinephileCard extends ActivityBaseCommonTitle {
    /**
     * Boolean intent extra; when true, onCreate acts as if the buy button had been tapped, so the
     * recharge dialog opens as soon as the screen starts.
     */
    public static final String EXTRA_NEED_CHARGE="extra_need_charge";
    @BindView(R.id.lay_empty) EmptyLayout layEmpty;
    @BindView(R.id.tv_phone) TextView tvPhone;
    @BindView(R.id.tv_count) TextView tvCount;
    @BindView(R.id.tv_city) TextView tvCity;
    @BindView(R.id.tv_valid_to_date2) TextView tvValidToDate2;
    @BindView(R.id.btn_card_buy)Button bntBuy;
    @BindView(R.id.iv_cinephile_card) ImageView ivCinephileCard;
    private CinephileCardAdapter adapter;
    private ListView lv;
    /**
     * Target size (480x282) used when loading the remote card image; set once in initImageSize.
     */
    private ImageSize imageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinephile_card);
        lv = (ListView) findById(R.id.lv);
        initListView();
        ButterKnife.bind(this);

        // Must run after ButterKnife.bind, because it resizes ivCinephileCard, which is null until
        // binding.
        initImageSize();
        //头部数据初始化
        if (UserSession.hasCinephileCard()){//当有影迷卡的时候
            layEmpty.hideTip();
            bntBuy.setVisibility(View.VISIBLE);
        }else {//没有影迷卡的时候
            layEmpty.setNoDataTipDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.ptr_ic_no_card_tip, getTheme()));
            layEmpty.setNoDataLink("立即买卡");
            layEmpty.setNoDataLabel("拥有影迷卡才能选座购票喔～");
            layEmpty.setNoDataContent(AdManager.getAdSummaryOpt4());
            layEmpty.setNoDataTipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openMadHome(ActivityCinephileCard.this);
                }
            });
            layEmpty.showNoDataTip();
            bntBuy.setVisibility(View.GONE);
        }
        //事件绑定
        EventBusHelper.register(this);

        // 需要充值时直接触发购买
        if (getIntent().getBooleanExtra(EXTRA_NEED_CHARGE,false)){
            doClick(bntBuy);
        }
    }

    /**
     * 初始化listView的header视图和adapter适配器
     */
    private void initListView(){
        adapter = new CinephileCardAdapter(this);

        View headerView = View.inflate(this, R.layout.header_cinephile_card, null);
        // The header is added before setAdapter, so the card details scroll above the order rows.
        lv.addHeaderView(headerView);
        lv.setAdapter(adapter);
    }

    //初始化imageSize
    private void initImageSize(){
        imageSize = new ImageSize(480, 282);
        // Keeps the image at the 480:282 ratio across the screen width minus 26dp on each side,
        // for example 1080px wide with 26dp = 78px gives (1080 - 156) * 282 / 480 = 542 in integer
        // math.
        ivCinephileCard.getLayoutParams().height = (screenWidth() - (dp2px(26) << 1)) * 282 / 480;
        ivCinephileCard.requestLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cinephile_card, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_help) {
            ActivityLauncher.openReactPage(this, "Help");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cached session values are shown at once; refreshData then requests fresh values and
        // applies them again in its callbacks.
        refreshBuyState();//刷新购买状态
        refreshCardInfo();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshEvent(EventMessages.RefreshCardEvent event) {
        refreshData();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({ R.id.btn_card_buy, R.id.btn_use_card })
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_card_buy:
                ProgressUtils.showProgress(this);
                RechargeApi.queryRechargeActivities(this, new SimpleCallback<List<ChargeActivity>>(){
                    @Override
                    public void onSuccess(List<ChargeActivity> data, HttpResponse response) {
                        ProgressUtils.dismissProgress();
                        // Drops null entries from the server list; the dialog opens only if at
                        // least one non-null activity remains, otherwise an error toast is shown.
                        List<ChargeActivity> list=new ArrayList<>();
                        int length= ListUtils.size(data);
                        for (int i=0;i<length;i++){
                            if (data.get(i)!=null){
                                list.add(data.get(i));
                            }
                        }
                        if (list.size()>0){
                            new ChargeDialog(ActivityCinephileCard.this,list).show();
                        }else {
                            ActivityCinephileCard.this.toast("服务器异常,请稍后再试!");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, @Nullable HttpResponse response) {
                        ProgressUtils.dismissProgress();
                        ActivityCinephileCard.this.toast(message);
                    }
                });
                break;
            case R.id.btn_use_card:
                ActivityLauncher.openReactPage(this, "CardGuide");
                break;
            default:
                break;
        }
    }

    /**
     * 刷新购买状态
     */
    private void refreshBuyState(){//当有影迷卡的时候
        if (UserSession.hasCinephileCard()){
            layEmpty.hideTip();
            bntBuy.setVisibility(View.VISIBLE);
        }
    }

    //刷新影迷卡的信息
    private void refreshCardInfo(){
        tvValidToDate2.setText(UserSession.getExpireDate2());
        tvCity.setText(UserSession.getCityName2());
        // The count is converted with String.valueOf so it sets the text itself and is not read as
        // a string resource id.
        tvCount.setText(String.valueOf(UserSession.getRemindCount2()));
        tvPhone.setText(UserSession.getUserName());
        loadCardImage();//获取卡的图片
    }
    /**
     * Starts three independent requests whose callbacks can finish in any order, each updating its
     * own part of the screen. Only onSuccess is overridden, so failures fall through to
     * SimpleCallback's default handling.
     */
    private void refreshData() {
        UserApi.loadUserDetail(this, UserSession.getUserId(), null, false, new SimpleCallback<User>(){
            @Override
            public void onSuccess(User data, HttpResponse response) {
                super.onSuccess(data, response);
                // The user detail reload can change whether the session has a card, so the buy
                // state is checked again here.
                refreshBuyState();
            }
        });
        UserSession.refreshCinephileCard(this, new SimpleCallback<CinephileCard>(){
            @Override
            public void onSuccess(CinephileCard data, HttpResponse response) {
                refreshCardInfo();
            }
        });
        OrderApi.loadCardOrders(this, new SimpleCallback<List<CardOrder>>(){
            @Override
            public void onSuccess(List<CardOrder> result, @Nullable HttpResponse response) {
                super.onSuccess(result, response);
                // Only the order list in the adapter is replaced; the list header with the card
                // details stays in place.
                adapter.setData(result);
            }
        });
    }

    //加载影迷卡图片
    private void loadCardImage(){
        // When there is no URL, or the load fails, the bundled card background is shown instead of
        // a blank image.
        if (TextUtils.isEmpty(UserSession.getCardImageUrl())){
            ivCinephileCard.setImageResource(R.mipmap.bg_cinephile_card);
        }else {
            ImageLoader.getInstance().load(this, UserSession.getCardImageUrl(), imageSize, new ImageLoadListenerAdapter(){
                @Override
                public void onLoadComplete(Uri uri, Bitmap loadedImage) {
                    super.onLoadComplete(uri, loadedImage);
                    ivCinephileCard.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    ivCinephileCard.setImageResource(R.mipmap.bg_cinephile_card);
                }
            });

        }

    }
}
