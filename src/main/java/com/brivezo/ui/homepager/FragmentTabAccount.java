/*
 * Shows the account tab: a pull-to-refresh list whose header holds the avatar, nickname, sex icon,
 * card summary and unread-message badge, and sends header taps to other screens. Each resume first
 * paints the header from cached UserSession data, then refreshData requests fresh user details and
 * card data and repaints when they return; the user request also ends the pull-refresh animation.
 * The online-service tap checks the phone-state permission, then init sets up the chat SDK once,
 * tracked in the shared ChatManager.initialized flag, and loadPeers either shows a peer picker or
 * opens the chat screen. EventBus delivers order-grade and unread-count events between
 * onActivityCreated and onDestroy.
 */
package com.brivezo.ui.homepager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.app.App;
import com.brivezo.cinephile.R;
import com.brivezo.model.card.CinephileCard;
import com.brivezo.model.user.User;
import com.brivezo.ptr.PRListView;
import com.brivezo.ui.account.orderList.ActivityOrderList;
import com.brivezo.ui.account.setting.ActivitySetting;
import com.brivezo.ui.account.settingAccount.ActivityModifyData;
import com.brivezo.ui.account.settingAccount.ActivitySettingHead;
import com.brivezo.ui.cinephileCard.ActivityCinephileCard;
import com.brivezo.ui.comment.reply.ActivityCommentReply;
import com.brivezo.ui.common.FragmentBase;
import com.brivezo.ui.inviteCode.ActivityICode;
import com.brivezo.widget.RoundImageView;
import com.brivezo.widget.flat.FlatButton;
import com.m7.imkfsdk.chat.ChatActivity;
import com.m7.imkfsdk.chat.PeerDialog;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountAdapter;
import unnamed.ActivityLauncher;
import unnamed.ChatManager;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.HttpResponse;
import unnamed.ImageLoader;
import unnamed.PagingListener;
import unnamed.PreferenceUtils;
import unnamed.ProgressUtils;
import unnamed.PtrListViewSetting;
import unnamed.SimpleCallback;
import unnamed.UserApi;
import unnamed.UserSession;

/**
 * Acts as its own PagingListener, but loadMore is empty, so only the pull gesture triggers
 * requests.
 */
