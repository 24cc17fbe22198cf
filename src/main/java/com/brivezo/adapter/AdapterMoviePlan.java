/*
 * Lists movie plans for a chosen date, showing a single tip row when a loaded list holds no plans.
 * isEmpty starts true, setData sets it false and clear sets it true again; getCount uses it to
 * return 1 for an empty list only after a load. The tip row asks PlanDataProvider whether any
 * plans exist: with none it shows an empty layout with a no-data or no-network tip, otherwise a
 * button for the next date's plans. Plan rows are bound as in the dialog adapter, except that
 * unavailable plans stay tappable unless AccountManager reports a restricted account. Taps and
 * refresh requests go to PlanActionListener.
 */
package com.brivezo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.flat.FlatComButton;
import com.brivezo.widget.flat.FlatTextView;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DatePlanAdapter;
import unnamed.DateTimeFormatUtils;
import unnamed.AccountManager;
import unnamed.NetworkUtils;
import unnamed.NumberUtils;
import unnamed.StringUtils;
import unnamed.ViewInflater;

public class AdapterMoviePlan extends BaseListAdapter<MoviePlan> implements
		OnClickListener {
	public interface PlanActionListener {
		void onBuyTicket(MoviePlan plan);
		void onRefresh(EmptyLayout layout);
	}

	public interface PlanDataProvider {
		DatePlanAdapter getPlanData();
		boolean hasPlans();
		void onViewOtherDates();
	}

	/**
	 * If cinema changed, status of the item may be changed.
	 */
	private Cinema cinema;

	private PlanActionListener buyTicketListener;

	private PlanDataProvider dataProvider;
	/**
	 * @see ModelHelper#getPlanStatus(MoviePlan, Cinema, String)
	 */
	private String filter;

	/**
	 * Attached only in the tip branch of getView, after getView has checked dataProvider for null.
	 */
	private OnClickListener viewOtherDatesClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dataProvider.onViewOtherDates();
		}
	};

	/**
	 * Tells "not loaded yet" apart from "loaded with no plans", which getCount and isEmpty both
	 * rely on.
	 */
	private boolean isEmpty = true;

	public AdapterMoviePlan(Context context, Cinema cinema) {
		super(context);
		this.cinema = cinema;
	}

	public AdapterMoviePlan(Context context, Cinema cinema, String filter) {
		super(context);
		this.cinema = cinema;
		this.filter = filter;
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// Example: after setData with an empty list, the super count is 0 and isEmpty is false, so
		// the count is 1, the tip row; before any setData it stays 0.
		if (count <= 0){
			if (!isEmpty) {
				count = 1;
			}
		}
		return count;
	}

	@Override
	public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not the position: any plans make every row a plan
        // row, and an empty list makes the single row the tip.
        return super.getCount() > 0 ? 0 : 1;
    }

	public void setCinema(Cinema cinema) {
		this.cinema = cinema;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanViewHolder holder = null;
		TipViewHolder tipViewHolder = null;
		final int viewType = getItemViewType(position);

		// A recycled view's tag matches viewType because the list recycles views separately for
		// each getItemViewType value.
		if (null == convertView) {
			if(viewType == 0){
				convertView = (View) ViewInflater.inflate(mContext, R.layout.adapter_plan);
				holder = new PlanViewHolder(convertView);
                convertView.setTag(holder);
			}else{
				convertView = (View) ViewInflater.inflate(mContext, R.layout.layout_movie_plan);
				tipViewHolder = new TipViewHolder(convertView);
				convertView.setTag(tipViewHolder);
			}
		} else {
            if(viewType == 0){
                holder = (PlanViewHolder) convertView.getTag();
            } else {
                tipViewHolder = (TipViewHolder) convertView.getTag();
            }
		}

		// bind plan
		if(viewType == 0){
            MoviePlan plan = getItem(position);
            bindPlan(holder, plan);
        } else {// bind tip
			// Without a provider the tip row is returned unbound, keeping whatever the layout or
			// an earlier bind left in it.
			if(null == dataProvider){
				return convertView;
			}

			DatePlanAdapter datePlanAdapter = dataProvider.getPlanData();

			if(!dataProvider.hasPlans()){
				tipViewHolder.layPlanTip.setVisibility(View.GONE);
				tipViewHolder.layEmpty.setVisibility(View.VISIBLE);
				// Network state picks between the two empty tips; tapping the no-network tip asks
				// the action listener to refresh.
				if(NetworkUtils.isNetworkAvailable(mContext)){
					tipViewHolder.layEmpty.showNoDataTip();
				}else{
					tipViewHolder.layEmpty.showNoNetworkTip();
				}
            } else {
				tipViewHolder.layPlanTip.setVisibility(View.VISIBLE);
				tipViewHolder.layEmpty.setVisibility(View.GONE);
				tipViewHolder.btnPlan.setOnClickListener(viewOtherDatesClickListener);
				// The button names the date after the selected one, e.g. with selected position 0
				// it shows the label at position 1.
				String viewOtherDatesText = "查看" + datePlanAdapter.getDateLabel(datePlanAdapter.getSelectedPosition() + 1) + "场次";
				tipViewHolder.btnPlan.setText(viewOtherDatesText);
				tipViewHolder.tvTip.setText("暂无可售场次，请选择其他日期或影片");
			}
		}

		return convertView;
	}

	private void bindPlan(PlanViewHolder holder, MoviePlan plan) {
		// This replaces the adapter-wide cinema only while this row is bound; it is restored after
		// the status is bound.
		final Cinema adapterCinema = cinema;
		if (null != plan.getCinema()) {// Some plans come with its own cinema.
			cinema = plan.getCinema();
		}

		// Plan time start.
		long timePlan = plan.getPlanTimeLong();
		String textTimePlan = DateTimeFormatUtils.format(timePlan, "HH:mm");
		holder.tvPlanTime.setText(textTimePlan);

		// Plan time end.
		int movieTime = NumberUtils.parseInt(plan.getMovie().getMovieLength());
		if (movieTime <= 0) { // Movie length is invalid.
			movieTime = 90;// The default time is 90 minutes.
		}
		// Lengths that parse to 0 or less are replaced with 90 before the end time is derived from
		// the start millis.
		String timePlanEnd = ModelHelper.getPlanMovieEndTime(timePlan, movieTime);
		holder.tvPlanEnd.setText(strings(R.string.t_plan_plan_time_end, timePlanEnd));

		// Screen type.
		String screenType = plan.getScreenType();
        String language = plan.getLanguage();
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(screenType)) {
        	sb.append(screenType);
        }
        if (!StringUtils.isEmpty(language)) {
        	sb.append(" ").append(language);
        }
		holder.tvScreenType.setText(sb.toString());

		// Hall name.
		holder.tvHall.setText(plan.getHallName());

		// Price.
		double price = ModelHelper.getPlanPrice(plan);
		String textPrice = strings(R.string.money_unit_yuan, NumberUtils.formatDecimal(price, 2));
		holder.tvPrice.setText(textPrice);

		// Status
		bindStatus(holder, plan);
		// Must follow bindStatus, which reads cinema; this keeps a plan's own cinema from leaking
		// into later rows.
		cinema = adapterCinema;
	}

	private void bindStatus(PlanViewHolder holder, MoviePlan plan) {
		// Codes 0 and 2 leave the row clickable with a yellow button, 4 locks it as the current
		// plan, and 1 or any other code turns it gray.
		final int status = ModelHelper.getPlanStatus(plan, cinema, filter);

		// Short title, or the standard price struck through.
		if ((status == 3) ||
			(status == 1 && !plan.isCanUse())) {
			String textPrice = strings(R.string.money_unit_yuan,
					NumberUtils.formatDecimal(plan.getStandardPrice(), 2));
			holder.tvAveragePrice.setText(textPrice);
			holder.tvAveragePrice.setTextColor(color(R.color.text_gray_lighter));
			holder.tvAveragePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			String text = !TextUtils.isEmpty(plan.getShortTitle()) ? plan.getShortTitle() : "影迷卡免费";
			holder.tvAveragePrice.setText(text);
			holder.tvAveragePrice.setTextColor(color(R.color.app_orange));
			// Replacing the flags instead of ORing them clears any strike-through left on a
			// recycled row.
			holder.tvAveragePrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}

		// Buy ticket button
		holder.layRoot.setBackgroundResource(R.drawable.selector_pressed_for_white);
		// Each row is reset to enabled and clickable first, because a recycled row may have been
		// disabled by an earlier bind.
		holder.layRoot.setEnabled(true);
		// The plan is stored under the first id on both views so onClick can read it from
		// whichever one was tapped.
		holder.layRoot.setTag(com.brivezo.core.R.id.first, plan);
		holder.layRoot.setOnClickListener(this);
		holder.btnBuy.setEnabled(true);
		holder.btnBuy.setTag(com.brivezo.core.R.id.first, plan);
		holder.btnBuy.setOnClickListener(this);
		holder.layRoot.setOnClickListener(this);
		if (status == 0) {
			holder.btnBuy.setText("选座");
			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Yellow);
		} else if (status == 2) {
			holder.btnBuy.setText("售罄");
			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Yellow);
		} else if (status == 4) {// Current plan
			holder.btnBuy.setEnabled(false);
			holder.layRoot.setEnabled(false);
			holder.layRoot.setOnClickListener(null);
			holder.btnBuy.setOnClickListener(null);
			holder.btnBuy.setText("当前场次");
			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Selected);
			holder.layRoot.setBackgroundResource(R.color.pressed_color_for_white);
		} else {
			// Status 1 reads as stopped; 3 and any other code reuse the select-seat label.
			if (status == 1) {
				holder.btnBuy.setText("停售");
			}else{
				holder.btnBuy.setText("选座");
			}

            // Only restricted accounts get these gray rows disabled; otherwise they keep the
            // enabled state and listeners set above, so a tap still reaches onBuyTicket.
            if(AccountManager.isRestricted()) {
                holder.btnBuy.setEnabled(false);
                holder.layRoot.setEnabled(false);
                holder.layRoot.setOnClickListener(null);
                holder.btnBuy.setOnClickListener(null);
            }

			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Gray);
		}

	}

	@Override
	public void onClick(View v) {
		// Taps are dropped while no listener is set; the plan comes from the tag written in
		// bindStatus.
		if (null != buyTicketListener) {
			MoviePlan plan = (MoviePlan) v.getTag(com.brivezo.core.R.id.first);
			buyTicketListener.onBuyTicket(plan);
		}
	}

	@Override
	public boolean isEmpty() {
		// Returns the load flag, not the item count, so a loaded empty list is not empty and shows
		// its tip row instead of the list's empty view.
		return isEmpty;
	}

	@Override
	public void clear() {
		super.clear();
		// Setting the flag back after super.clear makes getCount return 0 again until the next
		// setData.
		isEmpty = true;
	}

	@Override
	public void setData(List<MoviePlan> data) {
		super.setData(data);
		// Any setData, even with an empty list, marks the adapter as loaded so the tip row can
		// appear.
		isEmpty = false;
	}

	public void setBuyTicketListener(PlanActionListener listener) {
		buyTicketListener = listener;
	}

	public void setDataProvider(PlanDataProvider dataProvider){
		this.dataProvider = dataProvider;
	}

	public static class PlanViewHolder {
		@BindView(com.brivezo.core.R.id.lay_root)
		public RelativeLayout layRoot;
        @BindView(R.id.tv_plan_time)
        public TextView tvPlanTime;
        @BindView(R.id.tv_plan_end)
        public TextView tvPlanEnd;
        @BindView(R.id.tv_screen_type)
        public TextView tvScreenType;
        @BindView(R.id.tv_hall)
        public TextView tvHall;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.btn_buy)
        public FlatButton btnBuy;
        @BindView(R.id.tv_average_price)
        public FlatTextView tvAveragePrice;

		PlanViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * An inner class, not static, because its no-network listener reads the adapter's
	 * buyTicketListener at click time.
	 */
	public class TipViewHolder {
        @BindView(R.id.lay_plan_tip)
        public View layPlanTip;
        @BindView(R.id.btn_plan)
        public FlatComButton btnPlan;
        @BindView(R.id.lay_empty)
        public EmptyLayout layEmpty;
        @BindView(R.id.tv_tip)
        public TextView tvTip;

		TipViewHolder(View view){
			ButterKnife.bind(this, view);
			// Refresh taps are ignored while no action listener is set; otherwise the listener
			// receives this row's EmptyLayout.
			layEmpty.setNoNetTipClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != buyTicketListener){
						buyTicketListener.onRefresh(layEmpty);
					}
				}
			});
		}
	}
}
