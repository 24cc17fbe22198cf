/*
 * Drives the settings screen. Each resume fills labels from AccountManager: the mobile number, the
 * version, the pay-password hint and the logout/login label. It then computes the image cache size
 * off the main thread and asks the server for the user's card, so the pay-password switch ends on
 * the server's value. Row clicks open other screens, dialogs or external apps, and clearing the
 * cache and logging out each pass through a confirm dialog first. Turning the switch on without a
 * pay password detours through ActivityPayPasswordChange with request code 100. Each server toggle
 * either saves the returned card or flips the switch back on failure.
 */
package com.brivezo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivezo.cinephile.R;
import com.brivezo.model.user.UserCrazyCard;
import com.brivezo.net.cache.RequestCacheManager;
import com.brivezo.widget.SwitchButton;
import com.brivezo.widget.flat.FlatButton;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.AlertDialogHelper;
import unnamed.AppHelper;
import unnamed.NavigationHelper;
import unnamed.ScreenUtils;
import unnamed.ServerSettings;
import unnamed.AccountManager;
import unnamed.ImageLoader;
import unnamed.ApiCallback;
import unnamed.UserApi;
import unnamed.ResponseInfo;
import unnamed.ActionSubscriber;
import unnamed.Navigator;
import unnamed.PhoneUtils;

