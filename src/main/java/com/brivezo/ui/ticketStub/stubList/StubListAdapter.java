/*
 * Supplies the card views for a list of OrderStub items. On first inflate, getView sizes a card
 * from the screen height and caches its ViewHolder in the view tag; then bindStub fills the movie,
 * poster, cinema, comment, date, user and seat fields for the current position. A tap on a card's
 * change-poster view reports that card's position to the listener set through
 * setPosterChangeListener, if one is set. The card size, poster height and date font are worked
 * out once in the constructor and shared by every card.
 */
package com.brivezo.ui.ticketStub.stubList;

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
import unnamed.DeviceUtil;
import unnamed.DensityUtils;
import unnamed.UserSession;

class StubListAdapter extends BaseListAdapter<OrderStub> implements View.OnClickListener {
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so a plan time in March (MONTH 2) shows
     * "March".
     */
    private static final String[] monthNames = {"January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"};

    private final Typeface typeface;

    private final int height;
    private final int width;
    private final int posterHeight;

    private OnPosterChangeListener posterChangeListener;

    StubListAdapter(Context context) {
        super(context);

        // Card height is the screen height less the status bar and 140dp; width is 60% of that,
        // and the poster height is the width less 50dp. Example: screen 1920px, status bar 72px
        // and 140dp coming to 420px give height 1428. Width is then 1428*600/1000=856, since
        // integer division drops the .8, and if 50dp is 150px the poster is 706.
        this.height = DeviceUtil.getScreenHeight(mContext)
           - DeviceUtil.getStatusBarHeight(mContext)
           - DensityUtils.dp2px(context, 140.0F);
        this.width = height * 600 / 1000;
        this.posterHeight = width - DensityUtils.dp2px(context, 50.0F);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "monbaiti.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Sizing, fonts and the holder tag are set only on a fresh inflate; recycled views already
        // carry them.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_stub, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
                    height, Gravity.CENTER);
            params.topMargin = DensityUtils.dp2px(mContext, 20.0F);
            convertView.setLayoutParams(params);

            holder = new ViewHolder(convertView);
            holder.ivPoster.getLayoutParams().height = posterHeight;
            holder.tvPlanYear.setTypeface(typeface);
            holder.tvPlanMonth.setTypeface(typeface);
            holder.tvPlanDay.setTypeface(typeface);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        bindStub(holder, getItem(position));

        // The tag is reset on every bind because a recycled view may now show a different
        // position; onClick reads it back.
        holder.viewChangePoster.setTag(position);
        holder.viewChangePoster.setOnClickListener(this);

        return convertView;
    }

    private void bindStub(ViewHolder holder, OrderStub item) {
        // 电影名称
        holder.tvMovieName.setText(item.getMovieName());
        // 海报图片
        loadImage(holder.ivPoster, item.getPosterPath());
        // 影院
        holder.tvCinemaName.setText(item.getCinemaName());
        // 点评文字
        String postscript = item.getCommentContent();
        // When the text has line breaks, each line gets its own indent of two ideographic spaces.
        // split drops trailing empty pieces, so "a\nb\n" becomes two indented lines joined by one
        // newline.
        if(!TextUtils.isEmpty(postscript) && postscript.contains("\n")){
            StringBuilder contentBuild = new StringBuilder();
            String[] texts = postscript.split("\n");
            for (int i = 0; i < texts.length; i++) {
                contentBuild.append("　　");
                contentBuild.append(texts[i]);
                if(i<texts.length-1){
                    contentBuild.append("\n");
                }
            }
            postscript = contentBuild.toString();
        }else{
            // Without a break the whole text is indented once; null text leaves just the indent.
            postscript = "　　" + (postscript == null ? "" : postscript);
        }
        holder.tvContent.setText(postscript);
        // 场次日期
        long planTime = item.getPlanTimeLong();
        // Calendar.getInstance uses the device's default time zone, so the shown date follows the
        // phone's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(planTime);

        holder.tvPlanYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        holder.tvPlanMonth.setText(monthNames[calendar.get(Calendar.MONTH)]);
        holder.tvPlanDay.setText(strings("%02d", calendar.get(Calendar.DATE)));
        // 用户名
        holder.tvUserName.setText(UserSession.getNickName());

        // Logo view and text are made fully transparent on every bind, recycled views included.
        holder.imageViewLogo.setAlpha(0);
        holder.tvLogo.setAlpha(0);

        String seatInfo = item.getSeatInfo();
        if (!TextUtils.isEmpty(seatInfo)) {
            // Full-width commas become two spaces; empty or null seat text is set unchanged.
            seatInfo = seatInfo.replace("，", "  ");
        }
        holder.tvSeatInfo.setText(seatInfo);
    }

    @Override
    public void onClick(View v) {
        if (null != posterChangeListener) {
            // The tag holds the position stored in getView; nothing happens when no listener is
            // set.
            posterChangeListener.onPosterChange((Integer) v.getTag());
        }
    }

    void setPosterChangeListener(OnPosterChangeListener changeListener) {
        this.posterChangeListener = changeListener;
    }

    interface OnPosterChangeListener {
        void onPosterChange(int position);
    }

    public static class ViewHolder {
        @BindView(R.id.iv_poster)
        ImageView ivPoster;
        @BindView(R.id.view_change_poster)
        View viewChangePoster;
        @BindView(R.id.tv_plan_day)
        TextView tvPlanDay;
        @BindView(R.id.tv_plan_month)
        TextView tvPlanMonth;
        @BindView(R.id.tv_plan_year)
        TextView tvPlanYear;
        @BindView(R.id.tv_movie_name)
        TextView tvMovieName;
        @BindView(R.id.tv_cinema_name)
        TextView tvCinemaName;
        @BindView(R.id.tv_seat_info)
        TextView tvSeatInfo;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(com.m7.imkfsdk.R.id.image_view_logo)
        View imageViewLogo;
        @BindView(R.id.tv_logo)
        TextView tvLogo;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
