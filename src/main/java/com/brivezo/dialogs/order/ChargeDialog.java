/*
 * Shows a bottom-anchored dialog for buying a recharge package. The user picks one of the supplied
 * charge activities by its validity period, may apply a red packet, chooses a payment channel and
 * pays. onCreate builds the views, selects the first period and loads the red packet. Every price
 * label is recomputed by updatePriceInfo from the selected period button and the red-packet
 * checkbox. Paying runs createOrder, then startPayment or confirmOrder, then PayLauncher, whose
 * callback starts pollOrderStatus. Polling ends by flipping viewFlipper to a success or failure
 * page, and loadingDialog is shown and hidden across these asynchronous steps.
 */
package com.brivezo.dialogs.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.cinephile.R;
import com.brivezo.model.PayInfo;
import com.brivezo.model.PaymentConfig;
import com.brivezo.model.charge.ChargeActivity;
import com.brivezo.model.order.Order;
import com.brivezo.model.red.RedPacket;
import com.brivezo.widget.PaymentLayout;
import com.brivezo.widget.flat.FlatButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.SimpleCallback;
import unnamed.HttpResponse;
import unnamed.DensityUtils;
import unnamed.NumberUtil;
import unnamed.ProgressUtils;
import unnamed.JSONUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.OrderApi;
import unnamed.PayLauncher;
import unnamed.PayCallback;
import unnamed.PayMethods;
import unnamed.RechargeApi;
import unnamed.RedPacketApi;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class ChargeDialog extends Dialog {
    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;

    @BindView(R.id.btn_pay)
    FlatButton btnPay;

    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;

    @BindView(R.id.tv_info)
    TextView tvInfo;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.chk_red)
    CheckBox chkRed;

    @BindView(R.id.lay_payment)
    PaymentLayout layPayment;

    @BindView(R.id.lay_time)
    LinearLayout layTime;

    @BindView(R.id.iv_charge_status)
    ImageView ivChargeStatus;

    @BindView(R.id.tv_charge_info)
    TextView tvChargeInfo;

    @BindView(R.id.lay_redpacket)
    RelativeLayout layRedPacket;

    @BindView(R.id.tv_red_money)
    TextView tvRedMoney;

    private Context mContext;

    /**
     * Kept in the same order as the buttons in layTime. Each button's tag is its index into this
     * list, so the list must not change after init.
     */
    private List<ChargeActivity> chargeActivities;

    /**
     * Set only when the loaded packet has a positive balance. While it is null, no deduction
     * applies whatever the checkbox state.
     */
    private RedPacket redPacket; // 红包

    /**
     * Written by startPayment and read by pollOrderStatus, so polling must only begin after
     * startPayment has run.
     */
    private String orderId; // 订单ID

    /**
     * Created on the first showLoading call and reused for every later show and hide.
     */
    private Dialog loadingDialog;

    /**
     * Placeholder raw values; the constructor replaces all three with pixel sizes read from
     * dimension resources.
     */
    private int dp30 = 30, dp10 = 10, dp24 = 24;

    /**
     * activities must be non-empty, because init selects the first button and getSelectedActivity
     * falls back to index 0.
     */
    public ChargeDialog(Context context, List<ChargeActivity> activities) {
        super(context, R.style.Dialog_Transparent_PayOrder);

        mContext = context;
        // Back presses and outside touches do not close the dialog, so btn_close is the only way
        // out besides a result page.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.chargeActivities = activities;

        dp30 = DensityUtils.getDimensionPixelSize(context, com.brivezo.core.R.dimen.dp30);
        dp10 = DensityUtils.getDimensionPixelSize(context, com.brivezo.core.R.dimen.dp10);
        dp24 = DensityUtils.getDimensionPixelSize(context, com.brivezo.core.R.dimen.dp24);
    }

    /**
     * Stretches the window to full width and content height, pins it to the bottom of the screen,
     * and applies the given enter and exit animation.
     */
    protected void setupWindow(@StyleRes int animRes) {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(animRes);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.dialog_charge, null);
        // Views must be bound before init and loadRedPacket run, because both read the bound
        // fields.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        setupWindow(R.style.Animation_BottomEnter_Short);
        init();
        // Requested after init, so a selected period already exists when the response calls
        // updatePriceInfo.
        loadRedPacket();
    }

    /**
     * 查询红包
     */
    private void loadRedPacket() {
        RedPacketApi.loadMyRedPackets(getContext(), new SimpleCallback<RedPacket>() {
            @Override
            public void onSuccess(@Nullable RedPacket result, @Nullable HttpResponse error) {
                super.onSuccess(result, error);
                // A packet with a zero or negative balance leaves the red-packet row hidden and
                // redPacket null.
                if(result != null && result.getBalance() > 0) {
                    layRedPacket.setVisibility(View.VISIBLE);
                    // If this changes the checkbox state, checkedListener runs before redPacket is
                    // assigned, so that pass shows no deduction. The explicit call below then
                    // refreshes the labels with the packet applied.
                    chkRed.setChecked(true);
                    redPacket = result;

                    updatePriceInfo(getSelectedActivity());
                }
            }
        });
    }

    /**
     * 获取选中的充值项
     */
    private ChargeActivity getSelectedActivity() {
        // Returns the activity of the first selected button. If no button is selected, index 0 is
        // used.
        int selectedIndex = 0;
        for(int i = 0; i < layTime.getChildCount(); i ++) {
            if(layTime.getChildAt(i).isSelected()) {
                selectedIndex = i;
                break;
            }
        }

        return chargeActivities.get(selectedIndex);
    }

    private void setupFlipperAnimation() {
        // Slides the incoming page in from the right edge of the parent over 300 ms. No
        // out-animation is set, so the old page is simply replaced.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        in.setDuration(300);
        viewFlipper.setInAnimation(in);
    }

    private void init() {
        chkRed.setOnCheckedChangeListener(checkedListener);

        setupFlipperAnimation();

        List<PaymentConfig> configs = new ArrayList<>();
        PaymentConfig weixinPayConfig = new PaymentConfig(57, 0);
        // Preselecting the first config means a channel is checked by default.
        weixinPayConfig.setSelected(true);
        configs.add(weixinPayConfig);
        configs.add(new PaymentConfig(8, 1));
        layPayment.configPayment(configs);

        layTime.removeAllViews();
        for(int i = 0; i < chargeActivities.size(); i ++) {
            // Each button is dp30 tall and wraps its text. Every button after the first gets a
            // dp10 left margin.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp30);

            if(i > 0) {
                lp.leftMargin = dp10;
            }

            layTime.addView(createTimeButton(i), lp);
        }

        // Simulates a click on the first button to select it and fill the price labels. This needs
        // at least one activity.
        timeClickListener.onClick(layTime.getChildAt(0));
    }

    private View createTimeButton(int index) {
        FlatButton btn = new FlatButton(getContext());
        btn.setStyle(R.style.Widget_Flat_Stroke_CardValid);

        ChargeActivity activity = chargeActivities.get(index);

        // The tag carries the list index that timeClickListener unboxes to look up the activity.
        btn.setTag(index);
        btn.setText(activity.getValidityTime() + "个月");
        btn.setPadding(dp24, 0, dp24, 0);
        btn.setOnClickListener(timeClickListener);

        return btn;
    }

    /**
     * 是否勾选红包
     */
    private CheckBox.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updatePriceInfo(getSelectedActivity());
        }
    };

    /**
     * 选择时间
     */
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the already selected button does nothing. Otherwise every button is reset
            // to the unselected style before the clicked one is marked, so only one stays
            // selected.
            if(!v.isSelected()) {
                for(int i = 0; i < layTime.getChildCount(); i ++) {
                    FlatButton btn = (FlatButton) layTime.getChildAt(i);

                    btn.setSelected(false);
                    btn.setStyle(R.style.Widget_Flat_Stroke_CardValid);
                }

                FlatButton btn = (FlatButton) v;
                v.setSelected(true);
                btn.setStyle(R.style.Widget_Flat_Stroke_CardValid_Selected);

                int tag = (int) v.getTag();
                ChargeActivity activity = chargeActivities.get(tag);
                updatePriceInfo(activity);
            }
        }
    };

    /**
     * 更新价格信息
     *
     * @param activity 充值活动
     */
    private void updatePriceInfo(ChargeActivity activity) {
        // The price label uses the activity argument, but the order total and the deduction
        // re-read the selection through getSelectedActivity. Callers therefore pass the currently
        // selected activity.
        double price = activity.getPrice();

        tvInfo.setText(activity.getCount() + "场电影");
        tvPrice.setText(StringUtils.getString(getContext(), R.string.money_unit_symbol, NumberUtil.formatDecimal(price, 2)));

        double orderMoney = getOrderMoney();
        tvOrderMoney.setText(StringUtils.getString(getContext(), R.string.money_unit_symbol, NumberUtil.formatDecimal(orderMoney, 2)));

        double redMoney = getRedPacketMoney();
        // Without a deduction, the label keeps only its prefix and shows no amount.
        if(redMoney > 0) {
            String money = StringUtils.getString(getContext(), R.string.money_unit_yuan, NumberUtil.formatDecimal(redMoney, 2));
            tvRedMoney.setText("红包抵现" + money);
        } else {
            tvRedMoney.setText("红包抵现");
        }
    }

    /**
     * 获取实际需要支付的金额
     */
    private double getOrderMoney() {
        // Clamped at zero so a deduction larger than the price never gives a negative total.
        double money = getSelectedActivity().getPrice() - getRedPacketMoney();

        if(money < 0) {
            money = 0;
        }

        return money;
    }

    /**
     * 获取红包抵现金额
     */
    private double getRedPacketMoney() {
        double redMoney = 0;

        // The deduction is the packet balance, capped first by the packet's limit and then by the
        // price. Example: price 30, balance 50 and limit 20 give 20, so getOrderMoney returns 10.
        // With price 15 and the same packet, the deduction is 15 and the total is 0.
        if (redPacket != null && chkRed.isChecked()) {
            double price = getSelectedActivity().getPrice();
            double balance = redPacket.getBalance();
            double limit = redPacket.getIimitlMoney();
            if(balance > limit) {
                balance = limit;
            }

            // 取余额和价格最小值
            redMoney = balance < price ? balance : price;
        }

        return redMoney;
    }

    @OnClick({R.id.btn_close, R.id.btn_pay})
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // A channel is required only when money remains to pay; an order fully covered by
                // the red packet proceeds without one.
                if(getOrderMoney() > 0 && layPayment.getCheckedPayment() == null) {
                    ToastUtils.showShort(getContext(), "请选择支付方式");
                    return;
                }

                // The loading dialog stays up until a later step in the order or payment chain
                // hides it.
                showLoading();
                createOrder();

                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        ChargeActivity activity = getSelectedActivity();

        // Sends the selected batch id and the current deduction. The returned order's type picks
        // the path: 0 goes straight to payment, and any other value goes through confirmOrder,
        // which then requests creation again.
        RechargeApi.createRechargeOrder(getContext(), String.valueOf(activity.getBatchId()), getRedPacketMoney(), new SimpleCallback<Order>() {
            @Override
            public void onSuccess(@Nullable Order result, @Nullable HttpResponse error) {
                super.onSuccess(result, error);
                if(result != null) {
                    if (result.getType() == 0) {
                        startPayment(result);
                    } else {
                        confirmOrder(result);
                    }
                } else {
                    // A null order without a failure only hides the loading dialog and shows no
                    // message.
                    hideLoading();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, @Nullable HttpResponse error) {
                super.onFailure(errorCode, msg, error);
                hideLoading();
                ToastUtils.showShort(getContext(), "" +  msg);
            }
        });
    }

    /**
     * 确认订单
     */
    private void confirmOrder(Order order) {
        // The returned detail is ignored; success only calls createOrder again for the same
        // selection.
        OrderApi.loadOrderDetail(getContext(), order.getOrderId(), new SimpleCallback<Order>() {
            @Override
            public void onSuccess(@Nullable Order result, @Nullable HttpResponse error) {
                super.onSuccess(result, error);
                createOrder();
            }

            @Override
            public void onFailure(int errorCode, String msg, @Nullable HttpResponse error) {
                super.onFailure(errorCode, msg, error);
                hideLoading();
                ToastUtils.showShort(getContext(), "" +  msg);
            }
        });
    }

    private void startPayment(Order order) {
        orderId = order.getOrderId();

        // When the deduction covers the whole price, no channel is sent, and the success branch
        // treats the order as paid without launching a payment.
        String payChannel = null;
        if(getOrderMoney() > 0) {
            payChannel = layPayment.getCheckedPayment();
        }

        final String checkedPayment = payChannel;
        OrderApi.confirmOrder(getContext(), order.getOrderId(), payChannel, new SimpleCallback<JSONObject>() {
            @Override
            public void onSuccess(@Nullable JSONObject result, @Nullable HttpResponse error) {
                super.onSuccess(result, error);
                if(checkedPayment != null) {
                    if (result != null && result.containsKey("payInfo")) {
                        PayInfo payInfo = JSONUtils.castObject(result.get("payInfo"), PayInfo.class);

                        // PayLauncher needs an Activity. With a non-Activity context or a missing
                        // payInfo, the flow ends with only the loading dialog hidden.
                        if(payInfo != null && mContext instanceof Activity) {
                            PayLauncher.pay((Activity) mContext, checkedPayment, PayMethods.getPayPayload(payInfo, checkedPayment), payCallback);
                        }
                    }
                }  else { // 充值金额不大于红包金额
                    // Sends the zero-payment case into the same polling path as a completed
                    // payment. Returning skips hideLoading, so the loading dialog stays up during
                    // polling.
                    payCallback.onSuccess(null, "");
                    return;
                }

                hideLoading();
            }

            @Override
            public void onFailure(int errorCode, String msg, @Nullable HttpResponse error) {
                super.onFailure(errorCode, msg, error);
                showChargeFailure();
            }
        });
    }

    /**
     * 支付回调
     */
    private PayCallback payCallback = new PayCallback() {
        // Both a reported success and a tip are settled by polling the order's status from the
        // server rather than being taken as final.
        @Override
        public void onSuccess(String channel, String extraInfo) {
            showLoading();
            pollOrderStatus();
        }

        @Override
        public void onTip(String channel, String extraInfo) {
            showLoading();
            pollOrderStatus();
        }

        @Override
        public void onFailure(String channel, String extraInfo) {
            showChargeFailure();
        }

        @Override
        public void onCancel(String channel) {
            // Cancelling only hides the loading dialog and leaves the purchase page showing, so
            // the user can press pay again.
            hideLoading();
        }
    };

    /**
     * 轮询查询订单状态
     */
    private void pollOrderStatus() {
        OrderApi.loadOrderDetail(getContext(), orderId, new SimpleCallback<Order>() {
            @Override
            public void onSuccess(Order result, HttpResponse error) {
                if(result == null) {
                    showChargeFailure();
                    return;
                }
                // Status "3" re-runs the same query after 3000 ms on viewFlipper's handler,
                // repeating until the status changes. Status "4" shows success. Any other status,
                // a null order or a failed request shows failure.
                if("3".equals(result.getOrderStatus())) {
                    viewFlipper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pollOrderStatus();
                        }
                    }, 3000);
                } else if("4".equals(result.getOrderStatus())) {
                    showChargeSuccess();
                } else {
                    showChargeFailure();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, HttpResponse error) {
                showChargeFailure();
            }
        });
    }

    /** 充值成功 */
    private void showChargeSuccess() {
        hideLoading();
        ivChargeStatus.setImageResource(R.mipmap.charge_success);
        tvChargeInfo.setText("充值成功");
        tvChargeInfo.setTextColor(DensityUtils.getColor(getContext(), R.color.app_orange));
        // Moves from the purchase page to the result page. Success and failure share that page and
        // differ only in image, text and colour.
        viewFlipper.showNext();

        // The refresh event is posted only on the success path.
        EventBusHelper.post2(new EventMessages.RefreshCardEvent());
    }

    /** 充值失败 */
    private void showChargeFailure() {
        hideLoading();
        ivChargeStatus.setImageResource(R.mipmap.charge_failure);
        tvChargeInfo.setText("充值失败");
        tvChargeInfo.setTextColor(DensityUtils.getColor(getContext(), R.color.app_gray));
        viewFlipper.showNext();
    }

    /**
     * The first call creates the progress dialog; later calls re-show the same instance.
     */
    private void showLoading() {
        if(loadingDialog == null) {
            loadingDialog = ProgressUtils.showProgressDialog(getContext());
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
