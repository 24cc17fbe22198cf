/*
 * Sets a six-character pay password that the user types twice. Text watchers and focus listeners
 * on both fields call one routine, which updates the hint line and enables the commit button only
 * when the two entries match at full length. Committing, by button or by the keyboard's done
 * action, sends the first entry to the server. On success the returned card is saved. Success,
 * skip and back all go to the homepage tab. When the content layout shrinks the logo is hidden,
 * and it comes back when the layout grows.
 */
package com.brivezo.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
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
import com.brivezo.model.user.UserCrazyCard;
import com.brivezo.widget.ClearableEditText;
import com.brivezo.widget.TitleLayout;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;

import unnamed.EditTextHelper;
import unnamed.HideKeyboardTouchListener;
import unnamed.SimpleTextWatcher;
import unnamed.OnResizeListener;
import unnamed.NavigationHelper;
import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.UserApi;
import unnamed.ResponseInfo;
import unnamed.BackgroundPosterLoader;

public class ActivityPayPasswordAdd extends ActivityBase implements OnResizeListener {

	@BindView(com.brivezo.core.R.id.lay_content) public ResizeRelativeLayout layContent;
	@BindView(R.id.lay_title_bar) public TitleLayout layTitleBar;
	@BindView(R.id.iv_background_poster) public ImageView ivBackgroundPoster;
	@BindView(R.id.view_logo) public View viewLogo;
	@BindView(R.id.edt_password) public ClearableEditText edtPassword;
	@BindView(R.id.tv_message) public TextView tvMessage;
	@BindView(R.id.edt_password_confirm) public ClearableEditText edtPasswordConfirm;
	@BindView(R.id.btn_commit) public FlatButton btnCommit;
	@BindView(R.id.btn_skip) public Button btnSkip;
	@BindView(R.id.sv_background) public ScrollView svBackground;

