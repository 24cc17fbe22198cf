/*
 * Drives a phone-number login screen: the user types a phone number, asks for a four-digit code by
 * SMS or voice, and submits both to the presenter, which answers through the View2 callbacks. Text
 * watchers on the two fields recompute which buttons are enabled on every edit. A CountdownHelper
 * keyed by the space-free phone number blocks repeat requests, ticking through onCountdown and
 * restoring the buttons in onCountdownReset. The shared codeType field is written by the click
 * handlers and showValidCodeCountdown and read on each tick to pick which button shows the
 * seconds. Leaving the screen posts a FlagEvent with the outcome and any destination URL before
 * finishing.
 */
package com.brivezo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.ui.mvp.MVPBaseActivity;
import com.brivezo.widget.ClearableEditText;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;

import unnamed.ActivityNavigator;
import unnamed.AppUtil;
import unnamed.CountdownHelper;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.NetworkUtils;
import unnamed.ProgressUtils;
import unnamed.ResizeListener;
import unnamed.ViewUtils;

/**
 * 登陆页面
 *
 */
public class ActivityLogin extends MVPBaseActivity<LoginContract.View2, LoginPresenter>
        implements LoginContract.View2, CountdownHelper.CountdownListener, ResizeListener {
    /**
     * Read together with EXTRA_EXIT_APP; if either is true, back press calls
     * ActivityNavigator.exitApp instead of finishing with a failed result.
     */
    public static final String EXTRA_GOTO_HOMEPAGE = "extra_goto_homepage";
    /** 是否退出程序 */
    public static final String EXTRA_EXIT_APP = "extra_exit_app";
    // 目的地址Uri
    public static final String EXTRA_DIRECTOR_URL = "extra_director_url";

    @BindView(R.id.iv_background_poster) ImageView ivBackgroundPoster;
    @BindView(R.id.sv_background) ScrollView svBackground;
    @BindView(R.id.view_logo) View viewLogo;

    @BindView(R.id.edt_phone) ClearableEditText edtPhone;
    @BindView(R.id.edt_valid_code) ClearableEditText edtValidCode;

    @BindView(R.id.btn_query_sms_code) Button btnQuerySmsCode;
    @BindView(R.id.btn_query_voice_code) Button btnQueryVoiceCode;

    @BindView(R.id.btn_commit) Button btnCommit;

    /**
     * Looked up with another package's R id; once initViews registers this activity, it reports
     * size changes through onResizeLarger and onResizeSmaller.
     */
    @BindView(com.m7.imkfsdk.R.id.lay_content) ResizeRelativeLayout layContent;

    private boolean gotoHomepage;
    private boolean exitApp;

    /**
     * One helper serves both code types, and its key is the phone number, so a running countdown
     * belongs to the number it was started for.
     */
    private CountdownHelper smsCountdown;
    // 0: 短信验证码, 1: 语音验证码
    private int codeType = 0;
    /**
     * Set by the presenter through setSmsValidCodeEnable; when false, the SMS button requests code
     * type 1 instead of 0.
     */
    private boolean smsValidCodeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);
        smsCountdown = new CountdownHelper(this);
        // Configured and given its listener before any callback below can start it.
        smsCountdown.setCountdown(60, 1);
        smsCountdown.setListener(this);

        readIntentExtras();
        initViews();
        // Runs after initViews, so a phone number saved in the Bundle replaces the last phone the
        // presenter filled in.
        restoreState(savedInstanceState);
        mPresenter.loadPoster(ivBackgroundPoster);
        // The answer arrives later through setSmsValidCodeEnable.
        mPresenter.checkSmsValidCode();
    }

    /** 读取Intent参数 */
    private void readIntentExtras() {
        Intent intent = getIntent();
        gotoHomepage = intent.getBooleanExtra(EXTRA_GOTO_HOMEPAGE, false);
        exitApp = intent.getBooleanExtra(EXTRA_EXIT_APP, false);
    }

    /** 初始化布局 */
    private void initViews() {
        layContent.setIOnResizeListener(this);

        // Fixes the poster to the screen height rather than letting it follow its parent's size.
        ivBackgroundPoster.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight()
        ));
        edtPhone.setSplitMode(1, 3, 4, 4);
        edtPhone.setText(mPresenter.getLastPhone());
        // Puts the caret after the prefilled number.
        edtPhone.setSelection(edtPhone.length());
        // A phone edit changes validity and which countdown key applies, so both query buttons and
        // the commit button are recomputed.
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                updateQueryButtons();
                updateCommitState();
            }
        });

        edtValidCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });
        // Done submits only while commit is enabled, meaning a valid phone and a four-character
        // code; returning false lets the editor's default handling of the action still run.
        edtValidCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (btnCommit.isEnabled()) {
                        login();
                    }
                }
                return false;
            }
        });

        ViewUtils.disableCopyPaste(edtPhone);
        ViewUtils.disableCopyPaste(edtValidCode);
        // The prefilled text was set before the watchers were added, so initial button states must
        // be computed here once.
        updateQueryButtons();
        updateCommitState();

        // Touching the background hides the keyboard; returning true consumes the touch, so the
        // scroll view does not scroll.
        svBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtil.hideSoftInput(ActivityLogin.this);
                return true;
            }
        });
    }

    /** 更新提交按钮的状态 */
    private void updateCommitState() {
        // The code must be exactly four characters: "123" or "12345" keeps commit disabled.
        boolean smsCodeValid = edtValidCode.length() == 4;
        boolean enabled = mPresenter.isPhoneValid(getInputPhone()) && smsCodeValid;
        btnCommit.setEnabled(enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        smsCountdown.isCountingDown(getInputPhone());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a valid number is stored, so a half-typed entry never replaces the saved last
        // phone.
        if (mPresenter.isPhoneValid(getInputPhone())) {
            mPresenter.saveLastPhone(getInputPhone());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown keyed by whatever number is in the field at this moment.
        smsCountdown.cancelForKey(getInputPhone());
    }

    @OnClick(R.id.btn_query_voice_code)
    public void onClickVoiceCode(View btnQueryVoice) {
        // Clicks are ignored while the button is hidden; onCountdown reveals it once 40 or fewer
        // seconds remain.
        if (btnQueryVoiceCode.getVisibility() == View.VISIBLE) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                toast(R.string.network_disabled);
            } else {
                // Set before the request so later ticks label the voice button.
                codeType = 1;
                mPresenter.sendValidCode(getInputPhone(), codeType);
            }
        }
    }

    @OnClick({R.id.btn_query_sms_code, R.id.btn_commit})
    public void onClick(View v) {
        // Guards both buttons: pressing commit without a network shows the toast and does not log
        // in.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast(R.string.network_disabled);
            return;
        }

        switch (v.getId()) {
            case R.id.btn_query_sms_code:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    toast(R.string.network_disabled);
                } else {
                    // With SMS codes disabled, the SMS button asks for a voice code.
                    codeType = smsValidCodeEnabled ? 0 : 1;
                    mPresenter.sendValidCode(getInputPhone(), codeType);
                }
                break;
            case R.id.btn_commit:
                AppUtil.hideSoftInput(this);
                login();
                break;
        }
    }

    private void login() {
        mPresenter.login(getInputPhone(), edtValidCode.getText().toString());
    }

    public String getInputPhone() {
        // Removes spaces, so input shown as "1 234 5678" becomes "12345678" for validation,
        // countdown keys and requests.
        return edtPhone.getText().toString().replaceAll(" ", "");
    }

    /** 更新按钮是否可点击 */
    private void updateQueryButtons() {
        // Both stay disabled while this number's countdown runs or the number is invalid;
        // switching to a valid number with no running countdown enables them.
        boolean enabled = !smsCountdown.isCountingDown(getInputPhone()) && mPresenter.isPhoneValid(getInputPhone());
        btnQuerySmsCode.setEnabled(enabled);
        btnQueryVoiceCode.setEnabled(enabled);
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the raw field text, spaces included, for restoreState.
        outState.putString("key_input_phone", edtPhone.getText().toString());
    }

    /** 从Bundle中恢复输入的手机号 */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // An absent or empty value leaves the field as initViews filled it.
            Object valueObj = savedInstanceState.get("key_input_phone");
            if (valueObj != null) {
                String phone = valueObj.toString();
                if (!TextUtils.isEmpty(phone)) {
                    edtPhone.setText(phone);
                    edtPhone.setSelection(edtPhone.length());
                }
            }
        }
    }

    @Override
    public void onResizeLarger(int w, int h, int oldw, int oldh) {
        // The logo returns when the layout grows and is removed below when it shrinks, giving the
        // form more room.
        viewLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResizeSmaller(int w, int h, int oldw, int oldh) {
        viewLogo.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // 需要跳首页或退出程序时，交给导航处理
        if (gotoHomepage || exitApp) {
            ActivityNavigator.exitApp(this);
        } else {
            // Without either flag, going back counts as a failed login: FlagEvent(false, url) is
            // posted.
            finishWithResult(false);
        }
    }

    @Override
    public void onCountdown(long remainSeconds) {
        // Starting from 60, ticks run 59, 58 and so on; at 40 the voice button appears and is
        // enabled, and the visibility check makes this happen only once per activity instance.
        if (btnQueryVoiceCode.getVisibility() != View.VISIBLE && remainSeconds <= 40) {
            btnQueryVoiceCode.setVisibility(View.VISIBLE);
            btnQueryVoiceCode.setEnabled(true);
        }
        // With codeType 0, a tick of 45 shows "45秒" on the SMS button; otherwise the voice button
        // shows it.
        if (codeType == 0) {
            btnQuerySmsCode.setText(strings("%d秒", remainSeconds));
        } else {
            btnQueryVoiceCode.setText(strings("%d秒", remainSeconds));
        }
    }

    @Override
    public void onCountdownReset() {
        // Restores the default labels but re-enables the buttons only if the current number is
        // valid.
        boolean enabled = mPresenter.isPhoneValid(getInputPhone());
        btnQuerySmsCode.setEnabled(enabled);
        btnQueryVoiceCode.setEnabled(enabled);
        btnQuerySmsCode.setText(R.string.action_query_validcode);
        btnQueryVoiceCode.setText(R.string.text_voice_code);
    }

    @Override
    public void showValidCodeCountdown(int codeType) {
        // The presenter supplies the type actually sent; the countdown starts for the current
        // number, both buttons are disabled, and the button not counting gets its default label
        // back, clearing leftover seconds text.
        this.codeType = codeType;
        smsCountdown.startForKey(getInputPhone());
        btnQuerySmsCode.setEnabled(false);
        btnQueryVoiceCode.setEnabled(false);
        if (this.codeType == 0) {
            btnQueryVoiceCode.setText(R.string.text_voice_code);
        } else {
            btnQuerySmsCode.setText(R.string.action_query_validcode);
        }
    }

    @NonNull
    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoadingView() {
        ProgressUtils.showProgress(this);
    }

    @Override
    public void hideLoadingView() {
        ProgressUtils.dismissProgress();
    }

    @Override
    public void setSmsValidCodeEnable(boolean enable) {
        smsValidCodeEnabled = enable;
    }

    @Override
    public void loginSucceed() {
        // 跳转到首页
        ActivityNavigator.openHomeTab(this, "homepage");
        // The success event is posted only after the home tab has been opened.
        finishWithResult(true);
    }

    private void finishWithResult(boolean success) {
        Intent intent = getIntent();
        // If the extra is absent, null is carried in the event.
        String directorUrl = intent.getStringExtra(EXTRA_DIRECTOR_URL);
        // Posted before finish so subscribers learn the outcome and destination.
        EventBusHelper.post2(new EventMessages.FlagEvent(success, directorUrl));

        finish();
    }
}
