/*
 * Shows a static card help layout, which closes when its send button is tapped.
 */
package com.brivezo.ui.cinephileCard;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.ui.common.ActivityBaseCommonTitle;

public class ActivityCinephileCardHelp extends ActivityBaseCommonTitle {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_help);
        ButterKnife.bind(this);
    }

    /**
     * The tap only closes the screen; nothing is sent.
     */
    @OnClick({ R.id.btn_send })
    public void doClick(View view) {
        finish();
    }

}