	/**
	 * The same filter array is shared by both fields and caps each at 6 characters. This matches
	 * the literal 6 used in the completeness and matching checks.
	 */
	private final InputFilter[] lengthFilters = new InputFilter[]{
			new InputFilter.LengthFilter(6)
	};

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay_password_add);
		ButterKnife.bind(this);

		initViews();
		loadBackgroundPoster();
	}

	private void initViews() {
		layContent.setIOnResizeListener(this);

		// The background poster gets a fixed height equal to the screen height minus the status
		// bar.
		int bgHeight = screenHeight() - statusBarHeight();
		ivBackgroundPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bgHeight));

		layTitleBar.hideBackButton();
		layTitleBar.setTitle(getTitle());
		layTitleBar.setBackClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				performBackPressed();
			}
		});

		edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		edtPassword.setFilters(lengthFilters);
		edtPassword.addTextChangedListener(new PasswordTextWatcher());
		edtPassword.setOnFocusChangeListener(new PasswordFocusListener(0));

		edtPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
		edtPasswordConfirm.setFilters(lengthFilters);
		edtPasswordConfirm.addTextChangedListener(new PasswordTextWatcher());
		edtPasswordConfirm.setOnFocusChangeListener(new PasswordFocusListener(1));
		edtPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Submits from the keyboard only when the commit button is enabled, so this path
				// keeps the same match rule as a tap. Returning false lets the editor also handle
				// the action in its default way.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (btnCommit.isEnabled()) {
						// 只有在6个确认密码都输入，并两次密码相同才可点击确认按钮
						submitPassword();
					}
				}

				return false;
			}
		});

		EditTextHelper.setup(edtPassword);
		EditTextHelper.setup(edtPasswordConfirm);
		svBackground.setOnTouchListener(new HideKeyboardTouchListener());
	}

	@Override protected void onResume() {
		super.onResume();

		showSoftInputWindow(edtPassword, 100);
	}

	private void loadBackgroundPoster() {
		new BackgroundPosterLoader(this, ivBackgroundPoster).load();
	}

	/**
	 * Each listener keeps its own focusedIndex, which starts at 0. It refreshes only while that
	 * value differs from its own index, then sets it to that index. So it never refreshes again
	 * after the first time.
	 */
	class PasswordFocusListener implements View.OnFocusChangeListener {
		private int mIndex;
		private int focusedIndex;
		public PasswordFocusListener(int index) {
			this.mIndex = index;
		}

		@Override public void onFocusChange(View v, boolean hasFocus) {
			if (focusedIndex != mIndex) {
				// 记录的索引与本输入框不同时，刷新提示语和确认按钮
				updateMessageAndButton();
				focusedIndex = mIndex;
			}
		}
	}

	/**
	 * 密码输入监听
	 */
	class PasswordTextWatcher extends SimpleTextWatcher {
		/**
		 * Set before every edit. When a field that held 6 characters is shortened, for example
		 * "123456" to "12345", the refresh still runs and the commit button is turned off.
		 */
		boolean wasFullBefore;

		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// 记录修改前内容是否已填满6位
			wasFullBefore = s.length() == 6;
		}

		@Override public void afterTextChanged(Editable s) {
			// 两个输入框都为6个字符，或者此前content已填满6位密码，则更新提示语和按钮
			if (isBothPasswordsComplete() || wasFullBefore) {
				updateMessageAndButton();
			}
		}
	}

	private boolean isBothPasswordsComplete() {
		return edtPassword.length() == 6 && edtPasswordConfirm.length() == 6;
	}

	/**
	 * The hint follows a fixed priority. A first entry shorter than 6 gives the length warning. A
	 * full confirmation that differs gives the mismatch warning. Anything else gives the grey
	 * default. The button needs a first entry of length 6 that equals the confirmation, which
	 * means both are full. For example, "123456" with "12345" shows the default hint, yet the
	 * button stays off.
	 */
	private void updateMessageAndButton() {
		if (edtPassword.length() < 6) {
			tvMessage.setTextColor(color(R.color.app_yellow));
			tvMessage.setText("密码必须为6位数字哟");
		} else if (edtPasswordConfirm.length() == 6 && !edtPassword.getText().toString().equals(edtPasswordConfirm.getText().toString())) {
			tvMessage.setTextColor(color(R.color.app_yellow));
			tvMessage.setText("两次密码不一致，请重新输入~");
		} else {
			tvMessage.setTextColor(Color.parseColor("#999999"));
			tvMessage.setText("设置支付密码，保护账号安全");
		}

		// 确认按钮
		btnCommit.setEnabled(edtPassword.length() == 6 && edtPassword.getText().toString().equals(edtPasswordConfirm.getText().toString()));
	}

	@OnClick({R.id.btn_commit, R.id.btn_skip}) public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_commit: {
				submitPassword();
				break;
			} case R.id.btn_skip: {
				performBackPressed();
				break;
			}
		}
	}

	/**
	 * The keyboard is hidden and a progress dialog shown before the request, and each callback
	 * dismisses the dialog.
	 */
	private void submitPassword() {
		hideSoftInputWindow();
		showProgressDialog();
		requestSetPassword();
	}

	private void requestSetPassword() {
		// Only the first field is sent, because the enabled commit button already guarantees that
		// both fields are equal.
		UserApi.setPayPassword(mContext, getInputText(edtPassword), new ApiCallback<UserCrazyCard>() {
			@Override public void onSuccess(@NonNull UserCrazyCard ucc, ResponseInfo responseInfo) {
				dismissProgressDialog();
				toast("支付密码设置成功");
				// The card returned by the server is stored in the account before the screen
				// leaves.
				AccountManager.saveCrazyCard(ucc);

				performBackPressed();
			}

			@Override public void onFailure(int statusCode, String message, ResponseInfo responseInfo) {
				dismissProgressDialog();
				toast(message);
			}
		});
	}

	/**
	 * The back action, the title bar, skip and a successful commit all route here, so each of them
	 * goes to the homepage tab.
	 */
	@Override protected void performBackPressed() {
		NavigationHelper.openMainTab(this, "homepage");
		performBack(0);
	}

	/**
	 * The logo is shown again once the content area grows back, and the message is laid out again.
	 */
	@Override public void onResizeLarger(int w, int h, int oldw, int oldh) {
		viewLogo.setVisibility(View.VISIBLE);
		tvMessage.requestLayout();
	}

	/**
	 * When the content area shrinks, the logo is removed to free space, and the message is laid
	 * out again.
	 */
	@Override public void onResizeSmaller(int w, int h, int oldw, int oldh) {
		viewLogo.setVisibility(View.GONE);
		tvMessage.requestLayout();
	}
}
