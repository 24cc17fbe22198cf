/*
 * Screen for picking a sex and a nickname after the head image has been chosen. It shows that
 * image and two sex buttons. Picking one stores the choice in sex (1 male, 0 female, -1 until
 * picked), moves the button onto the small image and slides up the nickname form. submitNickname
 * then sends the nickname, the sex and the image path through UserApi.addUserInfo. The title-bar
 * back view reverses the animation through restoreSexLayout, which reads originalX as saved by
 * animateSelectedButton, so it depends on a prior selection. The hardware back key and a tap on
 * the head image both reopen ActivitySettingHead.
 */
package com.brivezo.ui.account.settingAccount;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.user.User;
import com.brivezo.ui.common.ActivityBaseCommonTitle;
import com.brivezo.widget.RoundImageView;

import android.animation.AnimatorListenerAdapter;
import unnamed.UserSession;
import unnamed.SimpleCallback;
import unnamed.UserApi;
import unnamed.HttpResponse;
import unnamed.ActivityLauncher;
import unnamed.PreferenceUtils;
import unnamed.ProgressUtils;
import unnamed.AppUtil;
import unnamed.AlphanumericValidator;

/**
 * 设置头像界面后
 * 
 *
 */
public class ActivityChooseSex extends ActivityBaseCommonTitle {

	@BindView(R.id.sex_head_img)
	RoundImageView sex_head_img;

	@BindView(R.id.sex_man_btn)
	ImageButton sex_man_btn;

	@BindView(R.id.sex_woman_btn)
	ImageButton sex_woman_btn;

	@BindView(R.id.sex_nickname_layout)
	LinearLayout sex_nickname_layout;

	@BindView(R.id.sex_et_nickname)
	EditText sex_et_nickname;

	@BindView(R.id.sex_btn_commit)
	Button sex_btn_commit;

	@BindView(R.id.sex_or_tv)
	TextView sex_or_tv;

	@BindView(R.id.sex_man_fan)
	TextView sex_man_fan;

	@BindView(R.id.sex_woman_fan)
	TextView sex_woman_fan;
	/**
	 * This is the target spot for the selected button: animateSelectedButton reads its size and
	 * position to work out the scale and destination.
	 */
	@BindView(R.id.sex_min_img)
	ImageView sex_min_img;
	// 图片地址
	private String imagePath;

