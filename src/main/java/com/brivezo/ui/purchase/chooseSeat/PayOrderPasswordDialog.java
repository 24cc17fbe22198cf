/*
 * Payment dialog that reads a password from its own keyboard view: digits and backspace are
 * forwarded into the password grid, and when the grid reports a complete password the entry area
 * is hidden, close is disabled and the password is sent through the inherited listener's
 * onStartPayOrder. showStartPayState returns to entry with an empty grid, showPaySucceedState
 * plays success, and showPayResult shows failure and re-enables close. The forget-password button
 * only forwards to the listener.
 */
package com.brivezo.ui.purchase.chooseSeat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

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

import unnamed.PayOrderDialog;

class PayOrderPasswordDialog extends PayOrderDialog implements PasswordGridView.OnPasswordChangedListener,
    PasswordKeyboardView.OnKeyboardListener {

  @BindView(R.id.btn_close)
  ImageButton btnClose;
  @BindView(R.id.lay_pay_order_info)
  PayOrderInfoLayout layPayOrderInfo;
  @BindView(R.id.view_input_password)
  PasswordGridView viewInputPassword;
  @BindView(R.id.view_keyboard)
  PasswordKeyboardView viewKeyboard;
  @BindView(R.id.lay_password_content)
  RelativeLayout layPasswordContent;
  @BindView(R.id.view_order_animator)
  OrderAnimatorView viewOrderAnimator;

  PayOrderPasswordDialog(@NonNull Context context, @NonNull PayOrderExtra extra) {
    super(context, extra);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final View view = View.inflate(getContext(), R.layout.dialog_pay_order_password, null);
    ButterKnife.bind(this, view);

    initViews();

    setContentView(view);

    applyWindowStyle(R.style.Animation_BottomEnter_Short);
  }

  private void initViews() {
    // Initial state: password entry visible and the animator hidden until a password is complete.
    layPasswordContent.setVisibility(View.VISIBLE);
    viewOrderAnimator.setVisibility(View.GONE);
    layPayOrderInfo.bindOrderInfo(extra);
    // The keyboard and the grid are not linked directly; the keyboard reports keys to this dialog,
    // which forwards them to the grid, and the grid reports completion back here.
    viewInputPassword.setIOnPasswordChangedListener(this);
    viewKeyboard.setIOnKeyboardListener(this);
    viewOrderAnimator.setIOrderConfirmListener(this);
  }

  // 键盘输入内容
  @Override
  public void onDigitInput(String digit) {
    // The grid decides when enough digits have been entered and then calls onPasswordComplete.
    viewInputPassword.appendPassword(digit);
  }

  // 键盘删除按键
  @Override
  public void onBackspace() {
    viewInputPassword.backspacePassword();
  }

  @OnClick({R.id.btn_close, R.id.btn_forget_password})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_close:
        dismiss();
        break;
      case R.id.btn_forget_password:
        // With no listener set, tapping forget password does nothing.
        if (listener != null) {
          listener.onForgetPassword();
        }
        break;
    }
  }

  @Override
  public void onPasswordComplete(String password) {
    // Hiding the entry area stops further digits while paying, and disabling close keeps the
    // dialog open until a result arrives.
    layPasswordContent.setVisibility(View.GONE);
    viewOrderAnimator.setVisibility(View.VISIBLE);
    btnClose.setEnabled(false);

    viewOrderAnimator.showProgressState();
    if (listener != null) {
      // The password is passed on exactly as the grid reported it.
      listener.onStartPayOrder(password);
    }
  }

  @Override
  public void onPasswordChanged(String password) {

  }

  @Override
  @Nullable
  public OrderConfirmView getOrderConfirmView() {
    return viewOrderAnimator.getOrderConfirmView();
  }

  @Override
  public void showStartPayState() {
    layPasswordContent.setVisibility(View.VISIBLE);
    viewOrderAnimator.setVisibility(View.GONE);
    btnClose.setEnabled(true);
    // Clears the grid so a retry starts from no digits instead of the last attempt.
    viewInputPassword.clearPassword();
  }

  @Override
  public void showPaySucceedState() {
    viewOrderAnimator.showSucceedState();
  }

  @Override
  public void showPayResult() {
    // The entry area stays hidden and only the animator shows failure; close is re-enabled so the
    // user can leave.
    viewOrderAnimator.showFailedState();
    btnClose.setEnabled(true);
  }
}
