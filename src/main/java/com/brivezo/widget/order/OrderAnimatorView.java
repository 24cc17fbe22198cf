/*
 * Hosts an inflated layout that switches between two sections: a confirm section driven by an
 * OrderConfirmView animation, and a failure section with a button for choosing seats again.
 * ButterKnife fills the view fields after inflation, and this view then registers itself as the
 * confirm view's animation-end listener so it can update the status text when an animation
 * finishes. Callers pick a state with the show methods and receive button presses through the
 * listener given to setIOrderConfirmListener.
 */
package com.brivezo.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;

public class OrderAnimatorView extends FrameLayout implements OrderConfirmView.AnimationEndListener {

    @BindView(R.id.view_order_confirm)
    OrderConfirmView viewOrderConfirm;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.lay_order_confirm)
    LinearLayout layOrderConfirm;
    @BindView(R.id.lay_order_failed)
    RelativeLayout layOrderFailed;
    @BindView(R.id.tv_order_failed)
    TextView tvOrderFailed;
    
    private ReChooseSeatListener reChooseSeatListener;

    public OrderAnimatorView(Context context) {
        super(context);
        init(context);
    }

    public OrderAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before binding; attachToRoot true places the layout's children
        // directly under this FrameLayout, which the bind call below searches.
        LayoutInflater.from(context).inflate(R.layout.layout_pay_animator, this, true);

        ButterKnife.bind(this, this);

        // This reads a bound field, so it must run after ButterKnife.bind.
        viewOrderConfirm.setIOnOrderAnimationListener(this);
    }

    public OrderConfirmView getOrderConfirmView(){
        return viewOrderConfirm;
    }

    /**
     * 显示出票中
     */
    public void showProgressState(){
        layOrderConfirm.setVisibility(VISIBLE);
        layOrderFailed.setVisibility(GONE);
        // The confirm view receives 0 here and 1 for success; onAnimateEnd reacts only to 1.
        viewOrderConfirm.animatedWithState(0);

        tvOrderStatus.setText("出票中");
    }

    /**
     * 显示出票成功
     */
    public void showSucceedState(){
        layOrderConfirm.setVisibility(VISIBLE);
        layOrderFailed.setVisibility(GONE);
        viewOrderConfirm.animatedWithState(1);

        tvOrderStatus.setText("出票成功");
    }

    /**
     * 显示出票失败
     */
    public void showFailedState(){
        // Unlike the other two states, this starts no animation and leaves the status text
        // unchanged.
        layOrderConfirm.setVisibility(GONE);
        layOrderFailed.setVisibility(VISIBLE);
    }
    
    @OnClick(R.id.btn_re_choose_seat)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_re_choose_seat:
                // Presses are dropped when no listener has been set.
                if(reChooseSeatListener != null){
                    reChooseSeatListener.onReChooseSeat();
                }
                break;
            default:
                break;
        }
    }

    public void setIOrderConfirmListener(ReChooseSeatListener reChooseSeatListener){
        this.reChooseSeatListener = reChooseSeatListener;
    }

    @Override
    public void onAnimateEnd(int currentState) {
        // After the success animation ends the success text is set again; any other state keeps
        // the text written by the show method.
        if (currentState == 1){
            tvOrderStatus.setText("出票成功");
        }
    }

    public interface ReChooseSeatListener{
        void onReChooseSeat();
    }
}
