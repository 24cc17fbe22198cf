/*
 * Runs phone-number login with a one-time code. The phone and code fields drive button state
 * through text watchers: the code buttons need a valid phone and no running countdown, and commit
 * needs a valid phone plus a four-character code. Requesting a code (SMS or voice call) starts
 * countdownTask on handler, which lowers count once a second and updates the buttons until it
 * restores them at the end. After login succeeds the member card is loaded; only when that also
 * succeeds does the screen open the homepage and post a successful LoginResultEvent, while a card
 * failure logs the account out again. The last valid phone is kept in preferences and across
 * instance-state saves.
 */
package com.brivezo.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.brivezo.model.card.CinephileCard;
import com.brivezo.net.cache.RequestCacheManager;
import com.brivezo.widget.ClearEditText;
import com.brivezo.widget.ClearableEditText;
import com.brivezo.widget.resizerlayout.ResizeRelativeLayout;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.AlertDialogHelper;
import unnamed.AppEventBus;
import unnamed.AppEvents;
import unnamed.BackgroundPosterLoader;
import unnamed.EditTextHelper;
import unnamed.HideKeyboardTouchListener;
import unnamed.NavigationHelper;
import unnamed.NetworkUtils2;
import unnamed.OnResizeListener;
import unnamed.PrefsHelper;
import unnamed.ResponseInfo;
import unnamed.SimpleTextWatcher;
import unnamed.ValidCodeApi;

public class ActivityLogin extends ActivityBase implements OnResizeListener,View.OnFocusChangeListener,ClearEditText.OnFocusChangedListener {

	/**
	 * Optional URL handed back in LoginResultEvent by finishWithResult, whether login succeeded or
	 * not.
	 */
	public static final String EXTRA_DIRECTOR_URL = "extra_director_url";
	/**
	 * If either this flag or EXTRA_EXIT_APP is set, back press goes through
	 * NavigationHelper.navigateBack and posts no result event.
	 */
	public static final String EXTRA_GOTO_HOMEPAGE = "extra_goto_homepage";
	public static final String EXTRA_EXIT_APP = "extra_exit_app";

	/**
	 * Preferences key for the phone prefilled on start; written in onPause when the phone is valid
	 * and after a successful login.
	 */
	private static final String lastLoginPhoneKey = "last_input_login_phone";

	@BindView(R.id.iv_background_poster)
	public ImageView ivBackgroundPoster;
	@BindView(R.id.sv_background)
	public ScrollView svBackground;
	@BindView(R.id.view_logo)
	public View viewLogo;
	@BindView(R.id.edt_phone)
	public ClearEditText edtPhone;
	@BindView(R.id.edt_valid_code)
	public ClearableEditText edtValidCode;
	@BindView(R.id.btn_query_valid_code)
	public TextView btnQueryValidCode;
	@BindView(R.id.btn_commit)
	public Button btnCommit;
	@BindView(R.id.btn_query_voice_code)
	public Button btnQueryVoiceCode;
	@BindView(com.brivezo.core.R.id.lay_content)
	public ResizeRelativeLayout layContent;
	@BindView(R.id.phone_line)
	public View phone_line;
	@BindView(R.id.code_line)
	public View code_line;

	// 是否退出应用
	private boolean exitAppOnBack;