public class FragmentTabAccount extends FragmentBase implements PagingListener {

    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_card_remain_count)
    TextView tvCardRemainCount;
    @BindView(R.id.tv_save_money)
    TextView tvSaveMoney;
    @BindView(R.id.lay_card_info)
    RelativeLayout layCardInfo;
    @BindView(R.id.btn_card_buy)
    FlatButton btnCardBuy;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;

    /**
     * Found by an id from the ptr library's R class rather than the app's R.
     */
    private PRListView lv;

    /**
     * Kept for the fragment's lifetime so later onCreateView calls return the same tree, and the
     * header is added and bound only once.
     */
    private View contentView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Checked first so a repeated onActivityCreated on the same instance does not register the
        // subscriber a second time, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_tab_account, container,
                    false);

            // Must be assigned before initView, which adds the header and adapter to this list.
            lv = (PRListView) contentView.findViewById(com.brivezo.ptr.R.id.lv);

            initView();
        }

        return contentView;
    }

    /**
     * Also a header view; shown or hidden only by onReceivedUnReadEvent.
     */
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;

    private void initView() {
        View headerView = View.inflate(getContext(), R.layout.header_tab_account,
                null);
        lv.addHeaderView(headerView);
        // ButterKnife binds to headerView, so both the @BindView fields and the @OnClick targets
        // resolve inside the header.
        ButterKnife.bind(this, headerView);

        lv.setAdapter(new AccountAdapter(getContext()));
        // Pull-to-refresh calls back into onRefresh.
        lv.setIOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cached session data paints the header at once; refreshData then repaints with server
        // data when it arrives.
        updateUserInfo();
        updateCardInfo();

        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onActivityCreated; events still arrive while the fragment
        // is hidden but not yet destroyed.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedOrderGradeEvent(EventMessages.OrderEvent event) {
        // Each OrderEvent lowers the stored pre-grade count by exactly one; the event's contents
        // are not read.
        UserSession.addPreGradeCount(getContext(), -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceivedUnReadEvent(EventMessages.CountEvent event){
        // Sticky delivery hands over a count posted before this subscriber registered. Count 3
        // shows "3" on the badge; 0 or a negative count hides it.
        if(event.count> 0){
            tvMsgCount.setVisibility(View.VISIBLE);
            tvMsgCount.setText(String.valueOf(event.count));
        }else{
            tvMsgCount.setVisibility(View.GONE);
        }
        
        // Removed after handling so the same count is not replayed on a later registration or to
        // other sticky subscribers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @OnClick({R.id.btn_card_buy, R.id.lay_orders, R.id.lay_card,
            R.id.lay_invite, R.id.lay_msg, R.id.iv_avatar, R.id.lay_setting, R.id.lay_online_service})
    public void onClickView(View v) {
        // One handler for every header tap; the view id picks the target screen.
        switch (v.getId()) {
            case R.id.btn_card_buy:
                ActivityLauncher.openMadHome(getContext());
                break;
            case R.id.iv_avatar:
                // Card holders and users who already have a detail profile open the edit screen;
                // anyone else goes to the head-setting screen, with its button text stored first
                // under a key that FragmentTabHomepage also writes with a different string.
                if (UserSession.hasCinephileCard()) {
                    ActivityLauncher.startActivity(getContext(), ActivityModifyData.class);
                } else if (UserSession.isHasCrazyUserDetail()) {
                    ActivityLauncher.startActivity(getContext(), ActivityModifyData.class);
                } else {
                    PreferenceUtils.putString(getContext(), "nick_name_button_text", getString(R.string.text_nickname_save));
                    ActivityLauncher.startActivity(getContext(), ActivitySettingHead.class);
                }

                break;
            case R.id.lay_orders:
                //订单列表
                if (UserSession.checkLogin(getContext())) {
                    ActivityLauncher.startActivity(getContext(),
                            ActivityOrderList.class);
                }
                break;
            case R.id.lay_card:
                // 疯狂卡
                if (UserSession.checkLogin(getContext())) {
                    ActivityLauncher.startActivity(getContext(),
                            ActivityCinephileCard.class);
                }
                break;
            case R.id.lay_invite:
                // 邀请码
                ActivityLauncher.startActivity(getContext(), ActivityICode.class);
                break;
            case R.id.lay_msg:
                //消息中心
                ActivityLauncher.startActivity(getContext(),
                        ActivityCommentReply.class);
                break;
            case R.id.lay_online_service:
                // Without READ_PHONE_STATE the fragment's own requestPermissions is used, so the
                // answer comes back to onRequestPermissionsResult here under request code 0x1111,
                // which then calls init.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0x1111);
                }
                break;
            case R.id.lay_setting:
                if (UserSession.checkLogin(getContext())) {
                    ActivityLauncher.startActivity(getContext(),
                            ActivitySetting.class);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Left empty: the list below the header is never paged.
     */
    @Override
    public void loadMore() {

    }

    /**
     * Hides the tip and stops the pull animation; both outcomes of the user-detail request call it
     * so the spinner always ends.
     */
    private void onRefreshComplete() {
        PtrListViewSetting setting = lv.getSetting();
        setting.hideTip();
        setting.onRefreshComplete();
    }

    private void init()
    {
        // The flag is static on ChatManager, so once one init succeeds later taps skip straight to
        // loading peers.
        if(ChatManager.initialized)
        {
            loadPeers();
            return;
        }
        ProgressUtils.showProgress(getContext());
        // The progress shown above is dismissed in both callbacks. Nickname and user id come from
        // the session at tap time.
        ChatManager.initSdk(App.sInstance, "YOUR_7MOOR_ACCESS_ID", UserSession.getNickName(), UserSession.getUserId(), new InitListener() {

            @Override
            public void oninitSuccess() {
                // The flag is set before loadPeers so a tap during peer loading does not start a
                // second init.
                ChatManager.initialized = true;
                loadPeers();
                ProgressUtils.dismissProgress();
            }

            @Override
            public void onInitFailed() {
                ProgressUtils.dismissProgress();
                // Cleared on failure so the next tap retries the whole init.
                ChatManager.initialized=false;
                if (getActivity() != null)
                {
                    Toast.makeText(getActivity(), "客服初始化失败", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private void loadPeers(){
        ChatManager.getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                // The list can arrive after the fragment is detached; then there is nothing to open.
                if (getActivity() == null) {
                    return;
                }
                // More than one peer shows the picker, passing the list under "Peers" and type
                // "init"; exactly one opens that peer's chat; an empty list opens chat with an
                // empty peer id.
                if(peers.size()>1)
                {
                    PeerDialog dialog = new PeerDialog();
                    Bundle bundle = new Bundle();
                    // The cast succeeds only if the list object returned by the SDK implements
                    // Serializable.
                    bundle.putSerializable("Peers", (Serializable) peers);
                    bundle.putString("type", "init");
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "");
                }else{
                    if(peers.size()==1)
                    {
                        startChat(peers.get(0).getId());
                    }else{
                        startChat("");
                    }
                }
            }

            @Override
            public void onFailed() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "客服初始化失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startChat(String groupId) {
        // Passes the peer id, the session user name under the "extra_phone" key and the head image
        // URL to the chat screen.
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("extra_peer_id", groupId);
        intent.putExtra("extra_phone", UserSession.getUserName());
        intent.putExtra("avatar", UserSession.getHeadImg());
        startActivity(intent);
    }

    /**
     * 刷新新的数据
     */
    private void refreshData() {
        // 更新用户信息
        UserApi.loadUserDetail(getContext(), UserSession.getUserId(), null, false, new SimpleCallback<User>() {
            // Runs on each resume and each pull, so two overlapping requests can both complete.
            @Override
            public void onSuccess(User user, HttpResponse response) {
                super.onSuccess(user, response);
                // Stored before repainting because updateUserInfo reads only from UserSession,
                // never from the user argument.
                UserSession.setUser(user);
                updateUserInfo();

                onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage,
                                  HttpResponse response) {
                super.onFailure(statusCode, errorMessage, response);

                onRefreshComplete();
            }
        });

        // 更新疯狂卡信息
        UserSession.refreshCinephileCard(getContext(), new SimpleCallback<CinephileCard>() {
            @Override
            public void onSuccess(CinephileCard cinephileCard,
                                  HttpResponse response) {
                // Only success repaints; on failure the cached card view stays as drawn.
                updateCardInfo();
            }
        });
    }

    /**
     * The avatar is always reloaded. The sex icon is set only for 0 or 1 and the nickname only
     * when non-empty; nothing here hides either view again, so other values keep whatever was
     * shown before.
     */
    private void updateUserInfo() {
        ImageLoader.getInstance().load(UserSession.getHeadImg(), ivAvatar);

        if (UserSession.getUser() != null && UserSession.getUser().getCrazyUserDetail() != null) {

            if (UserSession.getUser().getCrazyUserDetail().getSex() == 0) {
                //女
                iv_sex.setImageResource(R.mipmap.ic_sex_woman);
                iv_sex.setVisibility(View.VISIBLE);
            } else if (UserSession.getUser().getCrazyUserDetail().getSex() == 1) {
                //男
                iv_sex.setImageResource(R.mipmap.ic_sex_man);
                iv_sex.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(UserSession.getUser().getCrazyUserDetail().getNickName())) {
                tv_nick_name.setVisibility(View.VISIBLE);
                tv_nick_name.setText(UserSession.getUser().getCrazyUserDetail().getNickName());
            }

        }
    }

    private void updateCardInfo() {
        if (UserSession.hasCinephileCard()){
            layCardInfo.setVisibility(View.VISIBLE);
            btnCardBuy.setVisibility(View.GONE);

            int cardRemainCounts = UserSession.getRemindCount2();

            // A negative remaining count, such as -2, is shown as "0".
            tvCardRemainCount.setText(String.valueOf(cardRemainCounts >= 0 ? cardRemainCounts : 0));
            tvSaveMoney.setText(UserSession.getSaveMoney2());

            long createTime = UserSession.getCardCreateTime();

            double daysCount = 0;
            // A missing or zero create time leaves daysCount at 0, which is shown as 1 day.
            if (createTime > 0) {
                daysCount = ((System.currentTimeMillis() - createTime) / 1000.0 / 60.0
                        / 60.0 / 24.0);
            }

            // Despite its name this holds the day count text: 36 hours gives 1.5 days, rounded up
            // to "2"; 25 hours gives about 1.04, also "2"; anything up to exactly 24 hours gives
            // "1".
            String userName = String.valueOf(daysCount <= 1 ? 1 : (int) Math
                    .ceil(daysCount));

            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            ssBuilder.append("我来到这里");
            ssBuilder.append(userName);
            ssBuilder.append("天了");
            // The orange span starts at the prefix length, 5, and covers only the digits, so for
            // "2" it spans indices 5 to 6.
            ssBuilder.setSpan(
                    new ForegroundColorSpan(color(R.color.app_orange)),
                    "我来到这里".length(),
                    ("我来到这里".length() + userName.length()),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvUserName.setText(ssBuilder);
        } else {
            // INVISIBLE rather than GONE keeps the card area's space, so the header height does
            // not jump.
            layCardInfo.setVisibility(View.INVISIBLE);
            btnCardBuy.setVisibility(View.VISIBLE);

            tvUserName.setText("大家都用疯狂影迷卡买票，省钱又方便");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 0x1111 matches the code used in onClickView; any other request code is ignored.
        switch (requestCode) {
            case 0x1111:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A denial leaves nothing started; the user can tap again to be asked again.
                    init();
                }
                break;
            default:
                break;
        }
    }

}
