/*
 * Lists cinemas to switch to, each row showing name, address and distance, and highlights the
 * cinema passed at construction as the current one. getView binds a row, stores its Cinema in the
 * view under R.id.first and makes the adapter the row's click listener. onClick reads that Cinema
 * back and hands it to the listener set by setOnCinemaClickListener.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;

import unnamed.BaseListAdapter;
import unnamed.FormatUtils;
import unnamed.LocationManager;

class CinemaChangeAdapter extends BaseListAdapter<Cinema> implements View.OnClickListener { 
    interface OnCinemaClickListener {
        void onCinemaClick(Cinema cinema);
    }
    
    /**
     * The cinema to highlight, matched against each row's item with equals.
     */
    private Cinema cinema;
    private OnCinemaClickListener cinemaClickListener;

    CinemaChangeAdapter(Context context, Cinema cinema) {
        super(context);
        this.cinema = cinema;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_cinema_change, null);
            ViewHolder holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        Cinema data = getItem(position);
        bindViewHolder(holder, data);

        // The item is kept under its own key because the default tag already holds the ViewHolder.
        convertView.setTag(R.id.first, data);

        convertView.setOnClickListener(this);
        
        // This runs after bindViewHolder, so for the current cinema the label replaces any
        // distance text and is shown even when no distance is known.
        if(data.equals(cinema)) {
            convertView.setBackgroundResource(R.color.pressed_color_for_white);
            holder.tvDistance.setText("当前影院");
            holder.tvDistance.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.drawable.selector_pressed_for_white);
        }

        return convertView;
    }

    /**
     * 绑定ViewHolder
     */
    private void bindViewHolder(ViewHolder holder, Cinema data){
        holder.tvCinemaName.setText(data.getCinemaName());
        holder.tvCinemaAddress.setText(data.getCinemaAddress());

        float distance = data.getDistanceMetres();
        // A negative distance, or no valid location, hides the label with INVISIBLE so its space
        // in the row is kept.
        if (distance < 0 || !LocationManager.hasValidLocation()) {
            holder.tvDistance.setVisibility(View.INVISIBLE);
        } else {
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(FormatUtils.formatDistance(distance));
        }
    }

    @Override
    public void onClick(View v) {
        if(cinemaClickListener != null){
            Cinema cinema = (Cinema) v.getTag(R.id.first);
            cinemaClickListener.onCinemaClick(cinema);
        }
    }

    void setOnCinemaClickListener(OnCinemaClickListener l){
        this.cinemaClickListener = l;
    }

    static class ViewHolder {
        @BindView(R.id.tv_cinema_name)          TextView tvCinemaName;
        @BindView(R.id.tv_distance)             TextView tvDistance;
        @BindView(R.id.tv_cinema_address)       TextView tvCinemaAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
