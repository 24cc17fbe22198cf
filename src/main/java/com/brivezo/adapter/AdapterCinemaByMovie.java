/*
 * Lists the cinemas for one movie, and each row can show a horizontal strip of that cinema's show
 * plans. groupPlansByCinema splits a flat plan list into per-cinema lists in planGroups, keyed by
 * the cinema id parsed as an int. getView looks up each row's cinema there to show, refill or hide
 * the strip. Taps on a row go to an optional CinemaPlanClickListener with that row's Cinema.
 */
package com.brivezo.adapter;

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
import unnamed.CollectionUtils;
import unnamed.DistanceUtils;
import unnamed.LocationUtils;
import unnamed.ViewInflater;

public class AdapterCinemaByMovie extends BaseListAdapter<Cinema> implements View.OnClickListener {

    private CinemaPlanClickListener clickListener;
    /**
     * Maps an int cinema id to that cinema's plans; a cinema with no entry gets no plan strip.
     */
    private SparseArray<List<MoviePlan>> planGroups;

    public AdapterCinemaByMovie(Context context) {
        super(context);
        planGroups = new SparseArray<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = ViewInflater.inflate(mContext, R.layout.adapter_cinema_by_movie);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Cinema cinema = getItem(position);
        bindCinema(holder, cinema);
        // Integer.parseInt throws NumberFormatException for a non-numeric id, so cinema ids must
        // be decimal strings, matching the keys groupPlansByCinema stores.
        List<MoviePlan> plans = planGroups.get(Integer.parseInt(cinema.getCinemaId()), null);
        if (plans != null) {
            holder.rvPlan.setVisibility(View.VISIBLE);
            // The first time a row shows plans it gets its own AdapterRvPlan; a recycled row keeps
            // that adapter and only swaps in the new cinema's list.
            if (holder.rvPlan.getAdapter() == null) {
                holder.rvPlan.setAdapter(new AdapterRvPlan(mContext, plans));
            } else {
                ((AdapterRvPlan) holder.rvPlan.getAdapter()).setData(plans);
            }
        } else {
            holder.rvPlan.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void groupPlansByCinema(List<MoviePlan> plans) {
        int count = CollectionUtils.size(plans);
        planGroups.clear();
        // Plans keep their input order within each group. For example, plans for cinemas 12, 7, 12
        // give 12 -> [first, third] and 7 -> [second]. Plans without a cinema are skipped.
        for (int i = 0; i < count; i++) {
            MoviePlan plan = plans.get(i);

            Cinema cinema = plan.getCinema();
            if (cinema != null) {
                int cinemaId = Integer.parseInt(cinema.getCinemaId());
                if (planGroups.get(cinemaId, null) != null) {
                    planGroups.get(cinemaId).add(plan);
                } else {
                    List<MoviePlan> cinemaPlans = new ArrayList<MoviePlan>();
                    cinemaPlans.add(plan);
                    planGroups.put(cinemaId, cinemaPlans);
                }
            }
        }
        // The refresh runs only when the input held at least one plan; with zero plans the groups
        // are emptied without notifying the adapter.
        if (count > 0) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Empties the plan map without notifying, so rows pick up the change when they are next bound.
     */
    public void clearPlans() {
        planGroups.clear();
    }

    private void bindCinema(ViewHolder holder, Cinema cinema) {
        holder.tvCinemaName.setText(cinema.getCinemaName());
        holder.tvCinemaAddress.setText(cinema.getCinemaAddress());

        float distance = cinema.getDistanceMetres();
        // INVISIBLE keeps the distance view's space so the row layout does not shift; a negative
        // distance or disabled location hides it.
        if (distance < 0 || !LocationUtils.isLocationEnabled()) {
            holder.tvDistance.setVisibility(View.INVISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(DistanceUtils.formatDistance(distance));
        }
        if(cinema.getUserBuyTicketCount() > 0){
            holder.ivFavorMark.setVisibility(View.VISIBLE);
        }else{
            holder.ivFavorMark.setVisibility(View.GONE);
        }


        // The Cinema is stored under the first key so onClick can recover it from the tapped root
        // layout.
        holder.layRoot.setTag(com.brivezo.core.R.id.first, cinema);
        holder.layRoot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            Cinema dateItem = (Cinema) v.getTag(com.brivezo.core.R.id.first);
            clickListener.onCinemaSelected(dateItem);
        }
    }

    public void setClickListener(CinemaPlanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CinemaPlanClickListener {
        public void onCinemaSelected(Cinema cinema);
    }

    public static class ViewHolder {
        @BindView(com.brivezo.core.R.id.lay_root)
        public RelativeLayout layRoot;
        @BindView(R.id.tv_cinema_name)
        public TextView       tvCinemaName;
        @BindView(R.id.iv_favor_mark)
        public TextView       ivFavorMark;
        @BindView(R.id.tv_cinema_address)
        public TextView       tvCinemaAddress;
        @BindView(R.id.tv_distance)
        public TextView       tvDistance;
        @BindView(R.id.rv_plan)
        public HorizontalRecyclerView rvPlan;

        ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
