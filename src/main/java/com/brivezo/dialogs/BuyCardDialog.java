/*
 * Shows a small cancelable prompt with a title and two buttons; the buy button dismisses it and
 * calls ActivityLauncher.openMadHome, while cancel only dismisses. Texts may be set before or
 * after the dialog is created: each setter stores the value and also writes it into the view if
 * binding has already happened, and onCreate applies the stored values right after binding. When
 * no title was set, the title falls back to AdManager.getAdSummaryOpt4().
 */
package com.brivezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.widget.flat.FlatButton;

import unnamed.AdManager;
import unnamed.ActivityLauncher;

/**
 * 购卡提示对话框
 */
public class BuyCardDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_cancel)
    FlatButton btnCancel;
    @BindView(R.id.btn_buy)
    FlatButton btnBuy;

    private String title;
    private String cancelText;
    private String buyText;

    public BuyCardDialog(Context context) {
        super(context, com.m7.imkfsdk.R.style.Dialog);
        // Back press and taps outside the window both dismiss the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setTitleText(String title) {
        this.title = title;
        // Before onCreate has run the views are still null, so only the field is kept and onCreate
        // applies it later.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (btnCancel != null) {
            btnCancel.setText(this.cancelText);
        }
    }

    public void setBuyText(String buyText) {
        this.buyText = buyText;
        if (btnBuy != null) {
            btnBuy.setText(this.buyText);
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_buy})
    public void doClick(View v) {
        // Dismissal happens for both buttons before the id check; cancel has no case, so
        // dismissing is all it does.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_buy:
                ActivityLauncher.openMadHome(getContext());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = View.inflate(getContext(), R.layout.dialog_buy_card, null);
        // Binding against the inflated root before the texts are applied is what makes tvTitle and
        // the buttons non-null in the lines below.
        ButterKnife.bind(this, root);
        // A null or empty title uses the ad summary text instead; empty button texts leave the
        // layout's own text in place.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }else{
            tvTitle.setText(AdManager.getAdSummaryOpt4());
        }
        if(!TextUtils.isEmpty(buyText)){
            btnBuy.setText(buyText);
        }
        if(!TextUtils.isEmpty(cancelText)){
            btnCancel.setText(cancelText);
        }

        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // The window wraps its content and is centered rather than filling the screen.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(com.m7.imkfsdk.R.style.MD_WindowAnimation);
            window.setGravity(Gravity.CENTER);
        }
    }

}
