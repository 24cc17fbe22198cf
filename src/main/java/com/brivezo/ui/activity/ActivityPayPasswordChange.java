/*
 * Sets or changes the user's payment password after phone verification: the user requests a
 * four-digit code sent to the account's user name, types a six-digit password twice, and submits.
 * Focus listeners and length-based text watchers call refreshInputState. That method picks one
 * hint message and enables the commit button only when the code has 4 characters, the password has
 * 6 and both passwords match. The shared lastFocusIndex stops focus-driven refreshes from
 * repeating for the same field. A successful submit stores the returned card data and closes the
 * screen with RESULT_OK, while the countdown button's callbacks set its label during the resend
 * wait.
 */
package com.brivezo.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.user.UserCrazyCard;
import com.brivezo.widget.ClearableEditText;
import com.brivezo.widget.CountDownButton;
import com.brivezo.widget.TitleLayout;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.EditTextHelper;
import unnamed.HideKeyboardTouchListener;
import unnamed.OnResizeListener;
import unnamed.ResponseInfo;
import unnamed.SimpleTextWatcher;
import unnamed.UserApi;
import unnamed.ValidCodeApi;

/**
 * 设置|修改支付密码界面
 */
public class ActivityPayPasswordChange extends ActivityBase implements OnResizeListener, CountDownButton.ICountDownListener {
    @BindView(R.id.iv_background_poster)
    public ImageView ivBackgroundPoster;
    @BindView(R.id.sv_background)
    public ScrollView svBackground;

    @BindView(R.id.view_logo)
    public View viewLogo;
    @BindView(R.id.tv_message)
    public TextView tvMessage;

