/*
 * Base for the app's fragments: it reads a restore-view flag from the arguments and reports page
 * enter and exit events to PageTracker on each resume and pause, unless a subclass turns tracking
 * off.
 */
package com.brivezo.ui.fragment;

import android.os.Bundle;

import com.brivezo.app.BaseFragment;

import unnamed.AppEvent;
import unnamed.PageTracker;

public class FragmentBase extends BaseFragment {

    public static final String KEY_NEED_RESTORE_VIEW = "key_need_restore_view";

    protected boolean needRestoreView;

    /**
     * Built from the runtime class, so each subclass reports under its own name, for example
     * enter_FragmentTabAccount.
     */
    private final String enterPageName = "enter_" + this.getClass().getSimpleName();
    private final String exitPageName = "exit_" + this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Stays false when there are no arguments or the key is absent.
            needRestoreView = args.getBoolean(KEY_NEED_RESTORE_VIEW, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldTrackPage()) {
            PageTracker.enterPage(mContext, enterPageName);
            PageTracker.resumePage(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldTrackPage()) {
            PageTracker.enterPage(mContext, exitPageName);
            PageTracker.exitPage(this);
        }
    }

    @Override
    public void finish() {
        // Only finishes a host that is attached and not already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    public void handleEvent(AppEvent event) {
    }

    protected boolean shouldTrackPage() {
        return true;
    }
}
