/*
 * Red packet screen. On create it binds its views, styles the title bar yellow and starts three
 * separate requests for balance, invite statistics and order history. Each callback fills only its
 * own views, and the three may finish in any order. The history list is shown through a
 * BonusOrderAdapter. When the result is empty or the request fails, the list section is hidden and
 * the empty layout shows a no-data tip, and tapping that tip retries the history load. The two
 * buttons either close the screen or open the cinephile card page.
 */
package com.brivezo.ui.bonus;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.red.RedPacket;
import com.brivezo.model.red.RedPacketInfo;
import com.brivezo.model.red.RedPacketOrder;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ui.common.ActivityBaseCommonTitle;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.HttpResponse;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.NumberUtil;
import unnamed.RedPacketApi;
import unnamed.SimpleCallback;
import unnamed.StatusBarUtils;
import unnamed.UserSession;

/**
 * 红包页面
 */
public class ActivityRedPacket extends ActivityBaseCommonTitle {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.lay_empty)
    EmptyLayout layEmpty;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_max_money)
    TextView tvMaxMoney;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(com.brivezo.ptr.R.id.lv)
    ListView lv;
    @BindView(R.id.lay_red_packet)
    LinearLayout layRedPacket;

    /**
     * Created in onCreate before initViews, because initViews attaches it to lv.
     */
    private BonusOrderAdapter bonusOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content has to be added before ButterKnife.bind, because bind looks up required
        // views in it and fails if they are absent.
        addRootContentView(View.inflate(this, R.layout.activity_red_packet, null), 0);
        ButterKnife.bind(this);

        bonusOrderAdapter = new BonusOrderAdapter(this);

        // initViews must run before the loads, since the callbacks write into views and the
        // adapter it sets up.
        initViews();
        loadBalance();
        loadInviteInfo();
        loadRedPacketOrders();
    }

    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, color(R.color.app_yellow));
        mTitleBar.setBackgroundResource(R.color.app_yellow);
        setTitleTextColor(color( R.color.app_title_bar_background));
        setBackViewColor(color( R.color.app_title_bar_background));

        ImageLoader.getInstance().loadRounded((Uri.parse(UserSession.getHeadImg())), ivAvatar);

        layEmpty.setNoDataLabel("你还没有红包呦~  ");
        layEmpty.setNoDataContent("");
        layEmpty.setNoDataLink("");
        // Tapping the no-data tip reruns the history load, which puts the loading progress back
        // until the new result arrives.
        layEmpty.setNoDataTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRedPacketOrders();
            }
        });
        layEmpty.setNoDataTipDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.ptr_ic_no_red_packet, getTheme()));

        lv.setAdapter(bonusOrderAdapter);
    }

    private void loadBalance(){
        RedPacketApi.loadMyRedPackets(this, new SimpleCallback<RedPacket>() {
            @Override
            public void onSuccess(RedPacket data, HttpResponse response) {
                super.onSuccess(data, response);
                // The balance is written only when it is positive; for null data or a zero
                // balance, tvMoney keeps the text from the layout.
                if(data != null && data.getBalance() > 0){
                    tvMoney.setText(String.valueOf(data.getBalance()));
                }
            }
        });
    }

    private void loadInviteInfo(){
        RedPacketApi.loadRedPacketInfo(this, new SimpleCallback<RedPacketInfo>() {
            @Override
            public void onSuccess(RedPacketInfo data, HttpResponse response) {
                // When data is null, both labels keep their layout text, and failures are not
                // handled here.
                if(data != null){
                    String avgInviteePerson = NumberUtil.formatNumber(data.getAvgIinvitee());
                    String maxMoney = NumberUtil.formatNumber(data.getMaxRedMoney());

                    tvCount.setText(getString(R.string.text_invite_person_count, avgInviteePerson));
                    tvMaxMoney.setText(getString(R.string.text_invite_max_money, maxMoney));
                }
            }
        });
    }

    private void loadRedPacketOrders(){
        // The loading state stays until showOrders switches to either the list or the no-data tip.
        layEmpty.showLoadingProgress();

        RedPacketApi.loadRedPacketHistory(this, new SimpleCallback<List<RedPacketOrder>>() {
            @Override
            public void onSuccess(List<RedPacketOrder> data, HttpResponse response) {
                showOrders(data);
            }

            @Override
            public void onFailure(int code, String msg, HttpResponse response) {
                // A failed request is passed on as null, with no error-specific message shown.
                showOrders(null);
            }

            void showOrders(List<RedPacketOrder> data){
                // With a non-empty result the list section becomes visible, the tip is hidden and
                // the adapter receives the new rows.
                if(!ListUtils.isEmpty(data)){
                    layRedPacket.setVisibility(View.VISIBLE);
                    layEmpty.hideTip();
                    bonusOrderAdapter.setData(data);
                }else{
                    layRedPacket.setVisibility(View.GONE);
                    layEmpty.showNoDataTip();
                }
            }
        });
    }

    /**
     * Both buttons go through this single handler, which is bound by id.
     */
    @OnClick({R.id.btn_action, R.id.btn_use})
    public void doClick(View view){
        switch (view.getId()){
            case R.id.btn_action:
                finish();
                break;
            case R.id.btn_use:
                ActivityLauncher.openCinephileCard(this, false);
                break;
            default:
                break;
        }
    }
}