    @BindView(R.id.lay_title_bar)
    public TitleLayout layTitleBar;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.edt_valid_code)
    public ClearableEditText edtValidCode;
    @BindView(R.id.btn_query_valid_code)
    public CountDownButton btnQueryValidCode;
    @BindView(R.id.edt_password)
    public ClearableEditText edtPassword;
    @BindView(R.id.edt_password_confirm)
    public ClearableEditText edtPasswordConfirm;
    @BindView(R.id.btn_commit)
    public FlatButton btnCommit;
    @BindView(com.brivezo.core.R.id.lay_content)
    public ResizeRelativeLayout layContent;

    /**
     * Index of the field that last gained focus (0 code, 1 password, 2 confirm); -1 means none
     * yet, so the first focus always refreshes the hint.
     */
    private int lastFocusIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password_change);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Lets the layout report keyboard-driven size changes to onResizeLarger and
        // onResizeSmaller, which show or hide the logo.
        layContent.setIOnResizeListener(this);
        // 设置背景图片。
        ivBackgroundPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                screenHeight() - statusBarHeight()));
        // 是否为修改支付密码
        boolean changePayPassword = AccountManager.hasPayPassword();
        if (!changePayPassword) {
            layTitleBar.setTitle("设置支付密码");
        } else {
            layTitleBar.setTitle("修改支付密码");
        }
        layTitleBar.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performBackPressed();
            }
        });
        tvPhone.setText(AccountManager.getPhone());
        // The length filter stops input past 4 characters, so the watcher's maxLength of 4 and the
        // length() == 4 tests in refreshInputState match this cap; the password fields below use 6
        // in the same way.
        edtValidCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        edtValidCode.addTextChangedListener(new MaxLengthWatcher(4));
        edtValidCode.setOnFocusChangeListener(new EditFocusListener(0));
        edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edtPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        edtPassword.addTextChangedListener(new MaxLengthWatcher(6));
        edtPassword.setOnFocusChangeListener(new EditFocusListener(1));
        edtPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edtPasswordConfirm.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        edtPasswordConfirm.addTextChangedListener(new MaxLengthWatcher(6));
        edtPasswordConfirm.setOnFocusChangeListener(new EditFocusListener(2));
        // Pressing Done in the confirm field submits only when the commit button is already
        // enabled, so the keyboard path keeps the same validation as the button; returning false
        // leaves default IME handling in place.
        edtPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (btnCommit.isEnabled()) {
                        submitPassword();
                    }
                }
                return false;
            }
        });
        EditTextHelper.setup(edtValidCode);
        EditTextHelper.setup(edtPassword);
        EditTextHelper.setup(edtPasswordConfirm);
        btnQueryValidCode.settingCountDown(30, 1);
        // Registers this activity for onCountDown and onReset, so the button's label text is set
        // here.
        btnQueryValidCode.setICountDownListener(this);
        svBackground.setOnTouchListener(new HideKeyboardTouchListener());
    }

    /**
     * 刷新输入状态。
     */
    private void refreshInputState() {
        // The checks run in order and the first failing one sets the hint: with code "12" and
        // password "123456" the code message shows because the code is checked first. The mismatch
        // message only appears once the confirm field holds 6 characters, so a partly typed
        // confirmation is not flagged.
        if (edtValidCode.length() < 4) {
            tvMessage.setTextColor(color(R.color.app_yellow));
            tvMessage.setText(string("验证码必须为%s位数字哟", 4));
        } else if (edtPassword.length() < 6) {
            tvMessage.setTextColor(color(R.color.app_yellow));
            tvMessage.setText("密码必须为6位数字哟");
        } else if (edtPasswordConfirm.length() == 6
                && !edtPassword.getText().toString()
                .equals(edtPasswordConfirm.getText().toString())) {
            tvMessage.setTextColor(color(R.color.app_yellow));
            tvMessage.setText("两次密码不一致，请重新输入～");
        } else {
            tvMessage.setTextColor(Color.parseColor("#999999"));
            tvMessage.setText("设置支付密码，保护账号安全");
        }
        // Enabling is decided apart from the message: code length 4, password length 6 and exact
        // string equality with the confirm field, which also forces the confirm to be 6 long.
        btnCommit.setEnabled(edtValidCode.length() == 4 && edtPassword.length() == 6 && edtPassword
                .getText().toString()
                .equals(edtPasswordConfirm.getText().toString()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a countdown that may still be running for this user name, for example after
        // leaving the screen and coming back during the wait.
        btnQueryValidCode.checkCountDownContinued(AccountManager.getUserName());
    }

    @Override
    public void onResizeLarger(int w, int h, int oldW, int oldH) {
        // A larger layout, as when the keyboard closes, brings the logo back; requestLayout makes
        // the message re-measure after the visibility change.
        viewLogo.setVisibility(View.VISIBLE);
        tvMessage.requestLayout();
    }

    @Override
    public void onResizeSmaller(int w, int h, int oldW, int oldH) {
        // A smaller layout, as when the keyboard opens, hides the logo to leave room for the
        // fields.
        viewLogo.setVisibility(View.GONE);
        tvMessage.requestLayout();
    }

    @OnClick(value = {
        R.id.btn_query_valid_code, R.id.btn_commit
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_query_valid_code:// 获取验证码
                // The progress dialog opened here is dismissed in both callbacks of sendValidCode.
                showProgressDialog();
                sendValidCode();
                break;
            case R.id.btn_commit:   // 提交密码。
                submitPassword();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendValidCode() {
        ValidCodeApi.sendValidCode(this, AccountManager.getUserName(), new ApiCallback<Void>() {
            @Override
            public void onSuccess(@NonNull Void data, ResponseInfo res) {
                dismissProgressDialog();
                toast("验证码已发送，请你注意查收");
                // The countdown starts only after the server confirms the send, keyed by user name
                // so onResume can continue it.
                btnQueryValidCode.countDown(AccountManager.getUserName());
            }

            @Override
            public void onFailure(int code, String message, ResponseInfo res) {
                dismissProgressDialog();
                toast(message);
            }
        });
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        hideSoftInputWindow();
        showProgressDialog();
        // Only the code and the first password are sent; the confirm field is checked locally
        // through the commit button's enabled state.
        UserApi.setPayPassword(mContext, getInputText(edtValidCode), getInputText(edtPassword),
                new ApiCallback<UserCrazyCard>() {
            @Override
            public void onSuccess(@NonNull UserCrazyCard data, ResponseInfo res) {
                dismissProgressDialog();
                toast("支付密码设置成功");
                // 修改用户的疯狂卡信息。
                AccountManager.updateCrazyCard(data);
                // Returns RESULT_OK so the calling screen can tell that the password was set.
                performBack(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(int code, String message, ResponseInfo res) {
                dismissProgressDialog();
                toast(message);
            }
        });
    }

    @Override
    public void onCountDown(long cutDownTime) {
        // Disables the button on every tick so no new code can be requested while the countdown
        // runs.
        btnQueryValidCode.setEnabled(false);
        btnQueryValidCode.setText("已发送（" + cutDownTime + "）");
    }

    @Override
    public void onReset() {
        btnQueryValidCode.setText("重新获取");
    }

    /**
     * True only when all three fields are at their caps; MaxLengthWatcher uses it, while the
     * commit button uses its own check.
     */
    private boolean isInputComplete() {
        return edtValidCode.length() == 4 && edtPassword.length() == 6 && edtPasswordConfirm
                .length() == 6;
    }

    /**
     * Refreshes the hint when a field gains focus, but only when focus moves to a different field
     * than last time, using the shared lastFocusIndex.
     */
    class EditFocusListener implements View.OnFocusChangeListener {

        private int mIndex;

        public EditFocusListener(int index) {
            this.mIndex = index;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && lastFocusIndex != mIndex) {
                lastFocusIndex = mIndex;
                refreshInputState();
            }
        }
    }

    /**
     * 输入完整或输入前已达到最大长度时刷新输入状态
     */
    class MaxLengthWatcher extends SimpleTextWatcher {

        /**
         * Set before each edit; true when the text was at maxLength, so deleting from a full field
         * still triggers a refresh.
         */
        boolean wasMaxLength;
        int maxLength;

        public MaxLengthWatcher(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            wasMaxLength = s.length() == maxLength;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, a 6-digit password losing one digit refreshes and shows the length hint
            // again; edits that stay below the cap while other fields are incomplete leave the
            // hint unchanged.
            if (isInputComplete() || wasMaxLength) {
                refreshInputState();
            }
        }
    }
}
