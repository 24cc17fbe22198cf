/*
 * Shows the account tab: a pull-to-refresh list whose header holds the avatar, sex icon, nickname,
 * card summary and entry rows. Each resume first repaints from values AccountManager already
 * holds, then fetches the user and the card from the server and repaints each part when its reply
 * arrives; pulling the list reruns the same fetch. The fragment stays registered on the app event
 * bus from onCreate to onDestroy, and header taps open other screens, most of them only after a
 * login check.
 */
package com.brivezo.ui.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.card.CinephileCard;
import com.brivezo.model.user.User;
import com.brivezo.ptr.PRListView;
import com.brivezo.ui.activity.ActivityCinephileCard;
import com.brivezo.ui.activity.ActivityICode;
import com.brivezo.ui.activity.ActivityModifyData;
import com.brivezo.ui.activity.ActivityOrderList;
import com.brivezo.ui.activity.ActivityRedPacketH5;
import com.brivezo.ui.activity.ActivitySetting;
import com.brivezo.ui.activity.ActivitySettingHead;
import com.brivezo.ui.fragment.FragmentBase;
import com.brivezo.widget.CircleImageView;
import com.brivezo.widget.flat.FlatButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountAdapter;
import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.ImageLoader;
import unnamed.ListSetting;
import unnamed.Navigator;
import unnamed.PlanListListener;
import unnamed.Preferences;
import unnamed.ResponseInfo;
import unnamed.UserApi;

/**
 * Implementing PlanListListener lets the list call onRefresh and loadMore on this fragment.
 */
public class FragmentTabAccount extends FragmentBase implements PlanListListener {

