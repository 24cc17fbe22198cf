/*
 * Lets the user set or change a payment password after confirming the account with a verification
 * code. The code, password and confirmation fields each get a length cap, a LengthWatcher and a
 * FocusChangeListener, and these call updateHint. updateHint shows one warning at a time and
 * enables commit only when the code has 4 characters, the password 6 and both passwords match.
 * Requesting a code calls ValidCodeApi and, on success, starts a CountdownHelper keyed by user
 * name, whose callbacks relabel the request button. Committing sends the code and password through
 * UserApi, stores the returned card info and finishes with RESULT_OK.
 */
package com.brivezo.ui.account.payPassword;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTouch;

import com.brivezo.cinephile.R;
import com.brivezo.model.user.UserCrazyCard;
import com.brivezo.ui.common.ActivityBaseCommonTitle;
import com.brivezo.widget.ClearableEditText;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;

import unnamed.AppUtil;
import unnamed.CountdownHelper;
import unnamed.ProgressUtils;
import unnamed.ResizeListener;
import unnamed.HttpResponse;
import unnamed.SimpleCallback;
import unnamed.UserApi;
import unnamed.UserSession;
import unnamed.ValidCodeApi;
import unnamed.ViewUtils;

/**
 * 功能：设置或修改支付密码
 */

