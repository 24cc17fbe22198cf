/*
 * Shows a pay-password dialog in which a custom keypad feeds digits into a password grid and, once
 * the grid is full, the password panel gives way to an animator view that shows progress, success
 * or failure. Key presses reach the grid through onNumberInput and onBackspace; the grid reports a
 * full entry through onPasswordComplete, which hands the password to the listener. The caller then
 * drives the result through showPaySucceed, showPayFailed or resetPasswordInput. The password
 * panel and the animator are always shown one at a time, and the close button is disabled while a
 * payment is in progress.
 */
package com.brivezo.dialogs.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.extras.PayOrderExtra;
import com.brivezo.widget.order.OrderAnimatorView;
import com.brivezo.widget.order.OrderConfirmView;
import com.brivezo.widget.order.PayOrderInfoLayout;
import com.brivezo.widget.secret.PasswordGridView;
import com.brivezo.widget.secret.PasswordKeyboardView;

import unnamed.BasePayOrderDialog;

public class PayOrderPasswordDialog extends BasePayOrderDialog
        implements PasswordGridView.IOnPasswordChangedListener, PasswordKeyboardView.IOnKeyboardListener
{
    /**
     * Bound in onCreate before initViews runs; each of these fields is null until then.
     */
    @BindView(R.id.lay_pay_order_info) PayOrderInfoLayout layPayOrderInfo;
    @BindView(R.id.tv_title)           TextView tvTitle;
    @BindView(R.id.btn_close)          ImageButton btnClose;
    @BindView(R.id.view_input_password) PasswordGridView viewInputPassword;
    @BindView(R.id.btn_forget_password) Button btnForgetPassword;
    @BindView(R.id.view_keyboard) PasswordKeyboardView viewKeyboard;
    @BindView(R.id.lay_password_content) RelativeLayout layPasswordContent;
    @BindView(R.id.view_order_animator)  OrderAnimatorView viewOrderAnimator;

    // ===========================================================
    // Constructors
    // ===========================================================
    public PayOrderPasswordDialog(@NonNull Context context, @NonNull PayOrderExtra extra) {
        super(context, extra);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated without a parent and bound against that view, because
        // setContentView is only called after initViews has used the bound fields.
        View contentView = View.inflate(getContext(), R.layout.dialog_pay_order_password, null);
        ButterKnife.bind(this, contentView);
        initViews();

        setContentView(contentView);
        setAnimationStyle(R.style.Animation_BottomEnter_Short);
    }

    /**
     * Sets up the input state: the password panel is visible and the animator is hidden, the same
     * pair of visibilities that resetPasswordInput restores.
     */
    private void initViews() {
        layPasswordContent.setVisibility(View.VISIBLE);
        viewOrderAnimator.setVisibility(View.GONE);

        layPayOrderInfo.bindOrderInfo(orderExtra);

        viewInputPassword.setIOnPasswordChangedListener(this);
        viewKeyboard.setIOnKeyboardListener(this);
        viewOrderAnimator.setIOrderConfirmListener(this);
    }

    // ===========================================================
    // Events
    // ===========================================================

    @Override public void onNumberInput(String numberText) {
        // Each digit goes to the grid, and the grid decides when the entry is full and calls
        // onPasswordComplete.
        viewInputPassword.appendPassword(numberText);
    }

    @Override public void onBackspace() {
        viewInputPassword.backspacePassword();
    }

    /**
     * Close dismisses the dialog, while forget-password only notifies the listener and leaves the
     * dialog open.
     */
    @OnClick({R.id.btn_close, R.id.btn_forget_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_forget_password: {
                if (listener != null) {
                    listener.onForgetPassword();
                }
            } break;
        }
    }

    /**
     * Close is disabled so the dialog cannot be dismissed while the payment request runs;
     * showPayFailed and resetPasswordInput enable it again, but showPaySucceed does not.
     */
    @Override public void onPasswordComplete(String password) {
        layPasswordContent.setVisibility(View.GONE);
        viewOrderAnimator.setVisibility(View.VISIBLE);
        btnClose.setEnabled(false);

        viewOrderAnimator.showProgressState();

        if (listener != null) {
            listener.onStartPayOrder(password);
        }
    }

    /**
     * A cleared grid needs no response here.
     */
    @Override public void onPasswordCleared(String password) {
    }

    // ===========================================================
    // Implements
    // ===========================================================

    @Nullable @Override public OrderConfirmView getOrderConfirmView() {
        // May return null, so callers must check the result before using it.
        return viewOrderAnimator.getOrderConfirmView();
    }

    /**
     * Returns to the input state and clears the grid, so the user re-enters all digits rather than
     * editing the previous attempt.
     */
    @Override public void resetPasswordInput() {
        layPasswordContent.setVisibility(View.VISIBLE);
        viewOrderAnimator.setVisibility(View.GONE);
        btnClose.setEnabled(true);

        viewInputPassword.clearPassword();
    }

    /**
     * Close stays disabled after success; closing the dialog is left to the caller.
     */
    @Override public void showPaySucceed() {
        viewOrderAnimator.showSucceedState();
    }

    @Override public void showPayFailed() {
        viewOrderAnimator.showFailedState();
        btnClose.setEnabled(true);
    }
}
