/*
 * List adapter for red packet history rows. getView takes the ViewHolder of a recycled row from
 * its tag, or inflates a new row, then writes the summary, the creation date as yyyy-MM-dd and a
 * signed, colored amount.
 */
package com.brivezo.ui.bonus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.red.RedPacketOrder;

import unnamed.BaseListAdapter;
import unnamed.NumberUtil;
import unnamed.TimeUtils;

/**
 * 红包收支记录
 */
class BonusOrderAdapter extends BaseListAdapter<RedPacketOrder> {

    BonusOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its holder stored in the tag, so recycled rows skip
        // both inflation and view lookup.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_red_packet_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RedPacketOrder bonus = getItem(position);

        holder.tvInfo.setText(bonus.getSummary());
        holder.tvTime.setText(TimeUtils.formatTime(bonus.getCreateTimeLong(), "yyyy-MM-dd"));

        String money;
        // A negative amount is shown in gray, and if the formatted text lacks a minus one is
        // prepended. Zero and positive amounts are shown in orange with a plus, so zero shows as
        // "+" followed by the formatted zero.
        if(bonus.getChangeMoney() < 0){
            money = NumberUtil.formatDecimal(bonus.getChangeMoney(), 2);
            if(!money.contains("-")){
                money = "-" + money;
            }
            holder.tvMoney.setTextColor(color(R.color.text_gray_lighter));
        }else{
            holder.tvMoney.setTextColor(color(R.color.app_orange));
            money = NumberUtil.formatDecimal(bonus.getChangeMoney(), 2);
            if(!money.contains("+")){
                money = "+" + money;
            }
        }
        holder.tvMoney.setText(money);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.tv_money) TextView tvMoney;
        @BindView(R.id.tv_info) TextView tvInfo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Bold is set once when the holder is created, and recycled rows keep it.
            tvMoney.getPaint().setFakeBoldText(true);
        }
    }
}
