package com.brivezo.ui.cinephileCard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.order.CardOrder;
import com.brivezo.widget.flat.FlatButton;

import unnamed.TimeUtils;
import unnamed.BaseListAdapter;
import unnamed.ActivityLauncher;
import unnamed.DensityUtils;

/**
 * Card order list with one extra record row at the top, shown only when there are orders.
 */
public class CinephileCardAdapter extends BaseListAdapter<CardOrder> {

    public CinephileCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // With no orders even the top record row is hidden. Otherwise the count includes it, e.g.
        // 3 orders give 4 rows.
        if (count == 0) {
            return 0;
        } else {
            //顶部额外展示一行记录视图
            return count + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the record row (type 0), and every other position is an order row (type
        // 1). getViewTypeCount must stay 2 so convertView always matches the type.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = View.inflate(mContext, R.layout.adapter_cinephile_card_record, null);
            } else {
                convertView = View.inflate(mContext, R.layout.adapter_cinephile_card, null);
                // Only order rows carry a Holder tag. The record row has none.
                convertView.setTag(new Holder(convertView));
            }
        }


        if (type == 1) {
            Holder holder = (Holder) convertView.getTag();
            // Subtract 1 to skip the record row. Position 1 maps to order 0.
            final CardOrder order = getItem(position - 1);
            holder.tvTime.setText(TimeUtils.formatTime(order.getCreateTimeLong(), "yyyy年MM月dd日 HH:mm"));
            holder.tvInfo.setText(order.getSummary());

            int status = order.getOrderStatus();
            // Only status 1 can be paid. The button gets the order as its tag for
            // payClickListener.
            if (status == 1) {
                holder.btnCommit.setStyle(R.style.Widget_Flat_Yellow_dp2);
                holder.btnCommit.setText("立即支付");
                holder.btnCommit.setTag(order);
                holder.btnCommit.setOnClickListener(payClickListener);
                holder.btnCommit.setEnabled(true);
            } else {
                holder.btnCommit.setStyle(R.style.Widget_Flat_White);
                // Tag and listener are cleared so a recycled row can't pay for an earlier order.
                // Statuses 4, 3, 10 and 9 have their own labels, and any other status shows as
                // cancelled.
                holder.btnCommit.setEnabled(false);
                holder.btnCommit.setTag(null);
                holder.btnCommit.setOnClickListener(null);
                holder.btnCommit.setTextColor(DensityUtils.getColor(mContext, R.color.app_gray));
                if(status==4){
                    holder.btnCommit.setText("已出卡");
                } else if(status==3){
                    holder.btnCommit.setText("出卡中");
                } else if(status==10){//已超时
                    holder.btnCommit.setText("超时未支付");
                } else if(status==9){//已退款
                    holder.btnCommit.setText("已退款");
                } else{//已取消
                    holder.btnCommit.setText("已取消");
                }
            }
        }
        return convertView;
    }


    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The order is read from the tag that getView set only for status 1.
            CardOrder order = (CardOrder) v.getTag();
            ActivityLauncher.openPayPage(mContext, order.getOrderId());
        }
    };

    public static class Holder {
        @BindView(R.id.tv_time)
        public TextView  tvTime;
        @BindView(R.id.tv_info)
        public TextView  tvInfo;
        @BindView(R.id.btn_commit)
        public FlatButton btnCommit;

        Holder(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