	// 是否跳转首页
	private boolean openHomepageOnExit;
	/**
	 * Stays at 60 while idle; any other value means a countdown is running, which
	 * updateCodeButtons uses to keep both code buttons disabled.
	 */
	private int count = 60;	// 获取验证码时的倒计时
	/**
	 * Set by onClick before each request and read again by the success callback and countdownTask,
	 * so the countdown follows the last button pressed.
	 */
	private int codeType = 0; // 0 验证码， 1：		语音验证码
	/**
	 * Starts true and turns false when a countdown first completes; nothing sets it back to true.
	 */
	boolean countdownPending = true;
	/**
	 * Built on the thread creating the activity, the main thread, so countdownTask runs there and
	 * may touch views.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		openHomepageOnExit = intent.getBooleanExtra(EXTRA_GOTO_HOMEPAGE, false );
		exitAppOnBack 	   = intent.getBooleanExtra(EXTRA_EXIT_APP,false);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		initViews();
		initBackground();
		// Runs after initViews, so a phone kept in the saved instance state replaces the one
		// prefilled from preferences.
		restoreInputPhone(savedInstanceState);
	}

	/**
	 * 初始化布局
	 *
	 * void
	 */
	private void initViews() {
		layContent.setIOnResizeListener(this);
		// The poster height is fixed at the screen height instead of following its parent.
		ivBackgroundPoster.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				screenHeight()));
		edtPhone.showType = true;
		edtPhone.showMobileType = true;
		// 初始化电话输入框
		edtPhone.setText(PrefsHelper.getString(this, lastLoginPhoneKey, ""));
		edtPhone.setSelection(edtPhone.length());
		// Thirteen characters leave room for two spaces on top of 11 digits; spaces are stripped
		// before the 11-digit check in isPhoneValid.
		edtPhone.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(13)});
		// The phone field reports focus through ClearEditText's own listener, the code field
		// through the standard one; both end in updateLineFocus.
		edtPhone.setOnChageListener(this);
		edtPhone.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				updateCodeButtons();
				updateCommitState();

			}
		});

		// 初始化验证码输入框
		edtValidCode.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4)});
		edtValidCode.setOnFocusChangeListener(this);
		edtValidCode.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Commit enables only at exactly four characters, the most the length filter
				// allows.
				updateCommitState();
			}
		});
		edtValidCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE) { // 完成键
					if(btnCommit.isEnabled()){ // 如果提交按钮可用才执行登录操作
						// Unlike the commit button, this path calls doLogin without checking
						// connectivity first.
						doLogin();
					}
				}
				// Returning false lets the system still apply its default Done handling, such as
				// closing the keyboard.
				return false;
			}
		});

		// 初始生效输入助手
		EditTextHelper.setup(edtPhone);
		EditTextHelper.setup(edtValidCode);

		// 初始化状态
		updateCodeButtons();
		// Both updates run once here so the buttons already match a phone prefilled from
		// preferences.
		updateCommitState();

		// 背景触摸监听
		svBackground.setOnTouchListener(new HideKeyboardTouchListener());
	}

	/**
	 * 初始化背景
	 *
	 * void
	 */
	private void initBackground() {
		BackgroundPosterLoader loader = new BackgroundPosterLoader(this, ivBackgroundPoster);
		loader.load();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 保存最近一次输入的手机号
		if (isPhoneValid()) {
			// The raw text is stored with any spaces; the length filter and isPhoneValid both
			// accept that form.
			PrefsHelper.putString(mContext, lastLoginPhoneKey, edtPhone.getEditableText().toString());
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the pending tick so countdownTask does not update views of a destroyed activity.
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}

	@OnClick({R.id.btn_commit, R.id.btn_query_valid_code, R.id.btn_query_voice_code})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_commit:
				// 提交按钮
				if (NetworkUtils2.isConnected(mContext))
					doLogin();
				else
					toast("当前网络没有连接");
				break;

			case R.id.btn_query_valid_code:
				// 获取验证码 -- 默认方式
				if(NetworkUtils2.isConnected(mContext)){
					// codeType must be set before the request because the success callback reads
					// the field, not the argument.
					codeType = 0;
					requestValidCode(codeType);
				}else{
					toast("当前网络没有连接");
				}
				break;

			case R.id.btn_query_voice_code:
				// 获取语音验证码 -- 语音电话方式
				if(NetworkUtils2.isConnected(mContext)){
					codeType = 1;
					requestValidCode(codeType);
				}else
					toast("当前网络没有连接");
				break;
		}
	}

	/**
	 * 向服务端申请获取验证码：type = 0 发送短信，type = 1 语音电话
	 *
	 * @param type type
	 */
	private void requestValidCode(int type) {
		// Spaces are removed so only the digits are sent.
		String phone = edtPhone.getText().toString().replaceAll(" ", "");
		ValidCodeApi.request(this, phone, type, new ApiCallback<Void>() {

			@Override
			public void onSuccess(@NonNull Void result, ResponseInfo info) {

				if(codeType == 1){
					showVoiceCodeTip();
				}else{
					toast("验证码已发送，请你注意查收");
				}
				// The countdown starts only after the server accepts the request; on failure only
				// the message is shown and the buttons stay as they were.
				startCountdown(codeType);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ResponseInfo info) {
				toast(errorMsg);
			}
		});
	}

	/**
	 * 使用手机号和验证码登录
	 * void
	 */
	private void doLogin() {
		hideSoftInputWindow();
		// The progress dialog stays up across login and card loading; each end path (login
		// failure, card success, card failure) dismisses it.
		showProgressDialog();
		AccountManager.login(mContext, edtPhone.getText().toString().replaceAll(" ", ""), getInputText(edtValidCode),
				new AccountManager.UserLoginCallback() {

					@Override
					public void onLoginResult(boolean loginSuccess) {
						if (loginSuccess) {
							// Saved as typed, spaces included, unlike the stripped number sent for
							// login.
							PrefsHelper.putString(mContext, lastLoginPhoneKey, getInputText(edtPhone));
							fetchUserCard();
						} else {
							dismissProgressDialog();
						}
					}
				}
		);
	}

	private boolean isPhoneValid(){
		// Valid means 11 characters after removing spaces, a leading 1 on the raw text, and not
		// the all-ones number. Example: "138 0013 8000" strips to 13800138000, 11 long and
		// starting with 1, so it passes; " 13800138000" fails because the unstripped text starts
		// with a space.
		boolean valid = edtPhone.getText().toString().replaceAll(" ", "").length() == 11&&edtPhone.getText().toString().startsWith("1")
				&&!edtPhone.getText().toString().replaceAll(" ", "").equals("11111111111");;
		return valid;
	}


	private void updateCodeButtons() {
		// A count other than 60 means a countdown is running, so both buttons stay disabled
		// whatever the phone.
		if(count != 60){
			btnQueryValidCode.setEnabled(false);
			btnQueryValidCode.setTextColor(getValidTextColor(false));
			btnQueryVoiceCode.setEnabled(false);
			btnQueryVoiceCode.setTextColor(getVoiceTextColor(false));
		}else {
			// Idle: both buttons and their colours follow phone validity.
			btnQueryValidCode.setEnabled(isPhoneValid());
			btnQueryValidCode.setTextColor(getValidTextColor(isPhoneValid()));
			btnQueryVoiceCode.setEnabled(isPhoneValid());
			btnQueryVoiceCode.setTextColor(getVoiceTextColor(isPhoneValid()));
		}
	}

	private void updateCommitState() {
		// The enabled state and the button style are set from the same condition so they always
		// agree.
		btnCommit.setEnabled(isPhoneValid() && edtValidCode.length() == 4);
		updateCommitStyle(isPhoneValid() && edtValidCode.length() == 4);
	}

	/**
	 * The logo is shown when the content layout grows and hidden when it shrinks, giving the
	 * fields room.
	 */
	@Override
	public void onResizeLarger(int oldw, int oldh, int w, int h) {
		viewLogo.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResizeSmaller(int oldw, int oldh, int w, int h) {
		viewLogo.setVisibility(View.GONE);
	}

	/**
	 * Reached only after login and card loading both succeed; it posts a successful result before
	 * finishing.
	 */
	private void gotoHomepage() {
		NavigationHelper.navigateTo(this, "homepage");
		finishWithResult(true);
	}

	@Override
	protected void performBackPressed() {
		// Without either flag, leaving by back reports a failed login to subscribers.
		if (openHomepageOnExit || exitAppOnBack) {
			NavigationHelper.navigateBack(this);
		} else {
			finishWithResult(false);
		}
	}

	private void finishWithResult(boolean success) {
		Intent i = getIntent();
		// Null when the caller passed no URL; it is forwarded as is.
		String directorUrl = i.getStringExtra(EXTRA_DIRECTOR_URL);
		// 通知订阅者
		AppEventBus.post(new AppEvents.LoginResultEvent(success, directorUrl));
		finish();
	}

	@Override
	protected boolean isSwipeBackEnable() {
		return false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Sets the phone again after the framework's own restore; restoreInputPhone ignores a null
		// bundle or an empty saved phone.
		restoreInputPhone(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onRestoreInstanceState(savedInstanceState, persistentState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Raw text, spaces included, read back by restoreInputPhone under the same key.
		outState.putString("key_input_phone", edtPhone.getText().toString());
	}

	/**
	 * 恢复输入的电话号码
	 *
	 * @param savedInstanceState savedInstanceState
	 */
	private void restoreInputPhone(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			Object objPhone = savedInstanceState.get("key_input_phone");
			if (objPhone != null) {
				String phone = objPhone.toString();
				if (!TextUtils.isEmpty(phone)) {
					edtPhone.setText(phone);
					edtPhone.setSelection(edtPhone.length());
				}
			}
		}
	}

	/**
	 * Called on each tick with count from 59 down to 1. For an SMS countdown the SMS button shows
	 * the seconds left and the voice button is revealed at 40, 20 seconds in; for a voice
	 * countdown the voice button shows the seconds and both buttons are disabled on each tick.
	 */
	private void updateCountdown(int codeType, int count) {
		if(codeType == 0){ // 验证码倒计时 : xx秒
			btnQueryValidCode.setText(count + "秒");
			btnQueryValidCode.setTextColor(getValidTextColor(false));
			// isShown is true only when the voice button and all its ancestors are visible, so
			// this branch applies once it has been revealed.
			if(btnQueryVoiceCode.isShown()){

				// After any earlier countdown has completed, every SMS tick here disables both
				// buttons again.
				if(!countdownPending){
					// 上一次倒计时已结束 - 重置按钮
					resetCodeButtons(codeType);
				}
			}else{
				// 60s - 40s : 准备显示语音验证码按钮
				// 20s = 60s - 40s
				if(count == 40){

					btnQueryVoiceCode.setVisibility(View.VISIBLE);
					btnQueryVoiceCode.setText(
							getString(R.string.text_voice_code));
					if (isPhoneValid()) {
						btnQueryVoiceCode.setEnabled(true);
						btnQueryVoiceCode.setTextColor(getVoiceTextColor(true));
					}else {
						btnQueryVoiceCode.setEnabled(false);
						btnQueryVoiceCode.setTextColor(getVoiceTextColor(false));
					}
				}
			}
		}else{
			btnQueryVoiceCode.setText(count + "秒");
			// Disables both buttons every tick and puts back the SMS button's default label.
			resetCodeButtons(codeType);
		}
	}

	/**
	 * 重置验证码以及语音验证码按钮
	 *
	 * @param codeType codeType
	 */
	private void resetCodeButtons(int codeType) {
		// Both branches disable both buttons in the hint colour; they differ only in which label
		// is restored, the voice label for an SMS countdown and the SMS label for a voice one.
		if(codeType == 0){
			btnQueryVoiceCode.setEnabled(false);
			btnQueryValidCode.setEnabled(false);
			btnQueryVoiceCode.setText(R.string.text_voice_code);
			btnQueryVoiceCode.setTextColor(getVoiceTextColor(false));
			btnQueryValidCode.setTextColor(getValidTextColor(false));
		}else{
			btnQueryVoiceCode.setEnabled(false);
			btnQueryValidCode.setEnabled(false);
			btnQueryValidCode.setText(getString(R.string.action_query_validcode));
			btnQueryVoiceCode.setTextColor(getVoiceTextColor(false));
			btnQueryValidCode.setTextColor(getValidTextColor(false));
		}
	}

	/**
	 * Self-reposting one-second tick. From 60 it calls updateCountdown for 59 down to 1; on the
	 * 60th tick count reaches 0, is reset to 60 before onCountdownFinished, so updateCodeButtons
	 * sees the idle value again.
	 */
	Runnable countdownTask = new Runnable() {

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void run() {
			count--;
			if(count > 0){
				updateCountdown(codeType, count);
				// Reposts only while time remains; at zero the chain simply stops.
				handler.postDelayed(this, 1000);
			}else{
				count = 60;
				countdownPending = false;
				onCountdownFinished(codeType);
			}
		}
	};

	private void onCountdownFinished(int codeType) {
		// With a valid phone both buttons come back enabled with default labels and active
		// colours; otherwise the labels are restored but both stay disabled.
		if (isPhoneValid()) {
			btnQueryValidCode.setEnabled(true);
			btnQueryValidCode.setText(getString(R.string.action_query_validcode));
			btnQueryValidCode.setTextColor(getValidTextColor(true));

			btnQueryVoiceCode.setEnabled(true);
			btnQueryVoiceCode.setText(R.string.text_voice_code);
			btnQueryVoiceCode.setTextColor(getVoiceTextColor(true));
		}else {
			btnQueryValidCode.setText(getString(R.string.action_query_validcode));
			btnQueryVoiceCode.setText(R.string.text_voice_code);
			resetCodeButtons(codeType);
		}
	}


	private void startCountdown(int codeType) {
		// 开始倒计时
		count = 60;

		// 验证码无法点击 - 验证码倒计时
		if(codeType == 0){
			btnQueryValidCode.setEnabled(false);
		}else{ // 语音验证码无法点击 - 验证码倒计时
			btnQueryVoiceCode.setEnabled(false);
		}
		// Removing first keeps a single tick chain; two chains would lower count twice a second.
		handler.removeCallbacks(countdownTask);
		// The first tick comes after one second, so count reads 60 until then.
		handler.postDelayed(countdownTask, 1000);
	}

	private void showVoiceCodeTip() {

		String message = "我们将通过电话方式告知您验证码，请注意接听";

		AlertDialogHelper.show(this, message, "知道了", null);
	}

	/**
	 * Enabled colours differ per button; disabled, both use the hint colour.
	 */
	private int getVoiceTextColor(boolean enable){
		return enable ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.tcolor_hint_default);
	}

	private int getValidTextColor(boolean enable){
		return enable ? ContextCompat.getColor(this, R.color.app_yellow) : ContextCompat.getColor(this, R.color.tcolor_hint_default);
	}


	/**
	 * Colours the underline of the focused field in the app yellow and returns it to the default
	 * line colour on focus loss; other views are ignored.
	 */
	private void updateLineFocus(View v,boolean hasFocused){
		switch (v.getId()){
			case R.id.edt_phone:
				if(hasFocused){
					phone_line.setBackgroundResource(R.color.app_yellow);
				}else{
					phone_line.setBackgroundResource(R.color.line_color_default);
				}
				break;
			case R.id.edt_valid_code:
				if(hasFocused){
					code_line.setBackgroundResource(R.color.app_yellow);
				}else{
					code_line.setBackgroundResource(R.color.line_color_default);
				}
				break;
		}
	}

	@Override
	public void onFocusChanged(View view, boolean hasFocused) {
		updateLineFocus(view,hasFocused);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocused) {
		updateLineFocus(view,hasFocused);
	}

	private void updateCommitStyle(boolean clickAble){
		if(clickAble){
			btnCommit.setBackgroundResource(R.drawable.corner_button);
			btnCommit.setTextColor(ContextCompat.getColor(this,R.color.text_black_lighter));
		}else{
			btnCommit.setBackgroundResource(R.drawable.corner_button_unenable);
			btnCommit.setTextColor(ContextCompat.getColor(this,R.color.text_gray_lighter));
		}
	}


	/**
	 * 获取会员卡，如果加载失败，则自动退出
	 *
	 * void
	 */
	private void fetchUserCard() {
		AccountManager.loadCard(mContext, new ApiCallback<CinephileCard>(){

			@Override
			public void onSuccess(@NonNull CinephileCard result, ResponseInfo info) {
					// Only card success closes this screen, through gotoHomepage.
					dismissProgressDialog();
					gotoHomepage();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ResponseInfo info) {
				super.onFailure(errorCode, errorMsg, info);
				dismissProgressDialog();
				toast("登录失败");
				// Clearing the request cache and logging out undo the login that just succeeded,
				// leaving the user on this screen to try again.
				RequestCacheManager.getInstance().clearCache(mContext);
				AccountManager.logout();
			}

		});
	}
}
