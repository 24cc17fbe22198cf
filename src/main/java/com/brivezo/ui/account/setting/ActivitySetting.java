/*
 * Settings screen showing the masked user name, the app version, the pay-password state, the image
 * cache size and a login or logout button. On each resume it fills those views from UserSession,
 * then asks the server whether paying with the password is on and updates both the switch and the
 * session from the answer. Turning the switch on with no password set leads through a dialog to
 * ActivityPayPasswordChange, whose OK result comes back in onActivityResult. Otherwise the switch
 * sends the new state to UserApi and reverts if the request fails. Cache size is measured and
 * caches are cleared on background threads, with results posted back to the main thread.
 */
package com.brivezo.ui.account.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.user.UserCrazyCard;
import com.brivezo.net.cache.RequestCacheManager;
import com.brivezo.ui.account.payPassword.ActivityPayPasswordChange;
import com.brivezo.ui.common.ActivityBaseCommonTitle;
import com.brivezo.widget.SwitchButton;
import com.brivezo.widget.flat.FlatButton;

import unnamed.AdManager;
import unnamed.AlertDialogHelper;
import unnamed.HttpResponse;
import unnamed.AppUtil;
import unnamed.ImageLoader;
import unnamed.ActivityNavigator;
import unnamed.ProgressUtils;
import unnamed.SimpleCallback;
import unnamed.UserApi;
import unnamed.UserSession;

