/*
 * Shows the user's invite code, the remaining invite count, totals of invited people and reward
 * money, and lets the user share the invite by WeChat, QQ or QR code. onCreate binds the views and
 * sets a default not-activated state, then starts two independent requests: the invite code, whose
 * success starts a third request for share data, and the invite count. bindInviteCode switches
 * between the no-code and has-code layouts, and sharing is allowed only when the code status is 0
 * and uses remain. Before a WeChat share, write-storage permission must be granted; the permission
 * result comes back as a sticky EventBus event, received only while registered between onResume
 * and onPause.
 */
package com.brivezo.ui.inviteCode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brivezo.cinephile.R;
import com.brivezo.dialogs.QRDialog;
import com.brivezo.dialogs.ShareDialog;
import com.brivezo.model.Share;
import com.brivezo.model.invite.Code;
import com.brivezo.model.invite.ICode;
import com.brivezo.model.invite.ICodeCount;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.ui.common.ActivityBaseCommonTitle;
import com.brivezo.widget.flat.FlatButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.EventBusHelper;
import unnamed.EventMessages.ListSelectEvent;
import unnamed.HttpResponse;
import unnamed.ImageLoader;
import unnamed.InviteApi;
import unnamed.NetworkUtils;
import unnamed.ProgressUtils;
import unnamed.ShareData;
import unnamed.SimpleCallback;
import unnamed.StatusBarUtils;
import unnamed.UserSession;

/**
 * 邀请码
 */
public class ActivityICode extends ActivityBaseCommonTitle {
    /**
     * Loading and no-network overlay; tapping its retry tip reloads only the invite code.
     */
    @BindView(R.id.lay_empty)
    EmptyLayout    layEmpty;
    @BindView(R.id.iv_avatar)
    ImageView      ivAvatar;
    @BindView(R.id.lay)
    LinearLayout   lay;
    @BindView(R.id.tv_code_name)
    TextView       tvCodeName;
    @BindView(R.id.tv_code)
    TextView       tvCode;
    @BindView(R.id.tv_money)
    TextView       tvMoney;
    @BindView(R.id.tv_person)
    TextView       tvPerson;
    @BindView(R.id.iv_wechat)
    ImageView      ivWechat;
    @BindView(R.id.tv_wechat)
    TextView       tvWechat;
    @BindView(R.id.lay_wechat)
    LinearLayout   layWechat;
    @BindView(R.id.tv_qq)
    TextView       tvQq;
    @BindView(R.id.iv_qq)
    ImageView      ivQq;
    @BindView(R.id.lay_qzone)
    LinearLayout   layQQ;
    @BindView(R.id.lay_no_code)
    RelativeLayout layNoCode;
    @BindView(R.id.lay_has_code)
    RelativeLayout layHasCode;
    @BindView(R.id.tv_qr)
    TextView       tvQr;
    @BindView(R.id.iv_qr)
    ImageView      ivQr;
    @BindView(R.id.btn_buy)
    FlatButton     btnBuy;
    @BindView(R.id.tv_count)
    TextView       tvCount;
    @BindView(R.id.tv_sale_1)
    TextView       tvSale1;
    @BindView(R.id.tv_sale_0)
    TextView       tvSale0;