public class ActivitySetting extends ActivityBaseCommonTitle implements SwitchButton.IOnSwitchChangedListener {
    @BindView(R.id.lay_content1)
    public LinearLayout layContent1;
    @BindView(R.id.lay_set_password)
    public RelativeLayout laySetPassword;
    @BindView(R.id.tv_user_mobile)
    public TextView tvUserMobile;
    @BindView(R.id.lay_mobile)
    public RelativeLayout layMobile;
    @BindView(R.id.lay_content2)
    public LinearLayout layContent2;
    @BindView(R.id.lay_clear_cache)
    public RelativeLayout layClearCache;
    @BindView(R.id.lay_feedback)
    public RelativeLayout layFeedback;
    @BindView(R.id.lay_grade)
    public RelativeLayout layGrade;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.btn_logout)
    public FlatButton btnLogout;
    @BindView(R.id.lay_set_use_password)
    public RelativeLayout laySetUsePassword;
    @BindView(R.id.tv_pay_password_hint)
    public TextView tvPayPasswordHint;
    @BindView(R.id.swbtn_use_password)
    public SwitchButton swbtnUsePassword;
    @BindView(R.id.lay_contact_server)
    public RelativeLayout layContactServer;
    @BindView(R.id.tv_cache_size)
    public TextView tvCacheSize;

    /**
     * Uptime stamps of the last five bonus-egg taps, oldest at index 0; entries stay zero until
     * five taps have been recorded.
     */
    private long[] tapTimes = new long[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Routes toggles of the pay-password switch to onSwitchChanged.
        swbtnUsePassword.setIOnSwitchChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made in the password, login or feedback
        // screens show without restarting. refreshUi sets the switch from the locally stored flag
        // first, and loadUserInfo may then overwrite it with the server's value.
        refreshUi();
        loadUserInfo();
    }

    private void refreshUi() {
        tvUserMobile.setText(AccountManager.getMobile());

        String version = ScreenUtils.getVersionName(mContext);
        tvVersion.setText(string(R.string.text_version, version));

        // The hint reads as change when a pay password exists and as set otherwise; the same flag
        // gates enabling the switch in onSwitchChanged.
        if (AccountManager.isPayPasswordSet()) {
            tvPayPasswordHint.setText("修改支付密码");
        } else {
            tvPayPasswordHint.setText("设置支付密码");
        }

        swbtnUsePassword.switchQuietly(AccountManager.isUsePasswordEnabled(), false);
        calculateCacheSize();
        updateLogoutButton();
    }

    private void updateLogoutButton() {
        // One button both logs out and opens login; onClick checks isLoggedIn again at click time,
        // so the action matches the current state even if the label is stale.
        if (AccountManager.isLoggedIn()) {
            btnLogout.setText("退出登录");
        } else {
            btnLogout.setText("登录");
        }
    }

    private void loadUserInfo() {
        fetchCrazyCard();
    }

    private void fetchCrazyCard() {
        // The server's card decides the switch: crazyPayForType equal to 1 turns it on, any other
        // value turns it off, and the card is then cached in AccountManager.
        UserApi.getCrazyCard(this, new ApiCallback<UserCrazyCard>() {
            @Override
            public void onSuccess(@NonNull UserCrazyCard card, ResponseInfo responseInfo) {
                swbtnUsePassword.switchQuietly(card.getCrazyPayForType() == 1, false);
                AccountManager.saveCrazyCard(card);
            }
        });
    }

    @OnClick({
            R.id.view_bonus_egg,
            R.id.lay_clear_cache,
            R.id.lay_set_password,
            R.id.lay_feedback,
            R.id.lay_grade,
            R.id.btn_logout,
            R.id.lay_contact_server,

    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_bonus_egg:
                // Five taps within two seconds trigger the hidden action
                System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
                tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
                // Shifting left drops the oldest time and frees the last slot. For taps at 1000,
                // 1400, 1800, 2200 and 2600 ms, tapTimes[0] = 1000 is greater than 2600 - 2000 =
                // 600, so the action fires. A sixth tap at 2700 leaves 1400 > 700 and fires again,
                // because the array is not cleared.
                if (tapTimes[0] > (SystemClock.uptimeMillis() - 2000)) {
                    onBonusEggTriggered();
                }
                break;
            case R.id.lay_contact_server:
                try {
                    // Any exception from dialing is caught and shown as a toast, so a device
                    // without a dialer does not crash the screen.
                    PhoneUtils.dial(mContext, "4000000000");
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("未安装拨打电话的应用");
                }
                break;
            case R.id.lay_set_password:
                Intent i = new Intent(this, ActivityPayPasswordChange.class);
                // Request code 100 is kept for the switch prompt in onSwitchChanged, so this
                // row uses its own code and onActivityResult leaves the switch alone for it.
                startActivityForResult(i, 101);
                break;
            case R.id.lay_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.lay_feedback:
                Navigator.open(this, ActivityFeedback.class);
                break;
            case R.id.lay_grade:
                try {
                    // Opens the store listing for this app's own package name; an exception, such
                    // as no market app being present, ends in a toast.
                    PhoneUtils.openAppMarket(mContext, mContext.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("未安装市场应用");
                }
                break;
            case R.id.btn_logout:
                if (AccountManager.isLoggedIn()) {
                    showLogoutDialog();
                } else {
                    NavigationHelper.goToLogin(mContext);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the switch prompt's launch (code 100) turns the switch on.
        // A cancelled setup leaves it off, because the prompt already switched it off before
        // launching.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                swbtnUsePassword.setSwitched(true);
            }
        }
    }

    private void onBonusEggTriggered() {
    }

    private void showServerAddressDialog() {
        new MaterialDialog.Builder(ActivitySetting.this)
                .e("请输入服务器的IP地址+端口号")
                .an(InputType.TYPE_CLASS_TEXT)
                .input(ServerSettings.SERVER_ADDRESS_HINT, "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence sequence) {
                        // Saves the typed text as the server address, then wipes the app, request
                        // and image caches through clearCache.
                        ServerSettings.saveServerAddress(sequence.toString());
                        clearCache();
                    }
                })
                .i("取消")
                .Q(R.color.app_gray)
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .B(true)
                .C(false)
                .M(R.color.app_orange)
                .ce();
    }

    private void calculateCacheSize() {
        // The size is read on Schedulers.io() and delivered on the main thread, where the TextView
        // may be updated.
        Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Converts bytes to megabytes as a float. For example, 5,242,880 / 1024 / 1024 =
                // 5.0, shown as 5.0M. Multiplying by 1.0f first stops this from being integer
                // division.
                float result = imageLoader.getCacheSize() * 1.0f / 1024 / 1024;
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber() {
                    @Override
                    public void onNext(Object cacheSize) {
                        showCacheSize((Float) cacheSize);
                    }

                    public void showCacheSize(Float cacheSize) {
                        tvCacheSize.setText(string("%.1fM", cacheSize));
                    }
                });
    }

    private void showClearCacheDialog() {
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearCache();
            }
        };

        // Only the confirm button clears the cache; the cancel button has no listener.
        AlertDialogHelper.show(mContext, "清除掉图片缓存下次将会重新从网络下载图片，确定要清空吗？", "确定", okListener, "取消", null);
    }

    private void clearCache() {
        // This progress dialog is dismissed on both completion and error, so a failing clear step
        // does not leave it on screen.
        showProgressDialog();
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Clears the app, request and image caches in this order on the io thread;
                // onCompleted is signalled only after all three calls return.
                AppHelper.clearAppCache(mContext);
                RequestCacheManager.getInstance().clearCache(mContext);
                ImageLoader.getInstance().clearCache(mContext);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                        toast("已清除缓存");
                        // Sets the label straight to 0M instead of recomputing the size.
                        tvCacheSize.setText("0M");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                    }
                });
    }

    private void showLogoutDialog() {
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logs out and relabels the button, then opens home with extra_goto_homepage set
                // and closes settings.
                AccountManager.logout(mContext);
                updateLogoutButton();
                Bundle args = new Bundle();
                args.putBoolean("extra_goto_homepage", true);
                NavigationHelper.goToHome(mContext, args);
                finish();
            }
        };

        AlertDialogHelper.show(mContext, R.string.msg_logout,
                com.brivezo.core.R.string.confirm, okListener, com.brivezo.core.R.string.cancel, null);
    }

    @Override
    public void onSwitchChanged(SwitchButton view, boolean isChecked) {
        if (isChecked) {
            // Without a pay password the switch is not enabled directly. A prompt appears, and its
            // confirm button opens the password screen with code 100 and turns the switch back
            // off. onActivityResult turns it on again once that screen returns RESULT_OK.
            if (!AccountManager.isPayPasswordSet()) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(mContext, ActivityPayPasswordChange.class);
                        startActivityForResult(i, 100);
                        swbtnUsePassword.switchQuietly(false, true);
                    }
                };
                AlertDialogHelper.show(this, "先去设置支付密码，才能开启哦", "确认", listener);
            } else {
                // With a pay password present, and on every switch-off, the new state goes
                // straight to the server.
                updateCrazyPayState(true);
            }
        } else {
            updateCrazyPayState(false);
        }
    }

    private void updateCrazyPayState(final boolean usePayPassword) {
        // Shows the progress dialog that both server callbacks in requestCrazyPaySwitch dismiss.
        showProgressDialog();
        requestCrazyPaySwitch(usePayPassword);
    }

    private void requestCrazyPaySwitch(final boolean crazyPay) {
        UserApi.setCrazyPay(this, crazyPay, new ApiCallback<UserCrazyCard>() {
            @Override
            public void onSuccess(@NonNull UserCrazyCard card, ResponseInfo responseInfo) {
                dismissProgressDialog();
                toast("设置成功");
                // Caches the card the server returns, so AccountManager holds the confirmed state.
                AccountManager.saveCrazyCard(card);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ResponseInfo responseInfo) {
                dismissProgressDialog();
                toast(errMsg);
                // Reverts the user's toggle by flipping the switch to the opposite of its current
                // position, so a failed enable turns it back off. The cached card is left as it
                // was.
                swbtnUsePassword.switchQuietly(!swbtnUsePassword.isSwitchOn(), true);
            }
        });
    }
}
