/*
 * Shows a splash screen with a shimmering text and a three-second countdown, then opens the home
 * screen for a logged-in session or the login page otherwise. A Handler reposts the countdown
 * Runnable once a second until it reaches zero and navigates. A skip click sets skipClicked, which
 * stops the countdown from navigating a second time. onDestroy removes any pending countdown post.
 */
package com.brivezo.ui.launcher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.ui.common.ActivityBase;
import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.widget.ShimmerTextView;

import unnamed.ActivityNavigator;
import unnamed.AdManager;
import unnamed.CityManager;
import unnamed.UserSession;

/**
 * 启动画面
 *
 */
public class ActivitySplash extends ActivityBase {

    /**
     * With 3 the label shows "3s", "2s" and "1s" one second apart. The fourth run sees zero and
     * navigates, about three seconds after start.
     */
    private static final int COUNTDOWN_SECONDS = 3;

    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.lay_splash_image)
    FrameLayout laySplashImage;
    @BindView(R.id.lay_skip)
    LinearLayout laySkip;
    @BindView(R.id.position)
    ShimmerTextView shimmerTv;

    private boolean skipClicked;
    private int countdown;

    /**
     * Created during construction on the main thread, so posts run on the main looper and may
     * touch views.
     */
    private Handler mHandler = new Handler();

    // 数字读秒 倒计时
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Zero ends the loop without reposting. Navigation happens only if the skip handler
            // has not already done it.
            if (countdown <= 0) {
                if (!skipClicked) {
                    gotoNextScreen();
                }
            } else {
                // Characters from index 1 to the end are colored. For "3s" only the "s" gets the
                // color, which holds only while the count stays below 10.
                SpannableString ss = new SpannableString(String.valueOf(countdown + "s"));
                int start = 1;
                int end = ss.length();
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f6f0cb")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvCountdown.setText(ss);
                // The count is decremented after display, so the label never shows "0s".
                countdown--;

                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);


        hideViews();

        startSplashSequence();
        /* 获取城市信息 */
        CityManager.refreshCities(this);
        /* 加载广告 */
        AdManager.loadAd(this);
    }

    private void hideViews() {
        shimmerTv.setVisibility(View.GONE);
        laySplashImage.setVisibility(View.GONE);
        laySkip.setVisibility(View.GONE);
    }

    private void startSplashSequence() {
        showSplashAnimation();
    }

    private void showSplashAnimation() {
        shimmerTv.setVisibility(View.VISIBLE);
        laySplashImage.setVisibility(View.GONE);
        laySkip.setVisibility(View.GONE);
        startCountdown();
        shimmerTv.startAni();
    }


    /**
     * 开启倒计时
     */
    private void startCountdown() {
        countdown = COUNTDOWN_SECONDS;
        // post rather than a direct call, so the first tick runs on the next main-loop pass after
        // onCreate returns.
        mHandler.post(countdownRunnable);
    }

    /**
     * 跳过当前启动屏
     */
    @OnClick(R.id.lay_skip)
    public void onClick(View view) {
        // Set before navigating so that a countdown tick still pending cannot open a second
        // screen.
        skipClicked = true;
        gotoNextScreen();
    }

    /**
     * 打开下一个页面
     */
    private void gotoNextScreen() {
        // 控制登录页跳转场景
        if (UserSession.isLoggedIn()) {
            // Forwards every extra this activity received, including extra_url_open_path set by
            // ActivityLoading, on to the home screen.
            startActivity(new Intent(this, ActivityHome.class).putExtras(getIntent()));
        } else {
            Bundle extras = new Bundle();
            // Tells the login page to continue to the home page after login.
            extras.putBoolean("extra_goto_homepage", true);
            ActivityNavigator.openLoginPageWithExtras(this, extras);
        }
        finish();
        // Placed right after finish so that this pair of animations replaces the default exit
        // transition.
        overridePendingTransition(R.anim.splash_finish_enter, R.anim.splash_finish_exit);
    }

    @Override
    protected void onStartActivityTransitionAnim() {
        // Uses the same pair of animations whenever the base class reports an activity start.
        overridePendingTransition(R.anim.splash_finish_enter, R.anim.splash_finish_exit);
    }

    @Override
    protected void onDestroy() {
        // Without this removal, a pending tick could run after destroy and start another screen.
        mHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * The body is intentionally empty so the back key cannot leave the splash.
     */
    @Override
    public void onBackPressed() {
        // 启动画面屏蔽返回键
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }
}
