/*
 * Base activity that applies a fixed pair of transition animations after each activity start and
 * after finish, and forwards onPause to AppUtil. It keeps the support FragmentManager for fragment
 * lookup by tag. It also offers shorthand helpers for views, dp and dimension conversion,
 * formatting, colours, animations, toasts and screen metrics, each delegating to a utility class
 * with this activity as the context.
 */
package com.brivezo.app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivezo.app.swipeback.SwipeBackActivity;
import com.brivezo.core.R;

import unnamed.AppUtil;
import unnamed.DeviceUtil;
import unnamed.DensityUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class BaseActivity extends SwipeBackActivity {

    /**
     * Built from the runtime class, so each subclass gets its own tag, for example
     * "kkz.ui.VideoPlayerActivity".
     */
    protected final String TAG = "kkz." + "ui." + getClass().getSimpleName();
    /**
     * Null until onCreate runs, so findFragment must not be called before super.onCreate.
     */
    protected FragmentManager mManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mManager = getSupportFragmentManager();

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtil.onPause(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish, which is why each start overload and finish call it immediately after super.
        onStartActivityTransitionAnim();
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        onStartActivityTransitionAnim();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        onStartActivityTransitionAnim();
    }

    /**
     * Call this when your activity is done and should be closed. The
     * ActivityResult is propagated back to whoever launched you via
     * onActivityResult().
     */
    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with the module's finish pair.
        onFinishActivityTransitionAnim();
    }

    protected void onStartActivityTransitionAnim() {
        overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit);
    }

    protected void onFinishActivityTransitionAnim() {
        overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
    }

    /**
     * The cast is unchecked. A wrong type parameter fails with ClassCastException at the caller's
     * assignment, and the method returns null when no fragment has the tag.
     */
    protected <T> T findFragment(@NonNull String tag) {
        return (T) mManager.findFragmentByTag(tag);
    }

    /**
     * The caller's target type drives the cast, so no explicit cast is needed at the call site; a
     * mismatch fails at the assignment.
     */
    protected <T extends View> T findById(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T findById(@NonNull View parent, int id) {
        return (T) parent.findViewById(id);
    }

    protected final int dp2px(float dp) {
        return DensityUtils.dp2px(this, dp);
    }

    protected final int dimen2px(@DimenRes int resource) {
        return DensityUtils.getDimensionPixelSize(this, resource);
    }

    /**
     * 字符串格式化
     */
    protected final String strings(String format, Object... args) {
        // Formatting is delegated to StringUtils with the given arguments.
        return StringUtils.format(format, args);
    }

    protected final int color(@ColorRes int resource) {
        return DensityUtils.getColor(this, resource);
    }

    protected final ColorStateList colorStateList(@ColorRes int resource) {
        return DensityUtils.getColorStateList(this, resource);
    }

    protected final Animation animation(@AnimRes int resId) {
        return AnimationUtils.loadAnimation(this, resId);
    }

    protected final void toast(@StringRes int text) {
        // Resolves the string resource here and reuses the String overload, whereas BaseFragment
        // passes the id to showShortRes.
        toast(getString(text));
    }

    protected final void toast(String text) {
        ToastUtils.showShort(this, text);
    }

    protected final int screenWidth() {
        return DeviceUtil.getScreenWidth(this);
    }

    protected final int screenHeight() {
        return DeviceUtil.getScreenHeight(this);
    }

    protected final int statusBarHeight() {
        return DeviceUtil.getStatusBarHeight(this);
    }

}
