/*
 * Shows a summary of a pay order as four text lines: movie name, cinema name, hall plus seats, and
 * the show time with optional screen type and language. Every constructor calls init, which
 * inflates the layout into this view and binds the four TextView fields to its children. The
 * caller then passes a PayOrderExtra to bindOrderInfo, which only reads from it and writes text
 * into those fields, so it must not run before construction has finished.
 */
package com.brivezo.widget.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.extras.PayOrderExtra;
import com.brivezo.model.helper.ModelHelper;

import java.util.Calendar;

import unnamed.TimeUtils;

/**
 * 订单信息
 *
 */
public class PayOrderInfoLayout extends RelativeLayout {

    @BindView(R.id.tv_movie_name)
    TextView tvMovieName;
    @BindView(R.id.tv_plan_info)
    TextView tvPlanInfo;
    @BindView(R.id.tv_cinema_name)
    TextView tvCinemaName;
    @BindView(R.id.tv_seat_info)
    TextView tvSeatInfo;

    public PayOrderInfoLayout(Context context) {
        super(context);
        init(context);
    }

    public PayOrderInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayOrderInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes this view the parent of the layout's children. The
     * bind call must come after it, because the views are looked up among those inflated children.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pay_order_info, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * 绑定订单信息
     */
    public void bindOrderInfo(@NonNull PayOrderExtra extra){
        // Each getter's value is written straight into its TextView, so a null name shows as empty
        // text.
        tvMovieName.setText(extra.getMovieName());

        tvCinemaName.setText(extra.getCinemaName());

        // Hall name, one space, then the seats as formatted by ModelHelper with "、" as the
        // separator.
        tvSeatInfo.setText(new StringBuilder()
                .append(extra.getHallName())
                .append(" ")
                .append(ModelHelper.formatSeatInfo(extra.getSeatInfo(), "、")));

        // 银幕类型、语言
        String screenType = extra.getScreenType();
        String language = extra.getLanguage();
        long planTimeLong = extra.getPlanTimeLong();

        // 放映时间
        Calendar planTime = Calendar.getInstance();
        planTime.setTimeInMillis(planTimeLong);
        // Builds the show-time line as the date pattern "yyyy-MM-dd ", then a weekday label, then
        // "HH:mm", each computed from the same millisecond value.
        StringBuilder builder = new StringBuilder();
        builder.append(TimeUtils.formatTime(planTimeLong, "yyyy-MM-dd "));
        // Labels are ordered Sunday first, and each ends in a space so the time is not joined to
        // the weekday.
        String[] weeks = new String[]{"周日 ", "周一 ", "周二 ", "周三 ", "周四 ", "周五 ", "周六 "};
        builder.append(TimeUtils.getWeekdayName(planTimeLong, weeks));
        builder.append(TimeUtils.formatTime(planTimeLong, "HH:mm"));
        // The full-width parentheses are added only when at least one of the two values is
        // non-empty. Screen type "3D" alone gives "（3D ）" with a trailing space, and language
        // alone gives "（国语）".
        if (!TextUtils.isEmpty(screenType) || !TextUtils.isEmpty(language)) {
            builder.append("（");
            if (!TextUtils.isEmpty(screenType)) {
                builder.append(screenType).append(" ");
            }
            if (!TextUtils.isEmpty(language)) {
                builder.append(language);
            }
            builder.append("）");
        }
        tvPlanInfo.setText(builder);

    }
}
