/*
 * Shows cinema search results as list rows with a name, an address, an optional distance and a
 * mark for cinemas where the user has bought tickets. Each recycled row is rebound from its Cinema
 * and tagged with it, and taps forward that Cinema to an optional CinemaClickListener.
 */
package com.brivezo.ui.purchase.cinemaSearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;

import unnamed.BaseListAdapter;
import unnamed.FormatUtils;
import unnamed.LocationManager;

public class AdapterCinema extends BaseListAdapter<Cinema> implements View.OnClickListener {

	private CinemaClickListener  clickListener;
	
	public AdapterCinema(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_cinema, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Cinema cinema = getItem(position);
		bindCinema(holder, cinema);
		// The Cinema is tagged under the first key, apart from the ViewHolder tag, so onClick can
		// read it back without touching the holder.
		convertView.setTag(com.brivezo.core.R.id.first, cinema);
		convertView.setOnClickListener(this);

		return convertView;
	}
	
	private void bindCinema(ViewHolder holder, Cinema cinema) {
		holder.tvCinemaName.setText(cinema.getCinemaName());
		holder.tvCinemaAddress.setText(cinema.getCinemaAddress());

		float distance = cinema.getDistanceMetres();
		// Distance is hidden with INVISIBLE, keeping its space, when it is negative or
		// LocationManager reports no valid location.
		if (distance < 0 || !LocationManager.hasValidLocation()) {
			holder.tvDistance.setVisibility(View.INVISIBLE);
		} else {
			holder.tvDistance.setVisibility(View.VISIBLE);
			holder.tvDistance.setText(FormatUtils.formatDistance(distance));
		}

		// Any positive ticket count shows the mark; zero or less hides it with GONE, so a recycled
		// row does not keep an earlier cinema's mark.
		if(cinema.getUserBuyTicketCount() > 0){
            holder.ivFavorMark.setVisibility(View.VISIBLE);
        }else{
            holder.ivFavorMark.setVisibility(View.GONE);
        }

	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are ignored.
		if (clickListener != null) {
			Cinema dateItem = (Cinema) v.getTag(com.brivezo.core.R.id.first);
			clickListener.onPerformClickCinema(dateItem);
		}
	}

	public void setClickListener(CinemaClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface CinemaClickListener {
		public void onPerformClickCinema(Cinema cinema);
	}

	public static class ViewHolder {
		@BindView(com.brivezo.core.R.id.lay_root)
		public RelativeLayout  layRoot;
		@BindView(R.id.tv_cinema_name)
		public TextView        tvCinemaName;
		@BindView(R.id.iv_favor_mark)
		public TextView        ivFavorMark;
		@BindView(R.id.tv_cinema_address)
		public TextView        tvCinemaAddress;
		@BindView(R.id.tv_distance)
		public TextView        tvDistance;

        ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
	}
}