	/**
	 * This is the left edge of the selected button before it moves. animateSelectedButton sets it,
	 * and restoreSexLayout uses it as the return x.
	 */
	private float originalX;
	/**
	 * This is the return y for restoreSexLayout, which takes it from the top of the unselected
	 * button.
	 */
	private float originalY;
	// 用户选择的性别
	private int sex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_sex);
		// Binding must come before initViews and the entrance animation, since both read the bound
		// views.
		ButterKnife.bind(this);
		initViews();
		startEntranceAnimation();
	}

	private void initViews() {
		// The back view stays hidden until a sex is picked; selectSex shows it and the end of
		// restoreSexLayout hides it again.
		setBackViewVisible(false);
		setTitleTextColor(color(com.m7.imkfsdk.R.color.black));
		setBackViewColor(color(com.m7.imkfsdk.R.color.black));
		mTitleBar.setBackgroundColor(color(com.m7.imkfsdk.R.color.white));
		setBackViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the nickname form slides away.
				AppUtil.hideSoftInput(ActivityChooseSex.this);
				restoreSexLayout();
			}
		});
		// 昵称输入框的TextWatcher, 根据输入框内容的长度, 设置提交按钮是否可用
		sex_et_nickname.addTextChangedListener(nicknameWatcher);

		if (getIntent() != null) {
			// This is the path of the head image passed in by the previous screen, kept for the
			// upload in submitNickname. decodeFile returns null when the file cannot be decoded,
			// which leaves the image empty.
			imagePath = getIntent().getStringExtra("extra_path");
			Bitmap mBitmap = BitmapFactory.decodeFile(imagePath);
			sex_head_img.setImageBitmap(mBitmap);
		}
		// 设置昵称按钮文字
		sex_btn_commit.setText(PreferenceUtils.getString(ActivityChooseSex.this, "nick_name_button_text", getString(R.string.text_nickname_start)));
	}

	/**
	 * This one handler serves all four clickable views; the binding class routes each click here.
	 */
	@OnClick({ R.id.sex_head_img, R.id.sex_man_btn, R.id.sex_woman_btn, R.id.sex_btn_commit })
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.sex_head_img: // 点击图片按钮
		{
			// Tapping the image reopens the head-setting screen and then backs out of this one.
			ActivityLauncher.startActivity(ActivityChooseSex.this, ActivitySettingHead.class);
			this.onBackPressed();
		}

			break;
		case R.id.sex_man_btn: // 点击男按钮
			// selectSex updates the state and title, and animateSelectedButton does the visual
			// change. Both get the same code, here 1 for male.
			selectSex(1);
            animateSelectedButton(1);
			break;
		case R.id.sex_woman_btn: // 点击女按钮
			selectSex(0);
            animateSelectedButton(0);
			break;
		case R.id.sex_btn_commit: // 昵称输入完毕, 提交昵称
		{
			String nickname = sex_et_nickname.getText().toString();
			// The length is checked again at submit. For example, "a" gives the length message,
			// "ab!" fails the alphanumeric check, and "ab12" is submitted.
			if (nickname.length() < 2) {
				toast(R.string.msg_nick_name_length);
			} else if (!AlphanumericValidator.isAlphanumeric(nickname)) {
				toast(R.string.msg_nick_name_info);
			} else {
				// The sex passed here is whatever selectSex last stored in the field.
				submitNickname(nickname, sex);
			}
		}
			break;
		default:
			break;
		}
	}
	/**
	 * 选择性别后, 更新界面(但是不会执行界面的动画)
	 */
	private void selectSex(int sex) {
		this.sex = sex;
		setTitle(R.string.title_edit_nickname);
		setBackViewVisible(true);
	}
	private void startEntranceAnimation() {
		// Both buttons shrink from 120% to normal size together, over one second, when the screen
		// opens.
		ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(sex_woman_btn, "scaleY", 1.2f, 1.0f);
		ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(sex_woman_btn, "scaleX", 1.2f, 1.0f);

		ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(sex_man_btn, "scaleY", 1.2f, 1.0f);
		ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(sex_man_btn, "scaleX", 1.2f, 1.0f);

		// 实现性别按钮图片的缩放效果
		AnimatorSet scaleAnimatorSet = new AnimatorSet();
		// with() ties all four animators so they start at the same moment.
		scaleAnimatorSet.play(scaleYAnimator1).with(scaleXAnimator1).with(scaleYAnimator2).with(scaleXAnimator2);
		scaleAnimatorSet.setDuration(1000);
		scaleAnimatorSet.start();

	}

	/**
	 * 播放选择性别后的动画(包括选择动画)
	 */
	private void animateSelectedButton(int sex) {
		// The "or" text and both captions are hidden; restoreSexLayout shows them again when its
		// animation ends.
		sex_or_tv.setVisibility(View.INVISIBLE);
		sex_man_fan.setVisibility(View.INVISIBLE);
		sex_woman_fan.setVisibility(View.INVISIBLE);

		View selectedBtn; // 选中的按钮
		// 隐藏没有选中的按钮
		if (sex == 1) {
			// The other button is taken out of the layout and comes back only at the end of
			// restoreSexLayout.
			sex_woman_btn.setVisibility(View.GONE);
			selectedBtn = sex_man_btn;
		} else {
			sex_man_btn.setVisibility(View.GONE);
			selectedBtn = sex_woman_btn;
		}

		/*
		 * 由两个部分的动画组成 ①选中的按钮移动到顶部小图的位置 ②输入昵称的界面从按钮底部向上滚动
		 */

		// 选中的按钮从中心向顶部
		float scaleX = sex_min_img.getWidth() * 1f / selectedBtn.getWidth();
		// These ratios shrink the button to the small image's size. For example, a 60px image and
		// a 180px button give 0.333.
		float scaleY = sex_min_img.getHeight() * 1f / selectedBtn.getHeight();
		// x and y put the button's centre on the image's centre. For example, image left 100,
		// image width 60 and button width 180 give 100 + 30 − 90 = 40.
		float x = sex_min_img.getLeft() + sex_min_img.getWidth() / 2f - selectedBtn.getWidth() / 2f;
		float y = sex_min_img.getTop() + sex_min_img.getHeight() / 2f - selectedBtn.getHeight() / 2f;
		// Saved before the move so that restoreSexLayout can bring the button back.
		originalX = selectedBtn.getLeft();
		int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		// A centre pivot makes the button shrink about its middle, which matches the centre-based
		// x and y above.
		selectedBtn.setPivotX(selectedBtn.getWidth() / 2f);
		selectedBtn.setPivotY(selectedBtn.getHeight() / 2f);
		// A ViewPropertyAnimator starts by itself on the next frame, so no start() call is needed.
		selectedBtn.animate().scaleX(scaleX).scaleY(scaleY).x(x).y(y).setDuration(duration);

		// 输入昵称界面从按钮底部滚动到顶部
		sex_nickname_layout.setTranslationY(dp2px(200f));
		// The form starts 200dp below its place and fully transparent, then slides up and fades in
		// over the same duration as the button.
		sex_nickname_layout.setAlpha(0f);
		sex_nickname_layout.animate().translationY(0f).alpha(1f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The form becomes visible only as the animation begins, so it is never shown
				// resting at its offset.
				sex_nickname_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// 动画结束启动输入框
				sex_et_nickname.requestFocus();
				// The keyboard opens only after the slide ends, with focus already on the nickname
				// field.
				AppUtil.showSoftInput(ActivityChooseSex.this, sex_et_nickname, 100);
			}
		});
	}

	/**
	 * 还原性别选择的样子
	 */
	private void restoreSexLayout() {
		// 选中的按钮
		View selectedBtn;
		// sex decides which button returns. Any value other than 1, including the initial -1, is
		// treated as the female button.
		if (sex == 1) {
			originalY = sex_woman_btn.getTop();
			selectedBtn = sex_man_btn;
		} else {
			originalY = sex_man_btn.getTop();
			selectedBtn = sex_woman_btn;
		}

		// 选中的按钮回到原来的位置
		int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

		selectedBtn.setPivotX(selectedBtn.getWidth() / 2f);
		selectedBtn.setPivotY(selectedBtn.getHeight() / 2f);
		// Each ratio is a size divided by itself, so both are 1 and the button goes back to full
		// size.
		float scaleX = selectedBtn.getWidth() * 1f / selectedBtn.getWidth();
		float scaleY = selectedBtn.getHeight() * 1f / selectedBtn.getHeight();
		// originalX comes from animateSelectedButton and originalY from the branch above.
		selectedBtn.animate().scaleX(scaleX).scaleY(scaleY).x(originalX).y(originalY).setDuration(duration);

		// 输入昵称界面向下滚动并隐藏
		sex_nickname_layout.setTranslationY(0f);
		// The form starts from its shown state, then slides 200dp down while fading out.
		sex_nickname_layout.setAlpha(1f);
		// This listener replaces the one set in animateSelectedButton, because every call to
		// view.animate() on this layout returns the same animator.
		sex_nickname_layout.animate().translationY(dp2px(200f)).alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The choice layout and title are restored only after the slide ends, so the two
				// layouts never show at once.
				sex_nickname_layout.setVisibility(View.GONE);
				sex_or_tv.setVisibility(View.VISIBLE);
				sex_man_fan.setVisibility(View.VISIBLE);
				sex_woman_fan.setVisibility(View.VISIBLE);
				sex_woman_btn.setVisibility(View.VISIBLE);
				sex_man_btn.setVisibility(View.VISIBLE);
				setTitle(R.string.title_choose_sex);
				setBackViewVisible(false);
			}
		});
	}

	/**
	 * 提交昵称到服务器
	 */
	private void submitNickname(String nickName, int sex) {
		// 先隐藏键盘
		AppUtil.hideSoftInput(ActivityChooseSex.this);

		// The progress indicator stays up until one of the two callbacks dismisses it.
		ProgressUtils.showProgress(ActivityChooseSex.this);
		// 提交昵称和性别到服务器
		UserApi.addUserInfo(this, nickName, String.valueOf(sex), imagePath, new SimpleCallback<User>() {
			@Override
			public void onSuccess(User data, HttpResponse meta) {
				ProgressUtils.dismissProgress();

				// This flags the home screen to play its animation and stores the returned user
				// before the screen closes.
				UserSession.setNeedShowHomeAnimation(ActivityChooseSex.this, true);
				UserSession.setUser(data);
				finish();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, HttpResponse meta) {
				ProgressUtils.dismissProgress();
				// The server's message is shown, and the screen stays open so the user can try
				// again.
				toast(errorMsg);
			}
		});
	}

	@Override
	protected boolean isSwipeBackEnable() {
		// Swipe-back is off, so this screen is left only through the back key, the title back view
		// or the head image.
		return false;
	}

	/**
	 * 点击系统内置的返回键要做什么
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reopens the head-setting screen and closes this one; the event is still
		// passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityLauncher.startActivity(ActivityChooseSex.this, ActivitySettingHead.class);
			// 返回到设置头像界面
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	TextWatcher nicknameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// This uses the same 2-character minimum as the check in doClick.
			boolean enable = s.length() >= 2;
			// 根据输入框内容的长度设置按钮是否可用
			sex_btn_commit.setEnabled(enable);
			// Input longer than 8 characters is cut to its first 8 and the cursor moves to the
			// end, so "abcdefghi" becomes "abcdefgh". setText runs afterTextChanged again, but the
			// length is then 8, so it stops there.
			if (s.length() > 8) {
				sex_et_nickname.setText(s.toString().substring(0, 8));
				sex_et_nickname.setSelection(8);
			}
		}
	};
}
