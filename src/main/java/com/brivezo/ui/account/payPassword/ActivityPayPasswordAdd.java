/*
 * Lets the user set a six-character pay password by typing it twice, checks both fields as they
 * are edited, and submits the first field to the server. Text watchers and one focus listener call
 * refreshMessage, which sets the hint message and enables the commit button only when both entries
 * match. Commit runs from the button or from the keyboard's Done action when the button is
 * enabled. It shows a progress indicator and calls UserApi, and on success it stores the returned
 * card in UserSession. Back, skip, the title bar back action and success all leave through
 * performBackPressed, which opens the home tab. A resize listener hides the logo when the layout
 * shrinks.
 */
package com.brivezo.ui.account.payPassword;

import android.graphics.Color;
import android.os.Bundle;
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
import com.brivezo.ui.common.ActivityBase;
import com.brivezo.widget.ClearableEditText;
import com.brivezo.widget.TitleLayout;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;

import unnamed.ResizeListener;
import unnamed.ActivityNavigator;
import unnamed.AppUtil;
import unnamed.PosterLoader;
import unnamed.ProgressUtils;
import unnamed.ViewUtils;
import unnamed.HideKeyboardTouchListener;
import unnamed.SimpleCallback;
import unnamed.HttpResponse;
import unnamed.SimpleTextWatcher;
import unnamed.UserSession;
import unnamed.UserApi;

public class ActivityPayPasswordAdd extends ActivityBase implements ResizeListener
{
    @BindView(com.brivezo.core.R.id.lay_content) ResizeRelativeLayout layContent;
    @BindView(R.id.iv_background_poster)  ImageView            ivBackgroundPoster;
    @BindView(R.id.lay_title_bar)         TitleLayout          layTitleBar;
    @BindView(R.id.view_logo)             View                 viewLogo;
    @BindView(R.id.edt_password)          ClearableEditText    edtPassword;
    @BindView(R.id.edt_password_confirm)  ClearableEditText    edtPasswordConfirm;
    @BindView(R.id.tv_message)            TextView             tvMessage;
    @BindView(R.id.btn_commit)            FlatButton           btnCommit;
    @BindView(R.id.sv_background)         ScrollView           svBackground;

    /**
     * One shared filter array caps both password fields at six characters, which is the length
     * every check in this class tests for.
     */
    private final InputFilter[] inputFilters = new InputFilter[] {new InputFilter.LengthFilter(6)};

