/*
 * Renders order stubs as fixed-size cards, each showing a poster, movie, cinema, seat details,
 * comment, plan date and the current user's nickname. The constructor derives the card and poster
 * sizes from the screen once and loads a typeface once, and every recycled view reuses them.
 * getView inflates a card only when it has no recycled view, keeps a ViewHolder in the view's tag,
 * then fills it through bindStub. Taps on the poster-change area go to this adapter's onClick,
 * which reads the item position from the tapped view's tag and passes it to the listener
 * registered with setPosterClickListener.
 */
package com.brivezo.ui.homepager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.OrderStub;

import java.util.Calendar;

import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.UserSession;

class StubListAdapter extends BaseListAdapter<OrderStub> implements View.OnClickListener {
    private final Typeface typeface;
    /**
     * Card size in pixels, computed once in the constructor and applied to every newly inflated
     * card.
     */
    private final int width, height;
    private final int posterHeight;
    private PosterClickListener posterClickListener;

    StubListAdapter(Context ctx) {
        super(ctx);

        // Usable height is screen minus status bar; the card leaves 120dp of that free and is 60%
        // as wide as it is tall. Example: usable 1800px at density 3 gives height 1800 - 360 =
        // 1440 and width 864. The poster is then 864 - 150 = 714px tall.
        int realHeight = DeviceUtil.getScreenHeight(mContext) - DeviceUtil.getStatusBarHeight(mContext);
        this.height = realHeight - DensityUtils.dp2px(ctx, 120);
        this.width = this.height * 600 / 1000;

        this.posterHeight = this.width - DensityUtils.dp2px(ctx, 50);

        // One Typeface instance is shared by all cards for the year, month and day texts.
        typeface = Typeface.createFromAsset(ctx.getAssets(), "monbaiti.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Size, poster height and typefaces are set only on a fresh inflate; a recycled view
        // already carries them, along with its holder in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_stub, null);
            convertView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
            holder = new ViewHolder(convertView);
            holder.ivPoster.getLayoutParams().height = posterHeight;
            holder.tvPlanYear.setTypeface(typeface);
            holder.tvPlanMonth.setTypeface(typeface);
            holder.tvPlanDay.setTypeface(typeface);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding and click wiring happen only for a non-null item; for a null item the view is
        // returned as it was.
        if (getItem(position) != null) {
            bindStub(holder, getItem(position));

            // The position goes into the tag so that one shared listener, this adapter, can tell
            // which item was tapped.
            holder.viewChangePoster.setTag(position);
            holder.viewChangePoster.setOnClickListener(this);
        }
        return convertView;
    }

    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    private static final String[] MONTH_NAMES = new String[]{
            "January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"
    };

    private void bindStub(ViewHolder holder, OrderStub stub) {
        // 电影名
        holder.tvMovieName.setText(stub.getMovieName());
        // 海报
        loadImage(holder.ivPoster, stub.getPosterPath());
        // 影院名
        holder.tvCinemaName.setText(stub.getCinemaName());
        // 影评
        String commentSpannable;
        String comment = stub.getCommentContent();
        if (!TextUtils.isEmpty(comment) && comment.contains("\n")) {
            StringBuilder builder = new StringBuilder();
            String[] strs = comment.split("\n");
            for (int i = 0; i < strs.length; i++) {
                builder.append("　　").append(strs[i]);
                if (i < strs.length - 1) {
                    builder.append("\n");
                }
            }
            commentSpannable = builder.toString();
        } else {
            // A null comment becomes just the indent.
            commentSpannable = "　　" + (comment == null ? "" : comment);
        }
        holder.tvContent.setText(commentSpannable);

        // 时间日期
        long time = stub.getPlanTimeLong();
        // The plan time in milliseconds is broken into date fields in the device's default time
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        holder.tvPlanYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        holder.tvPlanMonth.setText(MONTH_NAMES[calendar.get(Calendar.MONTH)]);
        // The %02d pattern pads the day to two digits, so 5 shows as 05.
        holder.tvPlanDay.setText(strings("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        // 人名
        holder.tvUserName.setText(UserSession.getNickName());
        // LOGO
        holder.imageViewLogo.setAlpha(0f);
        // Both logo views are made fully transparent on every bind, so a recycled card never shows
        // them.
        holder.tvLogo.setAlpha(0f);
        // 座位信息
        String seatInfo = stub.getSeatInfo();
        // Full-width commas are replaced with two spaces; null or empty seat info goes to setText
        // unchanged.
        if (!TextUtils.isEmpty(seatInfo)) {
            seatInfo = seatInfo.replace("，", "  ");
        }
        holder.tvSeatInfo.setText(seatInfo);
    }

    @Override
    public void onClick(View v) {
        if (posterClickListener != null) {
            // The tag is the Integer set in getView; clicks are ignored while no listener is
            // registered.
            int position = (int) v.getTag();
            posterClickListener.onPosterClick(position);
        }
    }

    /**
     * Passing null turns off poster click reporting.
     */
    void setPosterClickListener(PosterClickListener posterClickListener) {
        this.posterClickListener = posterClickListener;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and stay valid until the matching
     * binding is unbound.
     */
    public static class ViewHolder {
        @BindView(R.id.iv_poster) ImageView ivPoster;
        @BindView(R.id.view_change_poster) View viewChangePoster;
        @BindView(R.id.tv_plan_day) TextView tvPlanDay;
        @BindView(R.id.tv_plan_month) TextView tvPlanMonth;
        @BindView(R.id.tv_plan_year) TextView tvPlanYear;
        @BindView(R.id.tv_movie_name) TextView tvMovieName;
        @BindView(R.id.tv_cinema_name) TextView tvCinemaName;
        @BindView(R.id.tv_seat_info) TextView tvSeatInfo;
        @BindView(R.id.tv_content) TextView tvContent;
        @BindView(com.m7.imkfsdk.R.id.image_view_logo) View imageViewLogo;
        @BindView(R.id.tv_logo) TextView tvLogo;
        @BindView(R.id.tv_user_name) TextView tvUserName;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Receives the adapter position of the item whose poster-change area was tapped.
     */
    interface PosterClickListener {
        void onPosterClick(int position);
    }
}
