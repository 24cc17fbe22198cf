/*
 * Base fragment that reads a restore-view flag from its arguments when created and, while tracking
 * is enabled, reports an enter event and page start on each resume and an exit event and page end
 * on each pause.
 */
package com.brivezo.ui.common;

import android.os.Bundle;

import com.brivezo.app.BaseFragment;

import unnamed.Analytics;

/**
 * 基础Fragment：统计页面进入/退出事件，读取是否恢复视图的参数。
 */
public class FragmentBase extends BaseFragment {
    public static final String KEY_NEED_RESTORE_VIEW = "key_need_restore_view";

    protected boolean needRestoreView;

    /**
     * Built from getClass(), so each subclass gets its own pair of names; a subclass HomeFragment
     * yields "enter_HomeFragment" and "exit_HomeFragment".
     */
    private final String enterEventName = "enter_" + getClass().getSimpleName();
    private final String exitEventName = "exit_" + getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            // Stays false when there is no arguments bundle or the key is absent.
            needRestoreView = bundle.getBoolean(KEY_NEED_RESTORE_VIEW, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTrackingEnabled()) {
            Analytics.onEvent(getContext(), enterEventName);
            Analytics.onFragmentPageStart(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isTrackingEnabled()) {
            Analytics.onEvent(getContext(), exitEventName);
            Analytics.onFragmentPageEnd(this);
        }
    }

    /**
     * Subclasses return false to skip reporting; the same check guards resume and pause, so enter
     * and exit events stay paired.
     */
    protected boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public void finish() {
        // Does nothing when detached from an activity or when the activity is already finishing.
        if (null != getActivity() && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
