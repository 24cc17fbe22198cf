/*
 * Ticket tab fragment with nothing of its own: onCreateView returns whatever BaseFragment builds
 * from the same inflater, container and state.
 */
package com.brivezo.ui.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivezo.app.BaseFragment;

public class FragmentTabTicket extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