    /**
     * All bound fields live in the list header, not in the fragment root, so they stay null until
     * initList binds the header.
     */
    @BindView(R.id.iv_avatar)
    public CircleImageView ivAvatar;
    @BindView(R.id.iv_sex)
    public ImageView iv_sex;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.tv_pre_grade_hint)
    public TextView tvPreGradeHint;
    @BindView(R.id.lay_card_info)
    public RelativeLayout layCardInfo;
    @BindView(R.id.tv_card_remain_count)
    public TextView tvCardRemainCount;
    @BindView(R.id.tv_save_money)
    public TextView tvSaveMoney;
    @BindView(R.id.btn_card_buy)
    public FlatButton btnCardBuy;
    @BindView(R.id.lay_orders)
    public RelativeLayout layOrders;
    @BindView(R.id.lay_card)
    public RelativeLayout layCard;
    @BindView(R.id.lay_redpacket)
    public RelativeLayout lay_redpacket;
    @BindView(R.id.lay_invite)
    public RelativeLayout lay_invite;
    @BindView(R.id.lay_setting)
    public RelativeLayout laySetting;
    @BindView(R.id.tv_nick_name)
    public TextView tv_nick_name;

    private PRListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events still arrive while the view is torn
        // down and rebuilt.
        AppEventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_account, container, false);

        // The list id comes from the pull-to-refresh library's resources, not from the app's own
        // R.
        listView = (PRListView) view.findViewById(com.brivezo.ptr.R.id.lv);
        initList();

        return view;
    }

    private void initList() {
        View header = View.inflate(mContext, R.layout.header_tab_account, null);
        listView.addHeaderView(header);
        // Binding must come after the header is inflated and before any update method touches the
        // fields.
        ButterKnife.bind(this, header);

        listView.setAdapter(new AccountAdapter(mContext));

        listView.setIOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached values are shown at once; loadData then replaces them when the server replies.
        updateUserInfo();
        updateCardInfo();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedOrderGradeEvent(AppEvents.OrderGradeEvent event) {
        // Runs on the main thread for each posted order-grade event and only passes -1 to
        // AccountManager; the header is not repainted here.
        AccountManager.updateOrderGrade(mContext, -1);
    }

    @OnClick({R.id.btn_card_buy, R.id.iv_avatar, R.id.lay_orders, R.id.lay_card,
            R.id.lay_invite, R.id.lay_setting,R.id.lay_redpacket,})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_card_buy:
                Navigator.startCardBuy(mContext);
                break;
            case R.id.iv_avatar:
                // Users with a card or with detail data go to ActivityModifyData; everyone else
                // gets ActivitySettingHead.
                if (AccountManager.hasCinephileCard()) {
                    Navigator.startActivity(mContext, ActivityModifyData.class);
                } else if(AccountManager.isHasCrazyUserDetail()){
                    Navigator.startActivity(mContext, ActivityModifyData.class);
                }else {

                    // The homepage stores a different label under this same key before opening the
                    // same screen, so the value depends on which path opened it.
                    Preferences.putString(mContext, "nick_name_button_text", getString(R.string.text_nickname_save));
                    Navigator.startActivity(mContext, ActivitySettingHead.class);
                }
                break;
            case R.id.lay_orders:
                // checkLogin must return true before navigating; the card-buy button and the
                // invite row skip this gate.
                if (AccountManager.checkLogin(mContext)) {
                    Navigator.startActivity(mContext, ActivityOrderList.class);
                }
                break;
            case R.id.lay_card:
                if (AccountManager.checkLogin(mContext)) {
                    Navigator.startActivity(mContext, ActivityCinephileCard.class);
                }
                break;
            case R.id.lay_redpacket:
                if (AccountManager.checkLogin(mContext)) {
                    // Uses the activity's own intent factory and the fragment's startActivity
                    // instead of Navigator.
                    Intent intent = ActivityRedPacketH5.createStartIntent(mContext);
                    startActivity(intent);
                }
                break;
            case R.id.lay_invite:
                Navigator.startActivity(mContext, ActivityICode.class);
                break;

            case R.id.lay_setting:
                if (AccountManager.checkLogin(mContext)) {
                    Navigator.startActivity(mContext, ActivitySetting.class);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Left empty because this list has no pages to append.
     */
    @Override
    public void loadMore() {
    }

    /**
     * Resets the list state and ends the refresh indicator; the user fetch calls it on both
     * success and failure so the spinner always stops, while the card fetch never does.
     */
    private void onRefreshComplete() {
        ListSetting setting = listView.getSetting();
        setting.resetState();
        setting.onRefreshComplete();
    }

    private void loadData() {

        // The two requests run independently and may finish in either order, each repainting only
        // its own part of the header.
        UserApi.fetchUser(mContext, AccountManager.getUserId(), null, false, new ApiCallback<User>() {
            @Override
            public void onSuccess(@NonNull User user, ResponseInfo info) {
                super.onSuccess(user, info);
                updateUserInfo();
                onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String message, @Nullable ResponseInfo info) {
                super.onFailure(code, message, info);
                onRefreshComplete();
            }
        });

        // No failure override here, so the card section only changes on a successful reply.
        AccountManager.refreshCard(mContext, new ApiCallback<CinephileCard>() {
            @Override
            public void onSuccess(@NonNull CinephileCard card, ResponseInfo info) {
                updateCardInfo();
            }
        });
    }

    private void updateUserInfo() {
        ImageLoader.get().display(AccountManager.getAvatarUrl(), ivAvatar);

        // Without a current user or detail data, the sex icon and nickname keep whatever state
        // they already had.
        if(AccountManager.getCurrentUser()!=null&&AccountManager.getCurrentUser().getCrazyUserDetail() != null) {

            // Sex 0 shows the woman icon and 1 the man icon; any other value leaves the icon
            // unchanged.
            if (AccountManager.getCurrentUser().getCrazyUserDetail().getSex() == 0)
            {
                iv_sex.setImageResource(R.mipmap.center_woman);
                iv_sex.setVisibility(View.VISIBLE);
            }
            else if(AccountManager.getCurrentUser().getCrazyUserDetail().getSex() == 1)
            {
                iv_sex.setImageResource(R.mipmap.center_man);
                iv_sex.setVisibility(View.VISIBLE);
            }

            // An empty nickname leaves the view as it was; nothing here hides it again.
            if( !TextUtils.isEmpty(AccountManager.getCurrentUser().getCrazyUserDetail().getNickName())){
                tv_nick_name.setVisibility(View.VISIBLE);
                tv_nick_name.setText(AccountManager.getCurrentUser().getCrazyUserDetail().getNickName());
            }
        }

    }

    /**
     * With a card, the info block is shown and the buy button removed; without one, the block
     * becomes INVISIBLE, so it keeps its space, and the buy button appears.
     */
    private void updateCardInfo() {
        if (AccountManager.hasCinephileCard()) {
            layCardInfo.setVisibility(View.VISIBLE);
            btnCardBuy.setVisibility(View.GONE);

            // 卡余额
            int cardCount = AccountManager.getCardRemainCount();
            // A negative count is shown as 0.
            tvCardRemainCount.setText(String.valueOf(cardCount >= 0 ? cardCount : 0));
            // 节约的钱
            tvSaveMoney.setText(AccountManager.getSaveMoney());
            // 你来到这里的时间
            long cardStartTime = AccountManager.getCardStartTime();
            double passDay = 0d;
            // Elapsed milliseconds are turned into days and rounded up, with a floor of one: 10
            // hours gives 0.42 and shows 1, 36 hours gives 1.5 and shows 2, and a start time of 0
            // or less shows 1.
            if (cardStartTime > 0) {
                passDay = ((double) (System.currentTimeMillis() - cardStartTime)) / 1000 / 60 / 60 / 24;
            }
            if (passDay <= 1) {
                passDay = 1;
            } else {
                passDay = Math.ceil(passDay);
            }
            String day = String.valueOf((int) passDay);
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append("我来到这里");
            span.append(day);
            span.append("天了");
            // Colours only the day digits: the span starts at the prefix length and ends that many
            // characters later, so a two-digit day covers two characters right after the prefix.
            span.setSpan(new ForegroundColorSpan(color(R.color.app_orange)),
                    "我来到这里".length(), "我来到这里".length() + day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvUserName.setText(span);
        } else {
            layCardInfo.setVisibility(View.INVISIBLE);
            btnCardBuy.setVisibility(View.VISIBLE);

            tvUserName.setText("大家都用疯狂影迷卡买票，省钱又方便");
        }
    }
}
