/*
 * Collects a user's sex and nickname and submits them together with the head image path received
 * as "extra_path". Pressing a sex button stores 1 or 0 in sex, hides the other button and shrinks
 * the chosen one onto sex_min_img while the nickname panel slides up. The title bar's back button
 * runs the reverse animation and restores the choice screen. Commit validates the nickname and
 * calls UserApi.updateProfile. On success the account is marked logged in, the user is saved and
 * the screen finishes; on failure the returned message is toasted.
 */
package com.brivezo.ui.activity;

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
import com.brivezo.widget.CircleImageViews;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.ConfigStore;
import unnamed.Navigator;
import unnamed.NicknameChecker;
import unnamed.ResponseInfo;
import unnamed.SimpleAnimatorListener;
import unnamed.UserApi;

public class ActivityChooseSex extends ActivityBaseCommonTitle {

    @BindView(R.id.sex_man_fan)
    public TextView sex_man_fan;

    @BindView(R.id.sex_woman_fan)
    public TextView sex_woman_fan;
    @BindView(R.id.sex_or_tv)
    public TextView sex_or_tv;
    @BindView(R.id.sex_min_img)
    public ImageView sex_min_img;
    @BindView(R.id.sex_man_btn)
    public ImageButton sex_man_btn;
    @BindView(R.id.sex_woman_btn)
    public ImageButton sex_woman_btn;
    @BindView(R.id.sex_head_img)
    public CircleImageViews sex_head_img;
    @BindView(R.id.sex_et_nickname)
    public EditText sex_et_nickname;
    @BindView(R.id.sex_btn_commit)
    public Button sex_btn_commit;
    @BindView(R.id.sex_nickname_layout)
    public LinearLayout sex_nickname_layout;


