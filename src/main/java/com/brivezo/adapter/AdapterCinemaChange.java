/*
 * Lists cinemas to switch to and marks the one given to the constructor as the current cinema.
 * Each row is bound from its Cinema, tagged with it and wired to onClick, which forwards the
 * tapped Cinema to an optional CinemaChangeListener.
 */
package com.brivezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;

import unnamed.BaseListAdapter;
import unnamed.DistanceUtils;
import unnamed.LocationUtils;
import unnamed.ViewInflater;

public class AdapterCinemaChange extends BaseListAdapter<Cinema> implements View.OnClickListener {

    private CinemaChangeListener clickListener;
    /**
     * The cinema being switched from; rows are matched to it with equals, so Cinema's equals
     * decides which row is highlighted.
     */
    private Cinema cinema;

    public AdapterCinemaChange(Context context, Cinema cinema) {
        super(context);
        this.cinema = cinema;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = ViewInflater.inflate(mContext, R.layout.adapter_cinema_change);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Cinema cinema = getItem(position);
        // bindCinema runs before the match check so the current row's label replaces the distance
        // text, while every other row gets its distance text and visibility reset from its own
        // data.
        bindCinema(holder, cinema);
        convertView.setTag(com.brivezo.core.R.id.first, cinema);
        convertView.setOnClickListener(this);

        //当前选中影院
        if (cinema.equals(this.cinema)) {
            // Both branches set a background because a recycled row may still carry the current
            // cinema's highlight; the label shows even when location is off or the distance is
            // negative.
            convertView.setBackgroundResource(R.color.pressed_color_for_white);
            holder.tvDistance.setText("当前影院");
            holder.tvDistance.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.drawable.selector_pressed_for_white);
        }
        return convertView;

    }

    private void bindCinema(ViewHolder holder, Cinema cinema) {
        holder.tvCinemaName.setText(cinema.getCinemaName());
        holder.tvCinemaAddress.setText(cinema.getCinemaAddress());
        float distance = cinema.getDistanceMetres();
        if (distance < 0 || !LocationUtils.isLocationEnabled()) {
            holder.tvDistance.setVisibility(View.INVISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(DistanceUtils.formatDistance(distance));
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            Cinema dateItem = (Cinema) v.getTag(com.brivezo.core.R.id.first);
            clickListener.onPerformClickCinema(dateItem);
        }
    }

    public void setClickListener(CinemaChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CinemaChangeListener {
        public void onPerformClickCinema(Cinema cinema);
    }

    public static class ViewHolder {
        @BindView(R.id.tv_cinema_name)
        public TextView       tvCinemaName;
        @BindView(R.id.tv_cinema_address)
        public TextView       tvCinemaAddress;
        @BindView(R.id.tv_distance)
        public TextView        tvDistance;

        ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
