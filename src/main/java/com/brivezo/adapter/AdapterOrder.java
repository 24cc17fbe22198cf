/*
 * Turns a list of Order objects into rows for an adapter-backed list. getView reuses or inflates a
 * row and keeps a ViewHolder in the row's plain tag. It fills the row through bindOrder and stores
 * the Order under the keyed tag first. The adapter is the single click listener for both whole
 * rows and the cinema area. onClick tells them apart by view id and reads the Cinema or Order back
 * from that same keyed tag. markSameMovieOrders flags the orders that share a movie with a given
 * order, and it redraws only when a flag actually changed.
 */
package com.brivezo.adapter;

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
import com.brivezo.ui.activity.ActivityOrderDetail;
import com.brivezo.widget.flat.FlatButton;

import java.util.Locale;

import unnamed.BaseListAdapter;
import unnamed.DateTimeFormatUtils;
import unnamed.Navigator;

public class AdapterOrder extends BaseListAdapter<Order> implements View.OnClickListener {

    public AdapterOrder(Context context) {
        super(context);
    }

    /**
     * Sets the relation flag on each order whose movie equals the given order's movie and that is
     * not yet flagged; orders with no movie are skipped. The given order is flagged too if it is
     * in the list. notifyDataSetChanged runs only when at least one flag changed, so a second call
     * with the same order does nothing.
     */
    public void markSameMovieOrders(@NonNull Order order) {
        boolean isMark = false;
        for (Order o : getData()) {
            Movie movie = ModelHelper.getOrderMovie(o);
            if (movie != null
                    && movie.equals(ModelHelper.getOrderMovie(order))
                    && !o.isRelationType()) {
                o.setRelationType(true);
                isMark = true;
            }
        }

        if (isMark) {
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its holder stored in the plain tag only
        // when no convertView is supplied; otherwise the holder is read back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order order = getItem(position);

        bindOrder(holder, order);

        // The Order goes under a keyed tag, separate from the holder tag, so onClick's default
        // branch can recover it for this row.
        convertView.setTag(com.brivezo.core.R.id.first, order);
        convertView.setOnClickListener(this);
        return convertView;
    }

	private void bindOrder(ViewHolder holder, Order order) {

        // Money is formatted with %s and count with %d; for example, money 35 and count 2 give
        // 总价：35元/2张.
        holder.tvOrderMoney.setText(String.format(Locale.getDefault(), "总价：%s元/%d张",
                order.getMoney(), order.getCount()));

        MoviePlan plan = order.getPlan();
        // Every field is reset when the plan, movie or cinema is missing, because a recycled row
        // would otherwise keep the previous order's values.
        if (plan != null) {
            holder.tvPlanTime.setText(DateTimeFormatUtils.format(plan.getPlanTimeLong(),
                    "yyyy-MM-dd HH:mm"));
            // 设置影片信息
            Movie movie = order.getPlan().getMovie();
            if (movie != null) {
                holder.tvMovieName.setText(movie.getMovieName());
                loadImage(holder.ivMoviePoster, ModelHelper.getMovieVerticalPoster(movie));
            } else {
                holder.tvMovieName.setText(null);
                holder.ivMoviePoster.setImageBitmap(null);
            }
            // 设置影院信息
            Cinema cinema = plan.getCinema();
            if (cinema != null) {
                holder.tvCinemaName.setText(cinema.getCinemaName());

                holder.layCinemaName.setTag(com.brivezo.core.R.id.first, cinema);
                // Cinema taps reach onClick's lay_cinema_name branch, which takes the Cinema from
                // this tag; setting this listener also makes the layout clickable again.
                holder.layCinemaName.setOnClickListener(this);
            } else {
                holder.tvCinemaName.setText(null);
                holder.layCinemaName.setTag(com.brivezo.core.R.id.first, null);
                holder.layCinemaName.setOnClickListener(null);
                // Clearing the listener with null does not turn clickability off, so it is cleared
                // explicitly here and in the no-plan branch.
                holder.layCinemaName.setClickable(false);
            }
        } else {
            holder.tvPlanTime.setText(null);
            holder.tvMovieName.setText(null);
            holder.ivMoviePoster.setImageBitmap(null);
            holder.tvCinemaName.setText(null);
            holder.layCinemaName.setTag(com.brivezo.core.R.id.first, null);
            holder.layCinemaName.setOnClickListener(null);
            holder.layCinemaName.setClickable(false);
        }

        // The grade button and join count are hidden for every order in this adapter.
        holder.btnGrade.setVisibility(View.GONE);
        holder.tvJoinCount.setVisibility(View.GONE);

    }
    
	public static class ViewHolder{
		@BindView(R.id.tv_join_count) public TextView tvJoinCount;
		@BindView(R.id.tv_plan_time) public TextView tvPlanTime;
        @BindView(R.id.btn_grade) public FlatButton btnGrade;
        @BindView(R.id.tv_cinema_name) public TextView tvCinemaName;
        @BindView(R.id.lay_cinema_name) public RelativeLayout layCinemaName;
        @BindView(R.id.iv_movie_poster) public ImageView ivMoviePoster;
        @BindView(R.id.tv_movie_name)public TextView tvMovieName;
        @BindView(R.id.tv_order_money)
        public TextView tvOrderMoney;
		
		ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

    /**
     * Dispatches by view id: only the cinema layout has its own case, and any other view, which
     * here is the row itself, opens the order detail for the Order in its keyed tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_cinema_name:
                Cinema cinema = (Cinema) v.getTag(com.brivezo.core.R.id.first);
                // The Cinema is non-null here, because bindOrder removes this listener whenever
                // the plan or cinema is missing.
                Navigator.toCinemaDetail(mContext, null, cinema, "");
                break;
            default:
                Order order = (Order) v.getTag(com.brivezo.core.R.id.first);
                mContext.startActivity(ActivityOrderDetail.createStartIntent(mContext, order));
                break;
        }
    }

}
