/*
 * Builds a vertical single-choice list of payment rows from PaymentConfig entries and tracks the
 * chosen row by its tag. Each row's tag is a payment-method name, and one shared click listener
 * swaps the checkbox backgrounds between the old and new rows. That listener records the tag and
 * notifies the PaymentSelectListener. configPayment rebuilds the rows and checks a preselected one
 * through the same click path, and clearCheckedPayment resets the selection without notifying.
 */
package com.brivezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivezo.cinephile.R;
import com.brivezo.model.PaymentConfig;

import java.util.List;

import unnamed.ListUtils;
import unnamed.PayMethods;

public class PaymentLayout extends LinearLayout {

    private Context mContext;

    /**
     * Holds the tag of the checked row, which is the method name set in createPaymentView, and is
     * null when nothing is checked.
     */
    private String checkedTag;

    public PaymentLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PaymentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    private PaymentSelectListener paymentListener;

    /**
     * Shared by every row and by checkIndex; clicking the row that is already checked changes
     * nothing and does not notify again.
     */
    private View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String payMethod = (String) v.getTag();
            if (!payMethod.equals(checkedTag)) {
                // The previous row is found by its tag among this layout's descendants; if it is
                // gone, only the new row is marked.
                View checkedView = findViewWithTag(checkedTag);
                if (checkedView != null) {
                    View chkPayment = checkedView.findViewById(R.id.chk_payment);
                    chkPayment.setBackgroundResource(R.drawable.shape_checkbox_payment_normal);
                }
                checkedTag = payMethod;
                View chkPayment = v.findViewById(R.id.chk_payment);
                chkPayment.setBackgroundResource(R.drawable.shape_checkbox_payment_checked);

                if (paymentListener != null) paymentListener.onPaymentSelected(payMethod);
            }

        }
    };

    interface PaymentSelectListener {
        void onPaymentSelected(String tag);
    }

    /**
     * Only the visuals and the stored tag are reset; the listener is not told.
     */
    public void clearCheckedPayment() {
        if (checkedTag != null) {
            View checkedView = findViewWithTag(checkedTag);
            if (checkedView != null) {
                View chkPayment = checkedView.findViewById(R.id.chk_payment);
                chkPayment.setBackgroundResource(R.drawable.shape_checkbox_payment_normal);
            }
        }
        checkedTag = null;
    }

    public String getCheckedPayment() {
        return checkedTag;
    }

    /**
     * Old rows and the selection are dropped first; if several configs are selected, the last one
     * wins, and checking it notifies the listener.
     */
    public void configPayment(List<PaymentConfig> payments) {
        int size = ListUtils.size(payments);

        removeAllViews();
        checkedTag = null;

        int curSelected = -1;
        for (int i = 0; i < size; i++) {
            if (payments.get(i).isSelected())
                curSelected = i;
            View paymentView = createPaymentView(payments.get(i));
            // The last row's divider is made INVISIBLE, so it still keeps its space in the layout.
            if (i == payments.size() - 1) {
                View view_common = paymentView.findViewById(R.id.divider_common);
                if (view_common != null) view_common.setVisibility(INVISIBLE);
            }
            addView(paymentView);
        }
        if (curSelected != -1) checkIndex(curSelected);
    }

    private View createPaymentView(PaymentConfig payment) {
        View paymentView = View.inflate(mContext, R.layout.layout_payment, null);
        TextView tvPayment = (TextView) paymentView.findViewById(R.id.tv_payment);
        View viewImg = paymentView.findViewById(R.id.view_payment);

        // This tag is what checkListener reads and passes to onPaymentSelected.
        paymentView.setTag(PayMethods.toPayMethodName(payment.getPayMethod()));

        // Only these two method codes get an icon and label; any other code keeps the layout's
        // defaults.
        if (payment.getPayMethod() == 57) {
            viewImg.setBackgroundResource(R.mipmap.payment_weixin);
            tvPayment.setText("微信支付");
        } else if (payment.getPayMethod() == 8) {
            viewImg.setBackgroundResource(R.mipmap.payment_alipay);
            tvPayment.setText("支付宝支付");
        }

        paymentView.setOnClickListener(checkListener);
        return paymentView;
    }

    /**
     * Indexes outside the child range are ignored; a valid index acts like a tap, so it notifies
     * the listener unless that row is already checked.
     */
    public void checkIndex(int index) {
        if (index >= 0 && index < getChildCount()) {
            View childAt = getChildAt(index);
            checkListener.onClick(childAt);
        }
    }

    public void setIPaymentLayoutListener(PaymentSelectListener l) {
        this.paymentListener = l;
    }
}