public class ActivityPayPasswordChange extends ActivityBaseCommonTitle implements CountdownHelper.CountdownListener, ResizeListener {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_query_valid_code)
    FlatButton btnQueryValidCode;
    @BindView(R.id.edt_valid_code)
    ClearableEditText edtValidCode;
    @BindView(R.id.edt_password)
    ClearableEditText edtPassword;
    @BindView(R.id.edt_password_confirm)
    ClearableEditText edtPasswordConfirm;
    @BindView(R.id.btn_commit)
    FlatButton btnCommit;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.view_logo)
    View viewLogo;
    @BindView(com.m7.imkfsdk.R.id.lay_content)
    ResizeRelativeLayout layContent;

    /**
     * Not bound by ButterKnife: it lives in the background view that createBackgroundView
     * inflates, and is looked up there by hand.
     */
    ImageView ivBackgroundPoster;

    private CountdownHelper validCodeTimer;

    /**
     * Index of the field that last gained focus, -1 before any field has it; lets the focus
     * listeners skip updateHint when the same field regains focus.
     */
    private int lastFocusIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_change);
        // The background view is created and added at index 0 before ButterKnife.bind, so
        // ivBackgroundPoster is already set when initViews sizes it.
        addRootContentView(createBackgroundView(), 0);
        ButterKnife.bind(this);
        initViews();
    }

    private View createBackgroundView() {
        View view = View.inflate(this, R.layout.layout_pay_password_background, null);
        ivBackgroundPoster = (ImageView) view.findViewById(R.id.iv_background_poster);
        return view;
    }

    private void initViews() {
        mTitleBar.setBackgroundResource(com.m7.imkfsdk.R.color.transparent);
        layContent.setIOnResizeListener(this);
        // Fixed to screen height minus status bar height; a 1920 px screen with a 60 px status bar
        // gives 1860 px.
        ivBackgroundPoster.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight() - statusBarHeight())));

        // The title depends on whether a pay password already exists; the same screen and request
        // serve both cases.
        if (!UserSession.isCrazyPayPasswordSet()) {
            setTitle("设置支付密码");
        } else {
            setTitle("修改支付密码");
        }
        tvPhone.setText(UserSession.getMaskedUserName());
        // 验证码
        edtValidCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The LengthFilter caps input at 4, and the watcher with the same length re-checks the
        // hint as the field fills up or leaves full length.
        edtValidCode.addTextChangedListener(new LengthWatcher(4));
        edtValidCode.setOnFocusChangeListener(new FocusChangeListener(0));

        // 密码
        edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Same scheme as the code field, with a cap of 6 and masked input.
        edtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        edtPassword.addTextChangedListener(new LengthWatcher(6));
        edtPassword.setOnFocusChangeListener(new FocusChangeListener(1));

        // 密码确认
        edtPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edtPasswordConfirm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        edtPasswordConfirm.addTextChangedListener(new LengthWatcher(6));
        edtPasswordConfirm.setOnFocusChangeListener(new FocusChangeListener(2));

        // Copy and paste are blocked on all three fields, so codes and passwords have to be typed.
        ViewUtils.disableCopyPaste(edtValidCode);
        ViewUtils.disableCopyPaste(edtPassword);
        ViewUtils.disableCopyPaste(edtPasswordConfirm);

        // The timer drives the request button: onCountdown disables and relabels it on each tick,
        // and onCountdownReset restores its text.
        validCodeTimer = new CountdownHelper(this);
        validCodeTimer.setCountdown(30, 1);
        validCodeTimer.setView(btnQueryValidCode);
        validCodeTimer.setListener(this);
    }

    /** 自定义布局点击不做处理 */
    @OnTouch(com.m7.imkfsdk.R.id.lay_content)
    boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every touch on the content layout, so taps on empty space go no
        // further.
        return true;
    }

    @OnEditorAction(R.id.edt_password_confirm)
    boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The Done key commits only when the button is enabled, so it passes the same checks
            // as a tap; returning false lets normal Done handling continue.
            if (btnCommit.isEnabled()) {
                commitPassword();
            }
        }
        return false;
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: code length, then password
     * length, then a mismatch, which is reported only once the confirmation is 6 long. Example:
     * code 1234, password 123456, confirmation 12345 shows no warning, yet equal is false, so
     * commit stays disabled.
     */
    private void updateHint() {
        String password = edtPassword.getText().toString();
        String passwordConfirm = edtPasswordConfirm.getText().toString();

        boolean validCodeOk = edtValidCode.length() == 4;
        boolean passwordOk = edtPassword.length() == 6;
        boolean equal = password.equals(passwordConfirm);
        if (!validCodeOk) {
            tvMessage.setTextColor(color(R.color.app_yellow));
            tvMessage.setText(strings("验证码必须为%s位数字哟", 4));
        } else if (!passwordOk) {
            tvMessage.setTextColor(color(R.color.app_yellow));
            tvMessage.setText("密码必须为6位数字哟");
        } else if (edtPasswordConfirm.length() == 6 && !password.equals(passwordConfirm)) {
            tvMessage.setTextColor(color(R.color.app_yellow));
            tvMessage.setText("两次密码不一致，请重新输入～");
        } else {
            tvMessage.setTextColor(Color.parseColor("#999999"));
            tvMessage.setText("设置支付密码，保护账号安全");
        }
        // Equivalent to validCodeOk && passwordOk && equal.
        btnCommit.setEnabled(!(validCodeOk == false || passwordOk == false || equal == false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the timer about a countdown for this user name when the screen returns.
        validCodeTimer.isCountingDown(UserSession.getUserName());
    }

    @Override
    public void onResizeLarger(int l, int t, int r, int b) {
        // The logo is shown when the layout grows and hidden when it shrinks; tvMessage is laid
        // out again in both cases.
        viewLogo.setVisibility(View.VISIBLE);
        tvMessage.requestLayout();
    }

    @Override
    public void onResizeSmaller(int l, int t, int r, int b) {
        viewLogo.setVisibility(View.GONE);
        tvMessage.requestLayout();
    }

    @OnClick({R.id.btn_commit, R.id.btn_query_valid_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                commitPassword();
                break;

            case R.id.btn_query_valid_code:
                // The progress dialog shown here is dismissed in both callbacks of sendValidCode.
                ProgressUtils.showProgress(this);
                sendValidCode();
                break;
        }
    }

    private void sendValidCode() {
        ValidCodeApi.sendPayPasswordCode(this, UserSession.getUserName(), new SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void data, HttpResponse meta) {
                ProgressUtils.dismissProgress();
                toast("验证码已发送，请你注意查收");
                // The countdown starts only after the server accepts, and is keyed by user name,
                // the same key onResume checks.
                validCodeTimer.startForKey(UserSession.getUserName());
            }

            @Override
            public void onFailure(int status, String error, HttpResponse meta) {
                ProgressUtils.dismissProgress();
                toast(error);
            }
        });
    }

    private void commitPassword() {
        AppUtil.hideSoftInput(this);
        ProgressUtils.showProgress(this);
        // Only the code and the first password are sent; updateHint has already required the
        // confirmation to match before the button could be enabled.
        UserApi.changePayPassword(this, edtValidCode.getText().toString(), edtPassword.getText().toString(), new SimpleCallback<UserCrazyCard>() {
            @Override
            public void onSuccess(UserCrazyCard card, HttpResponse meta) {
                ProgressUtils.dismissProgress();
                toast("支付密码设置成功");

                // Stores the returned card in UserSession before RESULT_OK is set and the screen
                // closes.
                UserSession.updateCrazyPayInfo(card);

                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int status, String error, HttpResponse meta) {
                ProgressUtils.dismissProgress();
                toast(error);
            }
        });
    }

    /**
     * True when all three fields are at full length; it does not compare the passwords, which
     * updateHint does.
     */
    private boolean isInputComplete() {
        if (edtValidCode.length() == 4
                && edtPassword.length() == 6
                && edtPasswordConfirm.length() == 6) {
            return true;
        }
        return false;
    }

    @Override
    public void onCountdown(long remainTime) {
        btnQueryValidCode.setEnabled(false);
        // Shows the remaining value from the helper, for example 已发送（12）.
        btnQueryValidCode.setText("已发送（" + remainTime + "）");
    }

    @Override
    public void onCountdownReset() {
        btnQueryValidCode.setText("重新获取");
    }

    /**
     * Calls updateHint only when an edit leaves every field full or starts from a full field, so
     * hints stay quiet during typing. Deleting one digit from a 6-digit password runs it, while
     * typing the third digit of the code does not.
     */
    class LengthWatcher implements TextWatcher {
        boolean wasMaxLength;
        int maxLength;

        LengthWatcher(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(
                CharSequence text, int start, int before, int after) {
            // Recorded before the edit, because afterTextChanged only sees the new text.
            wasMaxLength = text.length() == maxLength;
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int length, int delta) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            if (isInputComplete() || wasMaxLength) {
                updateHint();
            }
        }
    }

    /**
     * Focus also refreshes the hint, so moving to another field shows the current warning; mIndex
     * is that field's position, 0, 1 or 2.
     */
    class FocusChangeListener implements View.OnFocusChangeListener {
        private int mIndex;

        FocusChangeListener(int index) {
            this.mIndex = index;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && lastFocusIndex != mIndex) {
                lastFocusIndex = mIndex;
                updateHint();
            }
        }
    }
}