    private String headImagePath;
    /**
     * Return position for the chosen button: originX is captured in animateSelectedSex and originY
     * in animateBackToChoice.
     */
    private float originX, originY;
    /**
     * Stays -1 until a sex button is pressed, then holds 1 for the man button and 0 for the woman
     * button; it is sent as its decimal string.
     */
    private int sex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sex);
        ButterKnife.bind(this);
        initViews();
        playIntroAnimation();
    }

    private void initViews() {

        layTitleBar.setTitleColor(color(R.color.black));
        layTitleBar.setBackgroundColor(color(R.color.white));
        // The choice screen starts without a back button; selectSex shows it and the reverse
        // animation hides it again.
        layTitleBar.hideBackButton();
        layTitleBar.setBackViewColor(color(R.color.black));
        layTitleBar.setButtonBackground(R.color.white);
        // Closes the keyboard before sliding the nickname panel away.
        layTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputWindow();
                animateBackToChoice();
            }
        });

        sex_et_nickname.addTextChangedListener(nicknameWatcher);

        if (getIntent() != null) {
            headImagePath = getIntent().getStringExtra("extra_path");
            Bitmap bitmap = BitmapFactory.decodeFile(headImagePath);
            sex_head_img.setImageBitmap(bitmap);
        }

        // The button text can be overridden by the "nick_name_button_text" config value, falling
        // back to text_nickname_start.
        sex_btn_commit.setText(ConfigStore.getString(mContext, "nick_name_button_text", getString(R.string.text_nickname_start)));
    }

    @OnClick({R.id.sex_head_img, R.id.sex_woman_btn, R.id.sex_man_btn, R.id.sex_btn_commit})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.sex_head_img:  //设置头像
                // Opens ActivitySettingHead and leaves this screen, as the back key also does.
                Navigator.open(mContext, ActivitySettingHead.class);
                performBackPressed();
                break;
            case R.id.sex_man_btn:    //男生头像
                selectSex(1);
                animateSelectedSex(1);
                break;
            case R.id.sex_woman_btn:  //女生头像
                selectSex(0);
                animateSelectedSex(0);
                break;

            case R.id.sex_btn_commit:    //提交或开始按钮
                String nickName = sex_et_nickname.getText().toString();

                // A nickname of two or more characters that NicknameChecker accepts is submitted.
                // A rejected name of that length gets the letters, digits and Chinese toast, and
                // anything shorter, e.g. "a", gets the 2–8 characters toast.
                if (nickName.length() >= 2 && NicknameChecker.isValid(nickName)) {
                    submitProfile(nickName, sex);
                } else if (nickName.length() >= 2) {
                    toast("请输入包含汉字，数字或字母的昵称！");
                } else {
                    toast("请输入2-8个汉字");
                }
                break;
            default:
                break;
        }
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
            // Enables commit only from two characters on, matching the length check in doClick.
            sex_btn_commit.setEnabled(s.length() >= 2);
        }
    };

    private void selectSex(int sexx) {
        this.sex = sexx;
        layTitleBar.setTitle("填写昵称");
        layTitleBar.showBackButton();
    }

    private void playIntroAnimation() {
        // Both buttons start 1.2 times larger and settle to normal size over 1000 ms, with all
        // four scalings running together.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(sex_woman_btn, "scaleY", new float[]{1.2f, 1});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(sex_woman_btn, "scaleX", new float[]{1.2f, 1});
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(sex_man_btn, "scaleY", new float[]{1.2f, 1});
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(sex_man_btn, "scaleX", new float[]{1.2f, 1});

        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2).with(animator3).with(animator4);
        set.setDuration(1000);
        set.start();
    }

    private void animateSelectedSex(int sexx) {
        sex_or_tv.setVisibility(View.INVISIBLE);
        sex_man_fan.setVisibility(View.INVISIBLE);
        sex_woman_fan.setVisibility(View.INVISIBLE);

        View chooseSexBtn;
        if (sexx == 1) {
            sex_woman_btn.setVisibility(View.GONE);
            chooseSexBtn = sex_man_btn;
        } else {
            sex_man_btn.setVisibility(View.GONE);
            chooseSexBtn = sex_woman_btn;
        }

        //缩放
        float scaleX = sex_min_img.getWidth() * 1.0F / chooseSexBtn.getWidth();
        // Both factors shrink the chosen button to sex_min_img's size; e.g. a 60 px image and a
        // 120 px button give 0.5.
        float scaleY = sex_min_img.getHeight() * 1.0F / chooseSexBtn.getHeight();

        //平移
        float transX = sex_min_img.getLeft() + sex_min_img.getWidth() / 2.0F - chooseSexBtn.getWidth() / 2.0F;
        // x and y put the button's centre on sex_min_img's centre, and the centred pivot keeps it
        // there while scaling. E.g. left 300, image width 60, button width 120: x = 300 + 30 - 60
        // = 270, and 270 + 60 = 330 = 300 + 30.
        float transY = sex_min_img.getTop() + sex_min_img.getHeight() / 2.0F - chooseSexBtn.getHeight() / 2.0F;

        // Saved before moving so animateBackToChoice can return the button to this left edge.
        originX = chooseSexBtn.getLeft();

        int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        chooseSexBtn.setPivotX(chooseSexBtn.getWidth() / 2.0F);
        chooseSexBtn.setPivotY(chooseSexBtn.getHeight() / 2.0F);

        chooseSexBtn.animate().scaleX(scaleX).scaleY(scaleY).x(transX).y(transY).setDuration(duration);

        // The panel starts dp200 lower and transparent and becomes visible when its animation
        // starts. When the animation ends it focuses the nickname field and asks for the keyboard
        // with a delay argument of 100.
        sex_nickname_layout.setTranslationY(dimen2px(com.brivezo.core.R.dimen.dp200));
        sex_nickname_layout.setAlpha(0);
        sex_nickname_layout.animate().translationY(0).alpha(1).setDuration(duration).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                sex_nickname_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sex_et_nickname.requestFocus();
                showSoftInputWindow(sex_et_nickname, 100);
            }
        });
    }

    private void animateBackToChoice() {
        View chooseSexBtn;
        // The return y is the top of the unselected button; any sex other than 1 takes the woman
        // branch.
        if (sex == 1) {
            originY = sex_woman_btn.getTop();
            chooseSexBtn = sex_man_btn;
        } else {
            originY = sex_man_btn.getTop();
            chooseSexBtn = sex_woman_btn;
        }

        //缩放
        float scaleX = chooseSexBtn.getWidth() * 1.0F / chooseSexBtn.getWidth();
        // Own size over own size makes both factors 1, so the button grows back to full size.
        float scaleY = chooseSexBtn.getHeight() * 1.0F / chooseSexBtn.getHeight();

        int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        chooseSexBtn.setPivotX(chooseSexBtn.getWidth() / 2.0F);
        chooseSexBtn.setPivotY(chooseSexBtn.getHeight() / 2.0F);

        chooseSexBtn.animate().scaleX(scaleX).scaleY(scaleY).x(originX).y(originY).setDuration(duration);

        sex_nickname_layout.setTranslationY(0f);
        sex_nickname_layout.setAlpha(1);
        // Reverses the selection slide. Only when it ends is the panel hidden, the choice views
        // and both buttons shown again, and the title and hidden back button restored.
        sex_nickname_layout.animate().translationY(dimen2px(com.brivezo.core.R.dimen.dp200)).alpha(0f).setDuration(duration).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sex_nickname_layout.setVisibility(View.GONE);
                sex_or_tv.setVisibility(View.VISIBLE);
                sex_man_fan.setVisibility(View.VISIBLE);
                sex_woman_fan.setVisibility(View.VISIBLE);
                sex_woman_btn.setVisibility(View.VISIBLE);
                sex_man_btn.setVisibility(View.VISIBLE);

                layTitleBar.setTitle("选择你的性别");
                layTitleBar.hideBackButton();
            }
        });
    }


    /**
     * 提交用户信息
     */
    private void submitProfile(String nickName, final int sex) {
        hideSoftInputWindow();
        showProgressDialog();
        // Sex goes as its string form, e.g. "1", alongside the head image path from the intent.
        UserApi.updateProfile(this, nickName, String.valueOf(sex),headImagePath, new ApiCallback<User>() {
            @Override
            public void onSuccess(User data, ResponseInfo response) {
                super.onSuccess(data, response);

                dismissProgressDialog();
                // Marks the session logged in before saving the user; an exception from saveUser
                // does not stop finish().
                AccountManager.setLoggedIn(mContext,true);
                try {
                    AccountManager.saveUser(data);
                } catch (Exception e) {
                }
                finish();
            }

            @Override
            public void onFailure(int code, String message, ResponseInfo response) {
                super.onFailure(code, message, response);
                dismissProgressDialog();
                toast(message);
            }
        });
    }


    @Override
    protected boolean isSwipeBackEnable() {
        // Turns swipe-back off on this screen, overriding the base default.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens ActivitySettingHead and finishes this screen, then the key still goes to the
        // inherited handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Navigator.open(mContext, ActivitySettingHead.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
