/*
 * Adapter for the cinema list. Each row shows a cinema's name, address and distance, a mark when
 * the user has bought tickets there, and a horizontal strip of that cinema's showtimes when any
 * are known. Showtimes arrive as one flat list through setPlans and are grouped by numeric cinema
 * id into a SparseArray that getView reads for each row. clearPlans empties the map without
 * redrawing; showCinemas calls setData right after it. Row clicks reach OnCinemaClickListener
 * through the adapter itself, with the cinema taken from the row's tag.
 */
package com.brivezo.ui.purchase.cinemaList;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ptr.rv.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.FormatUtils;
import unnamed.ListUtils;
import unnamed.LocationManager;

/**
 * @see ActivityCinemaByMovie
 */

class CinemaListAdapter extends BaseListAdapter<Cinema> implements View.OnClickListener {

    /**
     * Cinema id to that cinema's showtimes; ids must parse as int, since both writing and reading
     * go through Integer.parseInt.
     */
    private SparseArray<List<MoviePlan>> plansByCinema;
    /**
     * Cinema Click
     */
    private OnCinemaClickListener clickListener;

    CinemaListAdapter(Context context) {
        super(context);
        plansByCinema = new SparseArray<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored in their tag instead of being inflated again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_cinema_by_movie, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Cinema cinema = getItem(position);
        bindCinema(holder, cinema);

        List<MoviePlan> plans = plansByCinema.get(Integer.parseInt(cinema.getCinemaId()), null);
        // A cinema with no entry in the map hides its showtime strip entirely.
        if (plans != null) { // 有排期
            holder.rvPlan.setVisibility(View.VISIBLE);

            // A recycled row keeps its nested adapter and just swaps the data, instead of creating
            // a new adapter on every bind.
            if (holder.rvPlan.getAdapter() == null) {
                holder.rvPlan.setAdapter(new MoviePlanRVAdapter(mContext, plans));
            } else {
                MoviePlanRVAdapter rvAdapter = (MoviePlanRVAdapter) holder.rvPlan.getAdapter();
                rvAdapter.setData(plans);
            }
        } else { // 无排期
            holder.rvPlan.setVisibility(View.GONE);
        }

        return convertView;
    }

    void setPlans(List<MoviePlan> plans) {
        int size = ListUtils.size(plans);

        // Each call replaces all earlier showtimes rather than merging with them.
        plansByCinema.clear();
        for (int i = 0; i < size; i++) {
            MoviePlan plan = plans.get(i);
            Cinema cinema = plan.getCinema();
            if (cinema == null) // 过滤没有影院数据的排期
                continue;

            int cinemaId = Integer.parseInt(cinema.getCinemaId());

            // Example: plans A at cinema 7, B at cinema 3 and C at cinema 7 give {3: [B], 7: [A,
            // C]}, keeping input order within each cinema.
            if (plansByCinema.get(cinemaId, null) != null) {
                plansByCinema.get(cinemaId).add(plan);
            } else {
                List<MoviePlan> plansOfThisCinema = new ArrayList<>();
                plansOfThisCinema.add(plan);
                plansByCinema.put(cinemaId, plansOfThisCinema);
            }
        }
        // Only a non-empty list triggers a redraw; an empty or null one just clears the map.
        if (size > 0) {
            notifyDataSetChanged();
        }
    }

    void clearPlans() {
        plansByCinema.clear();
    }

    private void bindCinema(ViewHolder holder, Cinema cinema) {
        holder.tvCinemaName.setText(cinema.getCinemaName());
        holder.tvCinemaAddress.setText(cinema.getCinemaAddress());

        float distance = cinema.getDistanceMetres();
        // A negative distance means no coordinates are known. INVISIBLE rather than GONE keeps the
        // label's space in the row layout.
        if (distance < 0f || !LocationManager.hasValidLocation()) { // 若无经纬度，则不展示距离信息
            holder.tvDistance.setVisibility(View.INVISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(FormatUtils.formatDistance(distance));
        }

        if (cinema.getUserBuyTicketCount() > 0) { // 用户在该影院买过票
            holder.ivFavorMark.setVisibility(View.VISIBLE);
        } else {
            holder.ivFavorMark.setVisibility(View.GONE);
        }

        // One shared listener serves every row, so the cinema travels in the tag that onClick
        // reads back.
        holder.layRoot.setTag(R.id.first, cinema);
        holder.layRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onCinemaClick((Cinema) v.getTag(R.id.first));
        }
    }

    void setOnCinemaClickListener(OnCinemaClickListener listener) {
        this.clickListener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.iv_favor_mark)
        TextView ivFavorMark;
        @BindView(R.id.tv_cinema_name)
        TextView tvCinemaName;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.tv_cinema_address)
        TextView tvCinemaAddress;
        @BindView(R.id.rv_plan)
        HorizontalRecyclerView rvPlan;
        @BindView(R.id.lay_root)
        RelativeLayout layRoot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 点击影院
     */
    interface OnCinemaClickListener {
        /**
         * 点击具体影院
         */
        void onCinemaClick(Cinema cinema);
    }
}
