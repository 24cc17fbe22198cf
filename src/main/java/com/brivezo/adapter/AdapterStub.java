/*
 * Renders OrderStub items as fixed-size ticket-stub cards in a list. The constructor works out the
 * card and poster sizes once from the screen height. getView applies those sizes to each row it
 * inflates, then fills the row through bindStub. The user's avatar is fetched once and cached as a
 * circular drawable that all rows share. Taps on a row's change-poster view reach the registered
 * PosterClickListener with that row's position, which getView stores as the view's tag.
 */
package com.brivezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.core.R;
import com.brivezo.model.OrderStub;

import java.util.Calendar;

import unnamed.AccountManager;
import unnamed.BaseListAdapter;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageSize;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.ViewInflater;

public class AdapterStub extends BaseListAdapter<OrderStub> {
    /**
     * Indexed directly by Calendar.MONTH, which runs from 0 for January to 11 for December, so no
     * offset is needed.
     */
    private static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    private final int width;
    private final int height;
    private final int posterHeight;
    private final Typeface typeface;
    private ImageSize imageSize;
    private PosterClickListener listener;
    /**
     * Null until the first avatar load completes; until then every loadAvatar call starts another
     * load, because only the completion callback fills it.
     */
    private RoundedBitmapDrawable roundedAvatar;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The Integer cast relies on getView tagging viewChangePoster with the row
                // position before attaching this listener.
                listener.onChangePoster((Integer) v.getTag());
            }
        }
    };

    public AdapterStub(Context context) {
        super(context);

        // Example: a 1920 px screen, a 72 px status bar and dp140 at 420 px give height 1428.
        // Width is then 1428 * 600 / 1000 = 856, and posterHeight is 856 - 150 = 706 when dp50 is
        // 150 px. The square load size is min(706, 640) = 640.
        height = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext) - dimen2px(R.dimen.dp140);
        width = height * 600 / 1000;
        posterHeight = width - dimen2px(R.dimen.dp50);
        typeface = Typeface.createFromAsset(context.getAssets(), "monbaiti.ttf");

        int w = Math.min(posterHeight, 640);
        imageSize = new ImageSize(w, w);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            // Size and typefaces are applied only when a row is inflated; recycled views keep
            // them, so bindStub only sets content.
            view = ViewInflater.inflate(mContext, com.brivezo.cinephile.R.layout.adapter_stub);
            view.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
            holder = new ViewHolder(view);
            // reset height
            holder.ivPoster.getLayoutParams().height = posterHeight;
            holder.tvPlanYear.setTypeface(typeface);
            holder.tvPlanMonth.setTypeface(typeface);
            holder.tvPlanDay.setTypeface(typeface);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        OrderStub stub = getItem(position);
        bindStub(holder, stub);

        // Set on every call, recycled or not, so the tag matches the position the row now shows.
        holder.viewChangePoster.setTag(position);
        holder.viewChangePoster.setOnClickListener(clickListener);
        return view;
    }

    private void bindStub(final ViewHolder holder, OrderStub stub) {
        holder.tvMovieName.setText(stub.getMovieName());

        // image
        loadImage(holder.ivPoster, stub.getPosterPath(), imageSize.width, imageSize.height);

        // cinema
        holder.tvCinemaName.setText(stub.getCinemaName());

        // what I think
        holder.tvContent.setText(stub.getCommentContent());

        // number
        holder.tvPageNo.setText(strings(com.brivezo.cinephile.R.string.stub_movie_page_symbol, stub.getNum()));

        // plan time
        long planTime = stub.getPlanTimeLong();
        // planTime is epoch milliseconds, read through a Calendar in the device's default time
        // zone, so the shown date follows that zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(planTime);
        holder.tvPlanYear.setText("" + c.get(Calendar.YEAR));
        holder.tvPlanMonth.setText(MONTH_NAMES[c.get(Calendar.MONTH)]);
        // The "%02d" pattern pads single-digit days, so the 7th shows as "07".
        holder.tvPlanDay.setText(strings("%02d", c.get(Calendar.DATE)));

        // avatar
        loadAvatar(holder.ivAvatar);

        // seats
        String seats = stub.getSeatInfo();
        if (!StringUtils.isEmpty(seats)) {
            // Each fullwidth comma (U+FF0C) becomes two spaces, so "A1，A2" reads "A1  A2"; the
            // replace is skipped when isEmpty reports no seats.
            seats = seats.replace("\uff0c", "  ");
        }
        holder.tvSeatInfo.setText(seats);
    }

    private void loadAvatar(final ImageView avatar){
        // The first call starts an asynchronous load and sets the ImageView only in its callback;
        // later calls reuse the cached circular drawable at once.
        if(roundedAvatar == null) {
            ImageLoader.getInstance().load(mContext, AccountManager.getUserAvatar(), new ImageLoadListener() {
                @Override
                public void onLoadComplete(Uri imageUri, Bitmap loadedImage) {
                    super.onLoadComplete(imageUri, loadedImage);

                    roundedAvatar = RoundedBitmapDrawableFactory.create(mContext.getResources(), loadedImage);
                    roundedAvatar.setCircular(true);
                    avatar.setImageDrawable(roundedAvatar);
                }
            });
        } else {
            avatar.setImageDrawable(roundedAvatar);
        }
    }

    /**
     * ButterKnife fills these fields from the inflated adapter_stub layout when the holder is
     * constructed.
     */
    public static class ViewHolder {
        @BindView(com.brivezo.cinephile.R.id.iv_poster)
        public ImageView ivPoster;
        @BindView(com.brivezo.cinephile.R.id.tv_page_no)
        public TextView tvPageNo;
        @BindView(com.brivezo.cinephile.R.id.tv_movie_name)
        public TextView tvMovieName;
        @BindView(com.brivezo.cinephile.R.id.tv_cinema_name)
        public TextView tvCinemaName;
        @BindView(com.brivezo.cinephile.R.id.tv_content)
        public TextView tvContent;
        @BindView(com.brivezo.cinephile.R.id.tv_plan_year)
        public TextView tvPlanYear;
        @BindView(com.brivezo.cinephile.R.id.tv_plan_month)
        public TextView tvPlanMonth;
        @BindView(com.brivezo.cinephile.R.id.tv_plan_day)
        public TextView tvPlanDay;
        @BindView(com.brivezo.cinephile.R.id.view_change_poster)
        public View viewChangePoster;
        @BindView(com.brivezo.cinephile.R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(com.brivezo.cinephile.R.id.tv_seat_info)
        public TextView tvSeatInfo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface PosterClickListener {

        void onChangePoster(int pos);
    }

    public void setListener(PosterClickListener listener) {
        this.listener = listener;
    }
}
