/*
 * Shows the user's invite-code screen with avatar, invitee count, reward total and sharing to
 * WeChat, QQ or a QR code. onCreate first puts the views into a "not activated" state, then starts
 * separate requests for the invite code and the invite counts. Share info is fetched only after an
 * invite code arrives, and both sharing and the QR dialog do nothing useful until it has loaded.
 * WeChat sharing first needs storage permission; the grant result is reposted on the app event bus
 * and handled by a sticky subscriber. The activity is registered on the bus only between onResume
 * and onPause.
 */
package com.brivezo.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.FrameLayout;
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
import com.brivezo.model.invite.ICode;
import com.brivezo.model.invite.ICodeCount;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.TitleLayout;
import com.brivezo.widget.flat.FlatButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.ApiCallback;
import unnamed.ImageLoader;
import unnamed.ImageLoadListener;
import unnamed.ImageSize;
import unnamed.InviteApi;
import unnamed.Navigator;
import unnamed.NetworkUtils2;
import unnamed.ResponseInfo;
import unnamed.ShareContent;
import unnamed.StatusBarHelper;
import unnamed.AccountManager;
import unnamed.ToastUtils;

public class ActivityICode extends ActivityBase {

    @BindView(R.id.lay_title_bar)
    public TitleLayout layTitleBar;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.lay)
    public LinearLayout lay;
    @BindView(R.id.tv_money)
    public TextView tvMoney;
    @BindView(R.id.tv_person)
    public TextView tvPerson;
    @BindView(R.id.tv_sale_0)
    public TextView tvSale0;
    @BindView(R.id.lay_wechat)
    public LinearLayout layWechat;
    @BindView(R.id.lay_qzone)
    public LinearLayout layQQ;
    @BindView(R.id.lay_qr)
    public LinearLayout layQR;
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.lay_has_code)
    public RelativeLayout layHasCode;
    @BindView(R.id.lay_no_code)
    public RelativeLayout layNoCode;
    @BindView(R.id.tv_sale_1)
    public TextView tvSale1;
    @BindView(R.id.lay_code)
    public FrameLayout layCode;
    @BindView(R.id.btn_buy)
    public FlatButton btnBuy;
    @BindView(R.id.lay_empty)
    public EmptyLayout layEmpty;

    /**
     * Set by a successful invite-code fetch; a usable code needs both this object and its nested
     * code to be non-null.
     */
    private ICode inviteCode;
    /**
     * Stays null until loadShareInfo succeeds; until then buildShareContent returns null and the
     * QR dialog shows a toast instead.
     */
    private Share shareInfo;

    /**
     * Matched in both permission handlers so that only this screen's storage request leads to
     * sharing.
     */
    private int permissionRequestCode = 1006;
    /**
     * The literal 64 is only a placeholder; initViews replaces it with the pixel size of the dp64
     * dimension before the avatar load uses it.
     */
    private int dp64 = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_code);
        ButterKnife.bind(this);
        initViews();
        loadInviteCode();
        loadInviteCount();

        StatusBarHelper.setStatusBarColor(this, R.color.app_yellow);
    }

    private void initViews() {
        // Must run before the avatar request below, which uses dp64 for the target size.
        dp64 = dimen2px(com.brivezo.core.R.dimen.dp64);

        layTitleBar.setTitle("邀请好友得红包");
        layTitleBar.setTitleColor(color(R.color.app_title_bar_background));
        layTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layTitleBar.setBackViewColor(color(R.color.app_title_bar_background));

        // The tags hold the platform names that doClick reads back with getTag and passes to
        // shareInvite.
        layWechat.setTag(Wechat.NAME);
        layQQ.setTag(QQ.NAME);
        
        // Zero values are shown until loadInviteCount succeeds.
        tvPerson.setText(string(R.string.text_person_num, 0));
        tvMoney.setText(string(R.string.text_invite_money, 0));

        ImageLoader.getInstance().load(this, AccountManager.getAvatarUrl(), new ImageSize(dp64, dp64), new ImageLoadListener() {
            @Override
            public void onLoadComplete(Uri uri, Bitmap bmp) {
                super.onLoadComplete(uri, bmp);
                // Wraps the loaded bitmap in a circular drawable so the avatar shows as a circle.
                RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), bmp);
                rbd.setCircular(true);
                ivAvatar.setImageDrawable(rbd);
            }
        });

        // The retry tip reloads only the invite code, not the counts.
        layEmpty.setNoNetTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInviteCode();
            }
        });

        // Starts in the no-code state with the buy button hidden, so the button appears only after
        // a successful response confirms there is no code.
        layHasCode.setVisibility(View.GONE);
        layNoCode.setVisibility(View.VISIBLE);
        tvCode.setText("未激活");
        tvCode.setTextColor(color(R.color.app_gray));
        btnBuy.setVisibility(View.GONE);
    }

    private void refreshCodeState() {
        // With a code, the buy button's visibility is not changed here.
        if(hasInviteCode()){
            tvCode.setTextColor(color(R.color.text_black_lighter));
            layHasCode.setVisibility(View.VISIBLE);
            layNoCode.setVisibility(View.GONE);
        } else {
            // 未获取到邀请码 需要购票激活
            layHasCode.setVisibility(View.GONE);
            layNoCode.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.VISIBLE);
            tvCode.setText("未激活");
            tvCode.setTextColor(color(R.color.app_gray));
        }
    }

    @OnClick({R.id.btn_buy, R.id.tv_money, R.id.lay_wechat, R.id.lay_qzone, R.id.lay_qr})
    public void doClick(View v){
        switch (v.getId()) {
            case R.id.btn_buy:
                Navigator.openTicketPurchase(mContext);
                break;
            case R.id.tv_money:
                startActivity(ActivityRedPacketH5.createStartIntent(this));
                break;
            case R.id.lay_wechat:
            case R.id.lay_qzone:
                // Only WeChat needs storage permission; without it a request is made and sharing
                // continues in onReceivedRequestPermissionEvent once it is granted, while QQ
                // shares at once.
                if(v.getId() == R.id.lay_wechat){
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    } else {
                        shareInvite((String) v.getTag());
                    }
                } else {
                    shareInvite((String) v.getTag());
                }
                break;
            case R.id.lay_qr:
                showQrDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Declared sticky, so a sticky result event posted while the activity was paused and
     * unregistered is still delivered when it registers again in onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceivedRequestPermissionEvent(AppEvents.PermissionResultEvent event){
        if(event.requestCode==permissionRequestCode){
            // An empty or denied result shares nothing; the event is removed from the default bus
            // in every case so it is not handled again.
            if(event.grantResults.length>0 && event.grantResults[0]== PackageManager.PERMISSION_GRANTED){
                shareInvite(Wechat.NAME);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are not forwarded to the bus.
        if(requestCode==permissionRequestCode){
            AppEvents.PermissionResultEvent event = new AppEvents.PermissionResultEvent(requestCode,
                    permissions, grantResults);
            AppEventBus.post(event);
        }
    }

    private boolean hasInviteCode() {
        return inviteCode!=null && inviteCode.getInviteCode()!=null;
    }

    private void showQrDialog() {
        // The QR code encodes the share URL, so it needs shareInfo to have loaded.
        if(shareInfo!=null){
            QRDialog dialog = new QRDialog(this, shareInfo.getUrl());
            dialog.show();
        } else {
            ToastUtils.showToast(mContext, "生成二维码失败,请稍后再试");
        }
    }

    private void shareInvite(String platformName){
        // The progress dialog shown here is dismissed in onResume, when the user comes back from
        // the share flow.
        showProgressDialog();
        // The three strings are the messages for sent, failed and cancelled; createShareContent is
        // asked for content for the chosen platform and gets null if shareInfo has not loaded.
        new ShareDialog(mContext, "已发送邀请", "邀请发送失败", "已取消邀请"){
            @Override
            protected ShareContent createShareContent(String platformName) {
                return buildShareContent();
            }
        }.share(platformName);
    }

    private ShareContent buildShareContent() {
        ShareContent content = null;
        if(shareInfo!=null){
            content = new ShareContent();
            content.type = "webpage";
            content.image = shareInfo.getPic();
            content.url = shareInfo.getUrl();
            // The share URL fills both url and siteUrl.
            content.siteUrl = shareInfo.getUrl();
            content.title = shareInfo.getTitle();
            content.text = shareInfo.getDescp();
        }
        return content;
    }

    private void loadInviteCode(){
        layEmpty.showLoadingProgress();
        InviteApi.fetchInviteCode(this, new ApiCallback<ICode>() {
            @Override
            public void onSuccess(@NonNull ICode data, ResponseInfo resp) {
                super.onSuccess(data, resp);
                inviteCode = data;
                if(hasInviteCode()){
                    // The ICode result wraps another object whose getInviteCode returns the code
                    // string, which is used both for the share request and for display.
                    String codeStr = inviteCode.getInviteCode().getInviteCode();
                    loadShareInfo(codeStr);
                    tvCode.setText(codeStr);
                    // With a code the reward is shown after the "您将获得" (you will get) prefix;
                    // without one, getRed is shown alone.
                    tvSale1.setText("您将获得" + inviteCode.getRed());
                } else {
                    tvSale1.setText(inviteCode.getRed());
                }
                // Runs after inviteCode is set, because refreshCodeState reads it through
                // hasInviteCode.
                refreshCodeState();
                layEmpty.hideTip();
            }

            @Override
            public void onFailure(int errCode, String errDesc, ResponseInfo resp) {
                super.onFailure(errCode, errDesc, resp);
                // With a network the tip is just hidden and the default no-code state stays;
                // without one, the no-network tip offers a retry.
                if(NetworkUtils2.isNetworkAvailable(mContext)){
                    layEmpty.hideTip();
                } else {
                    layEmpty.showNoNetworkTip();
                }
            }
        });
    }

    private void loadShareInfo(String inviteCode){
        InviteApi.fetchShareInfo(mContext, inviteCode, new ApiCallback<Share>() {
            @Override
            public void onSuccess(Share data, @Nullable ResponseInfo resp) {
                super.onSuccess(data, resp);
                // The result is only stored; nothing on screen changes until the user shares or
                // opens the QR dialog.
                shareInfo = data;
            }
        });
    }

    private void loadInviteCount() {
        InviteApi.fetchInviteCount(this, new ApiCallback<ICodeCount>() {
            @Override
            public void onSuccess(ICodeCount data, @Nullable ResponseInfo resp) {
                super.onSuccess(data, resp);
                // A null body leaves the zero placeholders in place, as does a failure.
                if(data!=null){
                    tvPerson.setText(string(R.string.text_person_num, data.getInviteeCount()));
                    tvMoney.setText(string(R.string.text_invite_money, data.getRedTotal()));
                }
            }

            @Override
            public void onFailure(int errCode, String errDesc, @Nullable ResponseInfo resp) {
                super.onFailure(errCode, errDesc, resp);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissProgressDialog();
        // Registration lasts only while the activity is in the foreground, which is why the
        // permission event is handled as sticky.
        AppEventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventBus.unregister(this);
    }
}
