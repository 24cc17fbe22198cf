/*
 * Fragment counterpart of BaseActivity with the same helpers. Because a fragment can be detached,
 * most helpers check getContext first. When it is null, they return sentinels (-1 for sizes, 0 for
 * colours, null for objects) or skip the toast. It turns setUserVisibleHint into onUserVisible and
 * onUserInvisible hooks, and applies the host activity's transition animations when starting
 * activities or finishing.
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
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brivezo.core.R;

import unnamed.ActivityUtils;
import unnamed.AppUtil;
import unnamed.DeviceUtil;
import unnamed.DensityUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * Declared abstract, so it is used only through subclasses even though no method is abstract.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = "kkz." + "ui." + getClass().getSimpleName();

    @Override
    public void onPause() {
        super.onPause();
        AppUtil.onPause(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * 用户可见时调用
     */
    protected void onUserVisible() {

    }

    /**
     * 用户不可见时调用
     */
    protected void onUserInvisible() {

    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        // Asks the host activity for the start animation right after launching.
        onStartActivityTransitionAnim();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        onStartActivityTransitionAnim();
    }

    /**
     * Finishes the host only when it is not already finishing, but still requests the finish
     * animation, which is skipped on its own when the fragment is detached.
     */
    public void finish() {
        if (!ActivityUtils.isActivityFinishing(getActivity())) {
            getActivity().finish();
        }
        onFinishActivityTransitionAnim();
    }

    protected void onStartActivityTransitionAnim() {
        // The start animation is skipped when the host is finishing.
        if (!ActivityUtils.isActivityFinishing(getActivity())) {
            getActivity().overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit);
        }
    }

    protected void onFinishActivityTransitionAnim() {
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
        }
    }

    protected <T> T findFragment(@NonNull String tag) {
        // Uses the child fragment manager, so only fragments nested inside this one are found, not
        // the activity's own.
        return (T) getChildFragmentManager().findFragmentByTag(tag);
    }

    protected <T extends View> T findById(@NonNull View parent, int id) {
        return (T) parent.findViewById(id);
    }

    protected final int dp2px(float dp) {
        // -1 means the fragment is detached; callers must check for it before using the value as a
        // size.
        return getContext() != null ? DensityUtils.dp2px(getContext(), dp) : -1;
    }

    protected final int dimen2px(@DimenRes int resource) {
        return getContext() != null ? DensityUtils.getDimensionPixelSize(getContext(), resource) : -1;
    }

    /**
     * 字符串格式化
     */
    protected final String strings(String format, Object... args) {
        return StringUtils.format(format, args);
    }

    protected final int color(@ColorRes int resource) {
        // Returns 0 when detached, which as an ARGB colour is fully transparent.
        return getContext() != null ? DensityUtils.getColor(getContext(), resource) : 0;
    }

    protected final ColorStateList colorStateList(@ColorRes int resource) {
        return getContext() != null ? DensityUtils.getColorStateList(getContext(), resource) : null;
    }

    protected final Animation animation(@AnimRes int resId) {
        return getContext() != null ? AnimationUtils.loadAnimation(getContext(), resId) : null;
    }

    protected final void toast(@StringRes int text) {
        if (getContext() != null) {
            // Passes the resource id straight to showShortRes instead of resolving it first, and
            // does nothing while detached.
            ToastUtils.showShortRes(getContext(), text);
        }
    }

    protected final void toast(String text) {
        if (getContext() != null) {
            ToastUtils.showShort(getContext(), text);
        }
    }

    protected final int screenWidth() {
        return getContext() != null ? DeviceUtil.getScreenWidth(getContext()) : -1;
    }

    protected final int screenHeight() {
        return getContext() != null ? DeviceUtil.getScreenHeight(getContext()) : -1;
    }

    protected final int statusBarHeight() {
        return getContext() != null ? DeviceUtil.getStatusBarHeight(getContext()) : -1;
    }
}