    /**
     * Null until an invite-code request succeeds; a failed request leaves the previous value in
     * place.
     */
    private ICode   inviteInfo; // 邀请码信息
    /**
     * Set only when the share request succeeds; while it is null, the QR dialog is refused and
     * share data is null.
     */
    private Share   share;      // 邀请码分享
    /**
     * Marks the storage permission request and is also used to pick out the matching permission
     * event.
     */
    private int requestCode = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be added before ButterKnife.bind so the bound ids can be found.
        addRootContentView(View.inflate(this, R.layout.activity_i_code, null), 0);
        ButterKnife.bind(this);
        initViews();
        // The two requests run side by side and may answer in either order; each updates its own
        // views.
        loadInviteCode();
        loadInviteCount();
    }

    private void initViews() {
        // 设置statusBar的颜色
        StatusBarUtils.setStatusBarColor(this, color(R.color.app_yellow));

        // 标题颜色
        mTitleBar.setBackgroundResource(R.color.app_yellow);
        setTitleTextColor(color(R.color.app_title_bar_background));
        setBackViewColor(color(R.color.app_title_bar_background));

        // 分享
        layWechat.setTag(Wechat.NAME);
        layQQ.setTag(QQ.NAME);

        // Placeholder totals of 0 are shown until loadInviteCount returns data.
        tvPerson.setText(getString(R.string.text_person_num, "0"));
        tvMoney.setText(getString(R.string.text_invite_money, "0"));

        // 加载用户头像
        ImageLoader.getInstance().loadRounded(Uri.parse(UserSession.getHeadImg()), ivAvatar);

        layEmpty.setNoNetTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInviteCode();
            }
        });

        // 默认未激活
        layHasCode.setVisibility(View.GONE);
        // Unlike the no-code branch of bindInviteCode, the buy button stays hidden until a
        // response has been handled.
        layNoCode.setVisibility(View.VISIBLE);
        tvCode.setText("未激活");
        tvCode.setTextColor(color(R.color.app_gray));
        btnBuy.setVisibility(View.GONE);
    }

    /**
     * Each bind builds fresh params, so rules from an earlier bind (RIGHT_OF versus BELOW) cannot
     * pile up on the same object.
     */
    private RelativeLayout.LayoutParams newWrapLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 绑定邀请码信息
     */
    private void bindInviteCode() {
        if (hasInviteCode()) {
            Code code = inviteInfo.getInviteCode();

            // 拿到邀请码信息及可用次数
            String inviteCode = code.getInviteCode();
            int status = getInviteStatus();
            // Remaining uses are clamped at 0; for example times 5 and useTimes 7 give 0, not -2.
            int availableCount = code.getTimes() - code.getUseTimes();
            availableCount = availableCount < 0 ? 0 : availableCount;

            RelativeLayout.LayoutParams lp1 = newWrapLayoutParams();
            RelativeLayout.LayoutParams lp2 = newWrapLayoutParams();

            // Sharing needs both a usable status and at least one use left; the same check is
            // repeated in canInvite at click time.
            boolean enabled = availableCount > 0 && status == 0;

            // Status 0 puts the code to the right of its label at 22sp. Any other status stacks
            // two centred lines at 14sp, and the code view shows a contact message in place of the
            // code.
            if (status == 0) {
                tvCount.setVisibility(View.VISIBLE);

                // 可用
                tvCode.setText(inviteCode);
                tvCodeName.setText("邀请码：");
                lp1.addRule(RelativeLayout.CENTER_VERTICAL);
                lp2.addRule(RelativeLayout.RIGHT_OF, R.id.tv_code_name);
                lp2.addRule(RelativeLayout.CENTER_VERTICAL);
                tvCode.setTextColor(color(R.color.text_black_lighter));
                tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

            } else {
                tvCount.setVisibility(View.GONE);

                // 不可用
                lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp2.addRule(RelativeLayout.BELOW, R.id.tv_code_name);
                lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tvCode.setTextColor(color(R.color.text_gray_lighter));
                tvCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                tvCodeName.setText("您暂时无法邀请。");
                tvCode.setText("了解详情，请点击'我的-在线客服'联系我们。");
            }
            tvCode.setLayoutParams(lp2);
            tvCodeName.setLayoutParams(lp1);
            tvCodeName.setVisibility(View.VISIBLE);

            lay.setVisibility(View.VISIBLE);
            layHasCode.setVisibility(View.VISIBLE);
            layNoCode.setVisibility(View.GONE);

            // The prefix 还可以邀请 is 5 characters, so the colour span starts at 5 and covers the
            // digits; a count of 12 colours characters 5 to 6.
            SpannableString spanStr = new SpannableString("还可以邀请" + availableCount + "位好友");

            spanStr.setSpan(new ForegroundColorSpan(color(R.color.app_orange)), 5, 5 + String.valueOf(availableCount).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCount.setText(spanStr);

            // Disabling is only visual; doClick still checks canInvite before it shares anything.
            setShareEnabled(enabled);
        } else {
            // 未激活
            layHasCode.setVisibility(View.GONE);
            layNoCode.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.VISIBLE);

            tvCode.setText("未激活");
            tvCode.setTextColor(color(R.color.app_gray));

            // A null inviteInfo (no response yet, or a failed first load) gets this default reward
            // text; a response without a code has tvSale1 set in loadInviteCode.
            if (inviteInfo == null) {
                tvSale1.setText("20元红包");
            }
        }
    }

    /**
     * 读取邀请码可用情况
     */
    private int getInviteStatus() {
        // Callers must make sure hasInviteCode is true first; bindInviteCode and canInvite call
        // this only inside that check.
        return inviteInfo.getInviteCode().getStatus();
    }

    /**
     * 设置分享按钮是否可用
     */
    private void setShareEnabled(boolean enabled) {
        ivQq.setEnabled(enabled);
        ivQr.setEnabled(enabled);
        ivWechat.setEnabled(enabled);
        tvQq.setEnabled(enabled);
        tvQr.setEnabled(enabled);
        tvWechat.setEnabled(enabled);
    }

    /**
     * 邀请码可用
     */
    private boolean canInvite() {
        // Returns false before any code has loaded, so early taps show the toast instead of
        // sharing.
        if (hasInviteCode()) {
            Code inviteCode = inviteInfo.getInviteCode();
            // Like the enabled flag in bindInviteCode, this checks both remaining uses and status.
            return getInviteStatus() == 0 && inviteCode.getTimes() - inviteCode.getUseTimes() > 0;
        }
        return false;
    }

    /**
     * One handler covers the buy button, the money text and the three share entries, dispatching
     * on the view id.
     */
    @OnClick({R.id.btn_buy, R.id.tv_money, R.id.lay_wechat, R.id.lay_qzone, R.id.lay_qr})
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                ActivityLauncher.openMadHome(this);
                break;
            case R.id.tv_money:
                ActivityLauncher.openRedPacket(this);
                break;

            case R.id.lay_wechat:
            case R.id.lay_qzone:
                if (!canInvite()) {
                    toast("邀请次数为0，暂时无法邀请好友~");
                    return;
                }
                // 邀请分享
                if (v.getId() == R.id.lay_wechat) {
                    // The WeChat path needs write-storage permission. Without it, only a request
                    // is made here, and sharing resumes in onReceivedRequestPermissionEvent once
                    // the permission is granted. QQ shares at once.
                    boolean hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                    if (!hasWriteStoragePermission) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                    } else {
                        shareTo((String) v.getTag());
                    }
                } else {
                    shareTo((String) v.getTag());
                }
                break;

            case R.id.lay_qr:
                if (!canInvite()) {
                    toast("邀请次数为0，暂时无法邀请好友~");
                    return;
                }
                showQrDialog();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            // The result is posted as a sticky event because the subscriber is unregistered in
            // onPause while the permission dialog covers the activity; EventBus hands sticky
            // events to subscribers when they register again in onResume.
            EventBusHelper.postSticky2(new ListSelectEvent(requestCode, permissions, grantResults));
        }
    }

    /**
     * Removing the sticky event after handling stops it from being delivered again on the next
     * onResume and starting a second share.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceivedRequestPermissionEvent(ListSelectEvent event) {

        if (event.requestCode == this.requestCode) {
            // Only one permission is requested, so only the first grant result is checked; the
            // WeChat name is used directly because only that path requests it.
            if (event.grantResults.length > 0 && event.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareTo(Wechat.NAME);
            }
        }

        // 移除粘性事件
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 是否已存在邀请码
     */
    private boolean hasInviteCode() {
        return inviteInfo != null && inviteInfo.getInviteCode() != null;
    }

    /**
     * 显示二维码
     */
    private void showQrDialog() {
        // share is null while its request is pending or after it has failed.
        if (share != null) {
            new QRDialog(this, share.getUrl()).show();
        } else {
            toast("生成二维码失败,请稍后再试");
        }
    }

    /**
     * 分享
     */
    private void shareTo(String platform) {
        // The progress indicator shown here is dismissed in onResume.
        ProgressUtils.showProgress(this);
        new ShareDialog(this, "已发送邀请", "邀请发送失败", "已取消邀请") {
            @Override
            public ShareData createShareData(String platformToShare) {
                // The platform argument is ignored, so every platform receives the same data, or
                // null when share has not loaded.
                return buildShareParams();
            }
        }.shareTo(platform);
    }

    private ShareData buildShareParams() {
        if (share != null) {
            ShareData data = new ShareData();
            data.webpage = "webpage";
            data.image = share.getPic();
            data.url = share.getUrl();
            data.siteUrl = share.getUrl();
            data.title = share.getTitle();
            data.text = share.getDescp();
            return data;
        }
        return null;
    }

    /**
     * 加载邀请码
     */
    private void loadInviteCode() {
        // The loading state is shown on every call, including retries from the no-network tip.
        layEmpty.showLoadingProgress();
        InviteApi.queryInviteCode(this, new SimpleCallback<ICode>() {
            @Override
            public void onSuccess(ICode data, HttpResponse response) {
                // 获取邀请码信息
                inviteInfo = data;
                // hasInviteCode reads inviteInfo, which was just replaced by this response, so a
                // null response leads to the no-code state.
                if (hasInviteCode()) {
                    // 分享用，使用邀请码 Share=邀请码
                    String inviteCode = data.getInviteCode().getInviteCode();
                    loadShare(inviteCode);
                    // 激活
                    final String red = ActivityICode.this.strings("您将获得%s奖励（可充值抵现）", data.getRed());
                    tvSale1.setText(red);
                    tvSale0.setText(red);
                } else if(data != null){
                    tvSale1.setText(data.getRed());
                }

                // Binding comes after the sale texts, so the no-code branch can tell whether
                // inviteInfo was ever loaded.
                bindInviteCode();

                layEmpty.hideTip();
            }

            @Override
            public void onFailure(int errorNo, String errorMsg, HttpResponse response) {
                // 加载失败
                bindInviteCode();
                // The retry tip appears only when the network is down; other failures just hide
                // the overlay.
                if (NetworkUtils.isNetworkAvailable(ActivityICode.this)) {
                    layEmpty.hideTip();
                } else {
                    layEmpty.showNoNetworkTip();
                }
            }
        });
    }

    /**
     * 读取邀请码分享信息
     */
    private void loadShare(String shareInfo) {
        // No failure override, so a failed request leaves share at its previous value.
        InviteApi.shareInviteCode(this, shareInfo, new SimpleCallback<Share>() {
            @Override
            public void onSuccess(Share data, HttpResponse response) {
                share = data;
            }
        });
    }

    private void loadInviteCount() {
        InviteApi.queryInviteCodeCount(this, new SimpleCallback<ICodeCount>() {
            @Override
            public void onSuccess(ICodeCount data, @Nullable HttpResponse response) {
                super.onSuccess(data, response);
                // A null result leaves the placeholder totals in place.
                if (data != null) {
                    tvPerson.setText(getString(R.string.text_person_num, data.getInviteeCount() + ""));
                    tvMoney.setText(getString(R.string.text_invite_money, data.getRedTotal() + ""));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress indicator left by shareTo when the activity comes back to the front.
        ProgressUtils.dismissProgress();
        // Registering here and unregistering in onPause limits permission events to the time the
        // activity is in the foreground.
        EventBusHelper.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }
}
