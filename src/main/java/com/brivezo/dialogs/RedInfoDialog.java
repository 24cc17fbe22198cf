/*
 * Shows a centered info dialog as wide as the screen minus 100dp and as tall as its content. It
 * closes on the cancel button, the back key or an outside touch.
 */
package com.brivezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.m7.imkfsdk.R;

import unnamed.ActivityUtils;
import unnamed.DensityUtils;

/**
 * 红包说明
 */
public class RedInfoDialog extends Dialog {

    public RedInfoDialog(Context context) {
        // The style comes from the com.m7.imkfsdk R class, while the layout and ids use
        // com.brivezo.cinephile R.
        super(context, R.style.Dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @OnClick({
            com.brivezo.cinephile.R.id.btn_cancel
    })
    public void doClick(View v) {
        // dismiss runs before the switch, so every bound click closes the dialog whatever its id.
        dismiss();
        switch (v.getId()) {
            case com.brivezo.cinephile.R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(getContext(), com.brivezo.cinephile.R.layout.dialog_red_info, null);
        ButterKnife.bind(this, root);
        setContentView(root);

        Window window = getWindow();
        int screenWidth = ActivityUtils.getWindowSize(window)[0];
        // Example: a 1080-pixel-wide window at 3x density gives 1080 - 300 = 780 pixels.
        int width = screenWidth - DensityUtils.dp2px(getContext(), 100);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.MD_WindowAnimation);
        window.setGravity(Gravity.CENTER);
    }
}
