/*
 * Shows a shimmering text with a three-second countdown, then moves on to the home screen.
 * onCreate hides the optional views, starts the countdown and shimmer, and prepares the splash and
 * app helpers. Each tick writes the remaining seconds to the countdown label. The zero tick or a
 * click on the skip layout navigates once, then finishes with the splash animations. Back presses
 * and swipe-back are disabled, and onDestroy releases the countdown subscription.
 */
package com.brivezo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.core.R;
import com.brivezo.widget.ShimmerTextView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.AppHelper;
import unnamed.NavigationHelper;
import unnamed.SplashHelper;
import unnamed.AccountManager;
import unnamed.TimerUtils;

public class ActivitySplash extends ActivityBase {
    @BindView(com.brivezo.cinephile.R.id.position)
    public ShimmerTextView shimmerTv;
    @BindView(com.brivezo.cinephile.R.id.tv_countdown)
    public TextView tvCountdown;
    @BindView(com.brivezo.cinephile.R.id.lay_skip)
    public LinearLayout laySkip;
    @BindView(com.brivezo.cinephile.R.id.view_shadow)
    public View viewShadow;
    @BindView(com.brivezo.cinephile.R.id.lay_splash_image)
    public FrameLayout laySplashImage;
    /**
     * R here is the core module's R, which is why the other ids and layouts use the full cinephile
     * package name.
     */
    @BindView(R.id.lay_content)
    public RelativeLayout layContent;


    /**
     * Countdown length, passed to TimerUtils.countdown as seconds.
     */
    private static final int splashDuration = 3;//3秒


    /**
     * Set by the skip click so that the zero tick does not navigate a second time.
     */
    private boolean skipClicked;

    private Subscription countdownSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivezo.cinephile.R.layout.activity_splash);
        ButterKnife.bind(this);

        hideViews();
        showSplashCountdown();
        SplashHelper.prepare(this);
        AppHelper.init(this);
    }

    private void hideViews() {
        shimmerTv.setVisibility(View.GONE);
        laySplashImage.setVisibility(View.GONE);
        laySkip.setVisibility(View.GONE);
    }

    private void showSplashCountdown() {
        showCountdownView();
    }

    private void showCountdownView() {
        shimmerTv.setVisibility(View.VISIBLE);
        laySplashImage.setVisibility(View.GONE);
        laySkip.setVisibility(View.GONE);

        startCountdownTimer();
        shimmerTv.startAni();
    }


    private void startCountdownTimer() {
        countdownSubscription = TimerUtils.countdown(splashDuration, TimeUnit.SECONDS)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer timer) {
                        handleTick(timer);
                    }

                    public void handleTick(Integer timer) {
                        Log.e("integer", timer + "");
                        // After a skip, the zero tick falls through to the else branch and only
                        // shows 0s.
                        if (timer == 0 && !skipClicked) {
                            navigateAfterSplash();
                        } else {
                            SpannableString format = new SpannableString(timer + "s");
                            // Tints from index 1 to the end. With single-digit values such as
                            // "3s", only the s is tinted and the digit keeps the default colour.
                            format.setSpan(new ForegroundColorSpan(Color.parseColor("#f6f0cb")), 1, format.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvCountdown.setText(format);
                        }
                    }
                });
    }

    @OnClick({com.brivezo.cinephile.R.id.lay_skip})
    public void onClick(View view) {
        skipClicked = true;
        navigateAfterSplash();
    }

    private void navigateAfterSplash() {
        // Logged-in users go straight to ActivityHome. Others go through NavigationHelper.goToHome
        // with extra_goto_homepage, the same extra the settings logout sets.
        if (AccountManager.isLoggedIn()) {
            Intent intent = new Intent(mContext, ActivityHome.class);
            startActivity(intent);
        } else {
            Bundle args = new Bundle();
            args.putBoolean("extra_goto_homepage", true);
            NavigationHelper.goToHome(mContext, args);
        }
        finishWithAnim(com.brivezo.cinephile.R.anim.splash_finish_enter, com.brivezo.cinephile.R.anim.splash_finish_exit);
    }

    @Override
    protected void onStartActivityTransitionAnim() {
        overridePendingTransition(com.brivezo.cinephile.R.anim.splash_finish_enter,
                com.brivezo.cinephile.R.anim.splash_finish_exit);
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from reaching a destroyed activity; onCreate always assigns the
        // subscription, so it is non-null here.
        countdownSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected boolean isSwipeBackEnable() {
        return false;
    }

    @Override
    protected void performBackPressed() {
        // do nothing;
    }
}
