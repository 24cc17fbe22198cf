/*
 * Lists movie plans in a dialog, one row per plan, with recycled rows carrying their
 * PlanViewHolder in the view tag. getView fetches the plan, then bindPlan fills in the start time,
 * end time, screen type, hall and price. bindStatus then maps the code from
 * ModelHelper.getPlanStatus to the price label and the buy button. Status is computed at bind time
 * from the cinema and filter fields, so setCinema forces a rebind. Clickable rows store their plan
 * in a view tag so that the single onClick can pass it to the BuyTicketListener.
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
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.flat.FlatTextView;

import unnamed.BaseListAdapter;
import unnamed.DateTimeFormatUtils;
import unnamed.NumberUtils;
import unnamed.StringUtils;
import unnamed.ViewInflater;

public class AdapterDialogMoviePlan extends BaseListAdapter<MoviePlan>
		implements OnClickListener {

	public interface BuyTicketListener {
		void onBuyTicket(MoviePlan plan);
	}

	/**
	 * If cinema changed, status of the item may be changed.
	 */
	private Cinema cinema;

	private BuyTicketListener buyTicketListener;

	/**
	 * @see ModelHelper#getPlanStatus(MoviePlan, Cinema, String)
	 */
	private String filter;

	public AdapterDialogMoviePlan(Context context, Cinema cinema) {
		super(context);
		this.cinema = cinema;
	}

	public AdapterDialogMoviePlan(Context context, Cinema cinema, String filter) {
		super(context);
		this.cinema = cinema;
		this.filter = filter;
	}

	/**
	 * notifyDataSetChanged is needed because every row's status is read from this field only when
	 * the row is bound, so rows already on screen would keep the old status.
	 */
	public void setCinema(Cinema cinema) {
		this.cinema = cinema;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanViewHolder holder = null;
		// Only new rows are inflated and tagged; a recycled row already holds its holder in the
		// tag, which works because every row uses the same layout.
		if (null == convertView) {
			convertView = (View) ViewInflater.inflate(mContext, R.layout.adapter_plan);
			holder = new PlanViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PlanViewHolder) convertView.getTag();
		}
		// bind plan
		MoviePlan plan = getItem(position);
		bindPlan(holder, plan);

		return convertView;
	}

	private void bindPlan(PlanViewHolder holder, MoviePlan plan) {
		// This replaces the adapter-wide cinema for this row only; it is restored after the status
		// is bound.
		Cinema adapterCinema = cinema;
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
		// Start millis and the minute count go to ModelHelper, so a row whose length parses to 0
		// with a 19:30 start is given 90 minutes instead.
		String timePlanEnd = ModelHelper.getPlanMovieEndTime(timePlan, movieTime);
		holder.tvPlanEnd.setText(strings(R.string.t_plan_plan_time_end, timePlanEnd));

		// Screen type.
		String screenType = plan.getScreenType();
		String language = plan.getLanguage();
		// Builds e.g. "3D English"; an empty screen type with a language set gives a leading
		// space, " English", and both empty give "".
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
		// The restore must come after bindStatus, because bindStatus reads cinema to compute the
		// status of this plan.
		cinema = adapterCinema;
	}

	private void bindStatus(PlanViewHolder holder, MoviePlan plan) {
		// Codes 0 and 2 leave the row clickable with a yellow button, 4 locks the row as the
		// current plan, and 1 or any other code grays and disables it.
		final int status = ModelHelper.getPlanStatus(plan, cinema, filter);

		// Short title, or the standard price struck through.
		if ((status == 3) ||
			(status == 1 && !plan.isCanUse())) {
			// Status 3, or status 1 when the plan can't be used, shows the standard price struck
			// through in gray; every other case shows the short title in orange, or fixed text if
			// the title is empty.
			String textPrice = strings(R.string.money_unit_yuan,
					NumberUtils.formatDecimal(plan.getStandardPrice(), 2));
			holder.tvAveragePrice.setText(textPrice);
			holder.tvAveragePrice.setTextColor(color(R.color.text_gray_lighter));
			holder.tvAveragePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			String text = !TextUtils.isEmpty(plan.getShortTitle()) ? plan.getShortTitle() : "影迷卡免费";
			holder.tvAveragePrice.setText(text);
			holder.tvAveragePrice.setTextColor(color(R.color.app_orange));
			// The flags are replaced, not ORed in, which clears any strike-through left on a
			// recycled row.
			holder.tvAveragePrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}

		// Buy ticket button
		holder.layRoot.setBackgroundResource(R.drawable.selector_pressed_for_white);
		// Each row is first reset to enabled and clickable because a recycled row may have been
		// disabled by an earlier bind; the branches below only take this back.
		holder.layRoot.setEnabled(true);
		// The plan is stored under the first id on both views, so onClick can read it from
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
			holder.btnBuy.setText("当前场次");
			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Selected);
			holder.btnBuy.setEnabled(false);
			holder.layRoot.setEnabled(false);
			holder.btnBuy.setOnClickListener(null);
			holder.layRoot.setOnClickListener(null);
			holder.layRoot.setBackgroundResource(R.color.pressed_color_for_white);
		} else {
			// Status 1 reads as stopped; 3 and any other unknown code reuse the select-seat label
			// but stay gray and disabled.
			if (status == 1) {
				holder.btnBuy.setText("停售");
			} else {
				holder.btnBuy.setText("选座");
			}
			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Gray);
			holder.btnBuy.setEnabled(false);
			holder.layRoot.setEnabled(false);
			holder.btnBuy.setOnClickListener(null);
			holder.layRoot.setOnClickListener(null);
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

	public void setBuyTicketListener(BuyTicketListener listener) {
		buyTicketListener = listener;
	}

	/**
	 * ButterKnife fills these fields in the constructor, so the inflated layout must contain every
	 * bound id.
	 */
	public static class PlanViewHolder {
		@BindView(com.brivezo.core.R.id.lay_root) public RelativeLayout layRoot;
		@BindView(R.id.tv_plan_time) public TextView tvPlanTime;
		@BindView(R.id.tv_plan_end) public TextView tvPlanEnd;
		@BindView(R.id.tv_screen_type) public TextView tvScreenType;
		@BindView(R.id.tv_hall) public TextView tvHall;
		@BindView(R.id.tv_price) public TextView tvPrice;
		@BindView(R.id.btn_buy) public FlatButton btnBuy;
		@BindView(R.id.tv_average_price) public FlatTextView tvAveragePrice;

		PlanViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}
}
