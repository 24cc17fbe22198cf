/*
 * Renders each Order as a row showing total, showtime, movie poster and name, cinema name and a
 * grade button, and sends taps either to the cinema's showtimes or to the order's detail. getView
 * reuses rows through a tagged ViewHolder and calls bindItem, which resets each view it does not
 * fill so a recycled row never keeps an earlier order's data. Each clickable view stores its model
 * under tag R.id.first and uses this adapter as its listener, so onClick picks the tag by view id.
 * markRelatedOrders flags orders for the same movie and refreshes only when something changed.
 */
package com.brivezo.ui.account.orderList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.model.order.Order;
import com.brivezo.widget.flat.FlatButton;

import java.util.Locale;

import unnamed.ActivityLauncher;
import unnamed.BaseListAdapter;
import unnamed.NumberUtil;
import unnamed.TimeUtils;

class TicketOrderAdapter extends BaseListAdapter<Order> implements View.OnClickListener {

    TicketOrderAdapter(Context context) {
        super(context);
    }

    /**
     * Compares each order's movie with the given order's movie using equals. Orders without a
     * movie are skipped, and ones already flagged are left alone, so isChanged turns true only for
     * new flags. Example: of three orders, two share the event's movie and one of those is already
     * flagged; only one flag is set and the list redraws once.
     */
    void markRelatedOrders(@NonNull Order currentOrder) {
        boolean isChanged = false;
        for (Order order : getData()) {
            Movie movie = ModelHelper.getOrderMovie(order);
            if (movie != null
                    && movie.equals(ModelHelper.getOrderMovie(currentOrder))
                    && !order.isRelationType()) {
                order.setRelationType(true);
                isChanged = true;
            }
        }
        // Skipping the refresh when nothing changed avoids redrawing the whole list on every
        // event.
        if (isChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates the layout and keeps its holder in the untagged slot;
        // recycled rows fetch the holder back from there.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order order = getItem(position);
        bindItem(holder, order);
        // The order goes in the R.id.first slot, separate from the holder tag, so that a tap on
        // the row can find it in onClick's default branch.
        convertView.setTag(R.id.first, order);
        convertView.setOnClickListener(this);
        return convertView;
    }

    private void bindItem(ViewHolder holder, Order order) {
        // Every branch below assigns this flag, so the starting value never decides the outcome.
        boolean showGrade = true;

        // %s takes the money value as it is and %d the ticket count; money 70 and count 2 give
        // 总价：70元/2张.
        holder.tvOrderMoney.setText(String.format(Locale.getDefault(),
                "总价：%s元/%d张", order.getMoney(), order.getCount()));

        MoviePlan plan = order.getPlan();
        if (plan != null) {
            long seconds = plan.getPlanTimeLong();
            holder.tvPlanTime.setText(TimeUtils.formatTime(seconds, "yyyy-MM-dd HH:mm"));

            // 电影
            Movie movie = order.getPlan().getMovie();
            if (movie != null) {
                holder.tvMovieName.setText(movie.getMovieName());
                String url = ModelHelper.getMovieVerticalPoster(movie);
                loadImage(holder.ivMoviePoster, url);
                // 场次放映结束后隐藏评分按钮
                int movieLength = NumberUtil.parseInt(movie.getMovieLength());
                // The showtime plus the parsed length times 60*1000 is compared with the current
                // clock, and the button is hidden once that sum is not later; a length of 120 adds
                // 7,200,000.
                if (seconds + movieLength * 60 * 1000 <= System.currentTimeMillis()) {
                    showGrade = false;
                } else {
                    showGrade = true;
                }
            } else {
                // Clearing the poster and name keeps a recycled row from showing another order's
                // movie.
                holder.ivMoviePoster.setImageBitmap(null);
                holder.tvMovieName.setText(null);
                showGrade = false;
            }

            // 影院
            Cinema cinema = plan.getCinema();
            if (cinema != null) {
                holder.tvCinemaName.setText(cinema.getCinemaName());
                holder.layCinemaName.setTag(R.id.first, cinema);
                holder.layCinemaName.setOnClickListener(this);
            } else {
                holder.tvCinemaName.setText(null);
                holder.layCinemaName.setTag(R.id.first, null);
                holder.layCinemaName.setOnClickListener(null);
                // setOnClickListener(null) alone leaves the view clickable, so clickability is
                // turned off too; setOnClickListener in the other branch makes it clickable again.
                holder.layCinemaName.setClickable(false);
            }

        } else {
            holder.tvPlanTime.setText(null);
            holder.tvMovieName.setText(null);
            holder.ivMoviePoster.setImageBitmap(null);
            holder.tvCinemaName.setText(null);
            holder.layCinemaName.setTag(R.id.first, null);
            holder.layCinemaName.setOnClickListener(null);
            holder.layCinemaName.setClickable(false);
            showGrade = false;
        }
        if (showGrade) {
            holder.btnGrade.setVisibility(View.VISIBLE);
        } else {
            holder.btnGrade.setVisibility(View.GONE);
        }
        // The button is tagged and wired even when hidden; its id falls to onClick's default
        // branch, which opens the order detail just as a row tap does.
        holder.btnGrade.setTag(R.id.first, order);
        holder.btnGrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the cinema area has its own case; the row and the grade button both carry the Order
        // tag.
        switch (view.getId()) {
            case R.id.lay_cinema_name:
                Cinema cinema = (Cinema) view.getTag(R.id.first);
                // Only the cinema is supplied; the other two arguments are null and an empty
                // string.
                ActivityLauncher.openMoviePlan(mContext, null, cinema, "");
                break;

            default:
                Order order = (Order) view.getTag(R.id.first);
                ActivityLauncher.openOrderDetail(mContext, order);
                break;
        }
    }

    /**
     * Holds one row's views, filled by ButterKnife when it is constructed and reused for every
     * order that row later shows.
     */
    static class ViewHolder {
        @BindView(R.id.tv_cinema_name)
        TextView tvCinemaName;
        @BindView(R.id.lay_cinema_name)
        RelativeLayout layCinemaName;
        @BindView(R.id.btn_grade)
        FlatButton btnGrade;
        @BindView(R.id.iv_movie_poster)
        ImageView ivMoviePoster;
        @BindView(R.id.tv_movie_name)
        TextView tvMovieName;
        @BindView(R.id.tv_plan_time)
        TextView tvPlanTime;
        @BindView(R.id.tv_order_money)
        TextView tvOrderMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
