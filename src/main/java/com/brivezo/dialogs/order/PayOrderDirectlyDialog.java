/*
 * Shows an order summary and a commit button in a bottom-entering dialog built on PayOrderDialog,
 * which supplies payOrderExtra, payOrderListener and initWindow. Pressing commit swaps the button
 * for the order animator in its progress state, disables close and notifies payOrderListener. The
 * outcome comes back through onPaySucceed, onPayFailed or resetViews, which switch the animator
 * state and re-enable close as needed. The dialog registers itself as the animator's confirm
 * listener and exposes the animator's confirm view through getOrderConfirmView.
 */
package com.brivezo.dialogs.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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

/**
 * 直接支付订单
 */
public class PayOrderDirectlyDialog extends PayOrderDialog {

    @BindView(R.id.btn_close)
    ImageButton btnClose;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.lay_pay_order_info)
    PayOrderInfoLayout layPayOrderInfo; // 订单信息

    @BindView(R.id.btn_commit)
    FlatButton btnCommit;

    @BindView(R.id.view_order_animator)
    OrderAnimatorView viewOrderAnimator;

    public PayOrderDirectlyDialog(@NonNull Context context, @NonNull PayOrderExtra extra) {
        super(context, extra);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.dialog_pay_order_directly, null);
        // The fields are bound before setupViews and setContentView run, because setupViews reads
        // them.
        ButterKnife.bind(this, contentView);

        setupViews();

        setContentView(contentView);

        initWindow(R.style.Animation_BottomEnter_Short);
    }

    /** 配置View元素 */
    private void setupViews() {
        btnCommit.setVisibility(View.VISIBLE);
        // The animator stays hidden until payment starts; only the commit button shows at first.
        viewOrderAnimator.setVisibility(View.GONE);

        viewOrderAnimator.setIOrderConfirmListener(this);

        // Fills the summary from the payOrderExtra passed to the constructor.
        layPayOrderInfo.bindOrderInfo(payOrderExtra);
    }

    @OnClick({R.id.btn_close, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                submitPayment();
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    private void submitPayment() {
        btnCommit.setVisibility(View.GONE);
        viewOrderAnimator.setVisibility(View.VISIBLE);
        viewOrderAnimator.showProgressState();
        // Close stays disabled while payment runs; only onPayFailed and resetViews enable it
        // again.
        btnClose.setEnabled(false);

        // With no listener set, the dialog stays in its progress state with close disabled until a
        // base-class callback changes it.
        if (payOrderListener != null) {
            payOrderListener.onStartPayOrder("");
        }
    }

    @Override
    @Nullable
    public OrderConfirmView getOrderConfirmView() {
        // May return null, as the annotation declares.
        return viewOrderAnimator.getOrderConfirmView();
    }

    @Override
    public void resetViews() {
        // Restores the commit button and enables close again.
        btnCommit.setVisibility(View.VISIBLE);
        viewOrderAnimator.setVisibility(View.GONE);
        btnClose.setEnabled(true);
    }

    @Override
    public void onPaySucceed() {
        // Close stays disabled after success, unlike the failure path.
        viewOrderAnimator.showSucceedState();
    }

    @Override
    public void onPayFailed() {
        viewOrderAnimator.showFailedState();
        btnClose.setEnabled(true);
    }
}
