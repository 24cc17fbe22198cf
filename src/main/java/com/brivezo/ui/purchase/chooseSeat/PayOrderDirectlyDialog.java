/*
 * Payment dialog that pays without asking for a password: it shows the order summary with a commit
 * button, and committing swaps the button for a progress animation, disables close and calls the
 * inherited listener's onStartPayOrder with an empty string. The overridden state methods then
 * move the views on from outside: showStartPayState restores the commit button,
 * showPaySucceedState plays success, and showPayResult shows failure and re-enables close.
 */
package com.brivezo.ui.purchase.chooseSeat;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.extras.PayOrderExtra;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.order.OrderAnimatorView;
import com.brivezo.widget.order.OrderConfirmView;
import com.brivezo.widget.order.PayOrderInfoLayout;

import unnamed.PayOrderDialog;

class PayOrderDirectlyDialog extends PayOrderDialog {
  @BindView(R.id.btn_close)
  ImageButton btnClose;
  @BindView(R.id.lay_pay_order_info)
  PayOrderInfoLayout layPayOrderInfo;
  @BindView(R.id.btn_commit)
  FlatButton btnCommit;
  @BindView(R.id.view_order_animator)
  OrderAnimatorView viewOrderAnimator;

  PayOrderDirectlyDialog(@NonNull Context context, @NonNull PayOrderExtra extra) {
    super(context, extra);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Views are bound before initViews, which reads them, and the content view is set afterwards.
    final View view = View.inflate(getContext(), R.layout.dialog_pay_order_directly, null);
    ButterKnife.bind(this, view);

    initViews();

    setContentView(view);

    applyWindowStyle(R.style.Animation_BottomEnter_Short);
  }

  private void initViews() {
    // Initial state: commit button visible and the animator hidden until a payment starts.
    btnCommit.setVisibility(View.VISIBLE);
    viewOrderAnimator.setVisibility(View.GONE);
    viewOrderAnimator.setIOrderConfirmListener(this);
    // Fills the order summary from the extra held by the parent dialog.
    layPayOrderInfo.bindOrderInfo(extra);
  }

  @OnClick({R.id.btn_close, R.id.btn_commit})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_commit:
        submitPayment();
        break;
      case R.id.btn_close:
        dismiss();
        break;
    }
  }

  private void submitPayment() {
    // Hiding the commit button prevents a second submission, and disabling close keeps the dialog
    // open while the payment runs.
    btnCommit.setVisibility(View.GONE);
    viewOrderAnimator.setVisibility(View.VISIBLE);
    viewOrderAnimator.showProgressState();

    btnClose.setEnabled(false);
    if (listener != null) {
      // No password is entered in this dialog, so an empty string is sent in its place.
      listener.onStartPayOrder("");
    }
  }

  @Override
  @Nullable
  public OrderConfirmView getOrderConfirmView() {
    return viewOrderAnimator.getOrderConfirmView();
  }

  @Override
  public void showStartPayState() {
    // Returns to the initial layout so the user can submit again.
    btnCommit.setVisibility(View.VISIBLE);
    viewOrderAnimator.setVisibility(View.GONE);
    btnClose.setEnabled(true);
  }

  @Override
  public void showPaySucceedState() {
    viewOrderAnimator.showSucceedState();
  }

  @Override
  public void showPayResult() {
    // Only the animator changes to its failed state; the commit button stays hidden, and
    // re-enabling close lets the user leave.
    viewOrderAnimator.showFailedState();
    btnClose.setEnabled(true);
  }
}