public class ActivitySetting extends ActivityBaseCommonTitle implements SwitchButton.OnSwitchChangedListener {

    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    @BindView(R.id.tv_pay_password_hint)
    TextView tvPayPasswordHint;
    @BindView(R.id.swbtn_use_password)
    SwitchButton swbtnUsePassword;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.btn_logout)
    FlatButton btnLogout;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // From here on, toggles the user makes on swbtnUsePassword arrive in onSwitchChanged.
        swbtnUsePassword.setIOnSwitchChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Session values are shown first, and the server answer from refreshCrazyCard then
        // overwrites the switch when it arrives.
        refreshSettings();
        refreshCrazyCard();
    }

    /**
     * 显示用户设置
     */
    private void refreshSettings() {
        //电话
        tvUserMobile.setText(UserSession.getMaskedUserName());
        //版本
        String version = AppUtil.getVersionName(this);
        tvVersion.setText(getString(R.string.text_version, version));

        //支付密码设置状态
        if (UserSession.isCrazyPayPasswordSet()) {
            tvPayPasswordHint.setText("修改支付密码");
        } else {
            tvPayPasswordHint.setText("设置支付密码");
        }
        swbtnUsePassword.switchQuietly(UserSession.isCrazyPayByCard(), false);

        updateCacheSize();
        updateLogoutButton();
    }

    /**
     * 显示登出按钮
     */
    private void updateLogoutButton() {
        if (UserSession.isLoggedIn()) {
            btnLogout.setText("退出登录");
        } else {
            btnLogout.setText("登录");
        }
    }

    /**
     * 获取疯狂儿开启状态
     */
    private void refreshCrazyCard() {
        fetchCrazyCard();
    }

    /**
     * 从服务器获取开启支付方式
     */
    private void fetchCrazyCard() {
        // Only success is handled here, so when the request fails the switch keeps the session
        // value set in refreshSettings.
        UserApi.queryPayPasswordEnabled(this, new SimpleCallback<UserCrazyCard>() {

            @Override
            public void onSuccess(UserCrazyCard result, HttpResponse response) {
                // Only a type of 1 turns the switch on: 1 shows on, and 0 or any other value shows
                // off.
                swbtnUsePassword.switchQuietly(result.getCrazyPayForType() == 1, false);

                //更新Session
                UserSession.updateCrazyPayInfo(result);
            }
        });
    }

    @OnClick({R.id.lay_contact_server, R.id.lay_set_password, R.id.lay_clear_cache,
            R.id.lay_grade, R.id.btn_logout })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_contact_server:
                // Any exception from placing the call, such as having no app to handle it, ends in
                // a toast rather than a crash.
                try {
                    AppUtil.callPhone(this, "4000000000");
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("未安装拨打电话的应用");
                }
                break;
            case R.id.lay_set_password:
                // No request code here: only the switch dialog's return turns the switch on.
                startActivity(new Intent(this, ActivityPayPasswordChange.class));
                break;
            case R.id.lay_clear_cache:
                confirmClearCache();
                break;
            case R.id.lay_grade:
                try {
                    // As with the phone call, a failure to open the store becomes a toast.
                    AppUtil.openMarket(this, getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("未安装市场应用");
                }
                break;
            case R.id.btn_logout:
                // The same button logs out or opens the login page, matching the text set in
                // updateLogoutButton.
                if (UserSession.isLoggedIn()) {
                    confirmLogout();
                } else {
                    ActivityNavigator.openLoginPage(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used only by the switch dialog's launch of ActivityPayPasswordChange.
     */
    private static final int REQUEST_PASSWORD_CHANGE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled password change leaves the switch off, because it was turned off when the
        // dialog launched that screen.
        if (resultCode != RESULT_OK) return;

        if (requestCode == REQUEST_PASSWORD_CHANGE) {
            swbtnUsePassword.setSwitched(true);
        }
    }

    /**
     * 计算缓存大小
     */
    private void updateCacheSize() {
        // The disk cache size is read on a separate thread, and the text is posted to the label
        // because views may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bytes become megabytes by dividing by 1024 × 1024; for example, 5,242,880 bytes
                // gives 5.0 and the label shows 5.0M.
                final float sizeMb = ImageLoader.getInstance().getDiskCacheSize() / 1048576F;

                tvCacheSize.post(new Runnable() {
                    @Override
                    public void run() {
                        tvCacheSize.setText(strings("%.1fM", sizeMb));
                    }
                });
            }
        }).start();
    }

    /**
     * 弹出确认框选择是否清空缓存
     */
    private void confirmClearCache() {
        AlertDialogHelper.show(this, "清除掉图片缓存下次将会重新从网络下载图片，确定要清空吗？",
                "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAllCaches();
            }
        }, "取消", null);
    }

    /**
     * 同时清除广告和图片缓存
     */
    private void clearAllCaches() {
        // The progress indicator stays up while the ad, request and image caches are cleared off
        // the main thread, and it is dismissed in the posted runnable.
        ProgressUtils.showProgress(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 清除缓存
                AdManager.clearAd(ActivitySetting.this);
                RequestCacheManager.getInstance().clearCache();
                ImageLoader.getInstance().clearDiskCache(ActivitySetting.this);

                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtils.dismissProgress();

                        toast("已清除缓存");
                        // The label is set to the zero string directly instead of measuring the
                        // cache again.
                        tvCacheSize.setText(R.string.zero_mb);
                    }
                });
            }
        }) .start();
    }

    private void confirmLogout() {
        DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserSession.logout(ActivitySetting.this);
                updateLogoutButton();

                //回到首页并显示登录框
                Bundle extras = new Bundle();
                extras.putBoolean("extra_goto_homepage", true);
                ActivityNavigator.openLoginPageWithExtras(ActivitySetting.this, extras);

                // Finishing removes the settings screen, so leaving the login page does not return
                // to it.
                finish();
            }
        };
        AlertDialogHelper.show(this,
                R.string.msg_logout,
                com.m7.imkfsdk.R.string.confirm,
                logoutListener,
                com.m7.imkfsdk.R.string.cancel, null);
    }

    @Override
    public void onSwitchChanged(SwitchButton button, boolean on) {
        if (on) {
            // 开启支付密码支付
            if (!UserSession.isCrazyPayPasswordSet()) {
                AlertDialogHelper.show(this,
                        "先去设置支付密码，才能开启哦", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ActivitySetting.this, ActivityPayPasswordChange.class);
                        startActivityForResult(intent, REQUEST_PASSWORD_CHANGE);
                        // The switch goes back off straight away, since paying with a password
                        // can't be on until one exists; onActivityResult turns it on after an OK
                        // result.
                        swbtnUsePassword.switchQuietly(false, true);
                    }
                });
            } else {
                togglePayPassword(true);
            }
        } else {
            // 关闭支付密码支付
            togglePayPassword(false);
        }
    }

    /**
     * 开启/关闭支付密码
     */
    private void togglePayPassword(boolean enabled) {
        // Both callbacks of the request dismiss this indicator.
        ProgressUtils.showProgress(this);

        requestPayPasswordSwitch(enabled);
    }

    private void requestPayPasswordSwitch(boolean enabled) {
        UserApi.setPayPasswordEnabled(this, enabled, new SimpleCallback<UserCrazyCard>() {
            @Override
            public void onSuccess(UserCrazyCard result, HttpResponse response) {
                ProgressUtils.dismissProgress();
                toast("设置成功");

                // The session is updated only on success, so later session reads reflect this
                // server answer.
                UserSession.updateCrazyPayInfo(result);
            }

            @Override
            public void onFailure(int errCode, String errMsg, HttpResponse response) {
                ProgressUtils.dismissProgress();
                toast(errMsg);

                // Flips the switch back to undo the user's change: if it was turned on and the
                // request failed, this reads true here and sets it false.
                swbtnUsePassword.switchQuietly(!swbtnUsePassword.isSwitchOn(), true);
            }
        });
    }
}