    // ===========================================================
    // Life Cycle
    // ===========================================================

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_password_add);
        ButterKnife.bind(this);

        initViews();
        initPosterBackground();
    }

    /**
     * The poster height is the screen height minus the status bar, for example 1920 - 63 = 1857
     * px, so the poster fills the area below the status bar.
     */
    private void initViews() {
        layContent.setIOnResizeListener(this);

        // iv_background_poster
        int height = screenHeight() - statusBarHeight();
        ivBackgroundPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        // lay_title_bar
        layTitleBar.hideBackButton();
        layTitleBar.setTitle(getTitle());
        layTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { performBackPressed(); }
        });

        // edt_password
        edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edtPassword.setFilters(inputFilters);
        edtPassword.addTextChangedListener(new PasswordTextWatcher());
        edtPassword.setOnFocusChangeListener(new PasswordFocusListener(0));

        // edt_password_confirm
        edtPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edtPasswordConfirm.setFilters(inputFilters);
        edtPasswordConfirm.addTextChangedListener(new PasswordTextWatcher());
        edtPasswordConfirm.setOnFocusChangeListener(new PasswordFocusListener(1));
        // The Done action commits only when the commit button is enabled, so the same rule guards
        // both ways in; returning false leaves the keyboard's default handling in place.
        edtPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (btnCommit.isEnabled()) {
                        commitPassword();
                    }
                }
                return false;
            }
        });

        ViewUtils.disableCopyPaste(edtPassword);

        ViewUtils.disableCopyPaste(edtPasswordConfirm);

        svBackground.setOnTouchListener(new HideKeyboardTouchListener());
    }

    @Override protected void onResume() {
        super.onResume();
        AppUtil.showSoftInput(this, edtPassword, 100); // 延迟显示输入法
    }

    private void initPosterBackground() {
        new PosterLoader(ivBackgroundPoster).loadPoster();
    }

    // ===========================================================
    // Events
    // ===========================================================

    private void refreshMessage() {
        // Refresh title message
        if (edtPassword.length() < 6) {
            // The checks run in order: a first entry shorter than six shows the yellow length
            // hint; otherwise a full confirm entry that differs shows the yellow mismatch hint;
            // otherwise the grey prompt is shown. For example, "123456" with a confirm entry of
            // "123" shows the grey prompt, because a partial confirm entry is not flagged.
            tvMessage.setTextColor(color(R.color.app_yellow));
            tvMessage.setText("密码必须为6位数字哟");
        } else if (edtPasswordConfirm.length() == 6 && !edtPassword.getText().toString().equals(edtPasswordConfirm.getText().toString())) {
            tvMessage.setTextColor(color(R.color.app_yellow));
            tvMessage.setText("两次密码不一致，请重新输入~");
        } else {
            // After the message is set, commit is enabled only when the first entry has six
            // characters and equals the confirm entry; being equal also means the confirm entry
            // has six.
            tvMessage.setTextColor(Color.parseColor("#999999"));
            tvMessage.setText("设置支付密码，保护账号安全");
        }

        // Refresh button commit
        btnCommit.setEnabled(edtPassword.length() == 6 && edtPassword.getText().toString().equals(edtPasswordConfirm.getText().toString()));
    }

    @OnClick({R.id.btn_commit, R.id.btn_skip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commitPassword();
                break;

            case R.id.btn_skip:
                performBackPressed();
                break;
        }
    }

    /**
     * Hides the keyboard and shows progress before the request starts; both callbacks dismiss the
     * progress indicator.
     */
    private void commitPassword() {
        AppUtil.hideSoftInput(this);
        ProgressUtils.showProgress(this);
        submitPassword();
    }

    private void submitPassword() {
        // Only the first field is sent, because every way to reach here requires the commit button
        // to be enabled, and that requires both entries to match.
        UserApi.addPayPassword(this, edtPassword.getText().toString(), new SimpleCallback<UserCrazyCard>() {
            @Override public void onSuccess(UserCrazyCard card, HttpResponse meta) {
                ProgressUtils.dismissProgress();
                toast("支付密码设置成功");
                // The returned card is stored in the session before the screen leaves.
                UserSession.updateCrazyPayInfo(card);

                performBackPressed();
            }

            // On failure the entries stay in place and the server message is shown, so the user
            // can commit again.
            @Override public void onFailure(int code, String msg, HttpResponse meta) {
                ProgressUtils.dismissProgress();
                toast(msg);
            }
        });
    }

    /**
     * System back does not simply finish this screen; it takes the same exit as skip.
     */
    @Override public void onBackPressed() {
        performBackPressed();
    }

    /**
     * Every exit opens the home tab first and then finishes this activity.
     */
    protected void performBackPressed() {
        ActivityNavigator.openHomeTab(this, "homepage");

        finish();
    }

    /**
     * The logo comes back when the layout grows, and the message is laid out again to take its new
     * position.
     */
    @Override public void onResizeLarger(int w, int h, int oldw, int oldh) {
        viewLogo.setVisibility(View.VISIBLE);
        tvMessage.requestLayout();
    }

    /**
     * The logo is hidden when the layout shrinks, for example when the soft keyboard opens.
     */
    @Override public void onResizeSmaller(int w, int h, int oldw, int oldh) {
        viewLogo.setVisibility(View.GONE);
        tvMessage.requestLayout();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private boolean isInputComplete() {
        // True only when both fields hold six characters.
        return edtPassword.length() == 6 && edtPasswordConfirm.length() == 6;
    }

    // ===========================================================
    // Inner Classes and Anonymous Classes
    // ===========================================================

    class PasswordFocusListener implements View.OnFocusChangeListener {
        /**
         * The index of the field this listener watches: 0 for the password, 1 for the confirm
         * entry.
         */
        private int mIndex;
        private int lastFocusIndex;

        PasswordFocusListener(int index) {
            mIndex = index;
        }

        @Override public void onFocusChange(View v, boolean hasFocus) {
            // lastFocusIndex starts at 0 and belongs to this instance, so the listener for field 0
            // never passes this check, and the one for field 1 passes only on its first focus
            // change.
            if (lastFocusIndex != mIndex) { // Focus change
                lastFocusIndex = mIndex;

                refreshMessage();
            }
        }
    }

    class PasswordTextWatcher extends SimpleTextWatcher {
        boolean wasFullBeforeChange;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records whether the field was full before the edit, so that deleting from a full
            // field still refreshes the message and the button.
            wasFullBeforeChange = s.length() == 6;
        }

        @Override public void afterTextChanged(Editable editable) {
            // Refreshes only when both fields are full or when a full field has just changed.
            // Typing the first five characters causes no refresh, while going from 6 to 5
            // characters does, which disables commit again.
            if (isInputComplete() || wasFullBeforeChange) {
                refreshMessage();
            }
        }
    }
}
