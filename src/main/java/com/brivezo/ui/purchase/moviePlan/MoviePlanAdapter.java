/*
 * Lists the showtimes of a movie, either as one row per plan or, when the list holds no plans, as
 * one tip row. For plan rows it shows start and end time, screen type, language, hall, price and a
 * buy button whose text, style and enabled state depend on the plan's status. A click on the row
 * or on the button passes the plan to PlanActionListener.onBuyTicket. For the tip row it asks
 * PlanDataSource whether any plans exist. If none do, it shows an empty layout with a no-data or
 * no-network tip. Otherwise it offers a button that reloads for another date. Both collaborators
 * are set after construction, and until then clicks and the tip row do nothing.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.flat.FlatTextView;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.NetworkUtils;
import unnamed.NumberUtil;
import unnamed.PlanDateAdapter;
import unnamed.TimeUtils;
import unnamed.UserSession;

/**
 * The adapter is itself the click listener for every plan row and buy button. It tells the plans
 * apart by the view tag under R.id.first.
 */
public class MoviePlanAdapter extends BaseListAdapter<MoviePlan> implements View.OnClickListener{
	/**
	 * Stays null until setPlanDataSource is called. While it is null, getView leaves a tip row's
	 * content untouched.
	 */
	private PlanDataSource planDataSource;

	protected Cinema cinema;
	private PlanActionListener planActionListener;

	public MoviePlanAdapter(Context context, Cinema cinema) {
		super(context);
		this.cinema = cinema;
	}

	/**
	 * Starts true and is set true only by clearItems and false only by replaceItems. For example,
	 * replaceItems with an empty list gives super.getCount() 0, so getCount returns 1 and the tip
	 * row appears.
	 */
	private boolean isEmpty = true;
	@Override
	public int getCount() {
		int count = super.getCount();
		if(count <= 0){
			count = isEmpty() ? 0 : 1;
		}
		return count;
	}
	

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * The type depends on whether any items exist, not on the position. All rows are therefore
	 * plan rows (0) or there is only the tip row (1), so a recycled view's tag always matches the
	 * cast below.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getCount() >0 ? 0:1;
	}

	public void setCinema(Cinema cinema) {
		this.cinema = cinema;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TipViewHolder tipHolder = null;
		PlanViewHolder holder = null;
		int itemViewType = getItemViewType(position);
		if(convertView == null){
			if(itemViewType == 0) {
				convertView = View.inflate(mContext, R.layout.adapter_plan, null);
				holder = new PlanViewHolder(convertView);
				convertView.setTag(holder);
			}
			else {
				convertView = View.inflate(mContext, R.layout.layout_movie_plan, null);
				tipHolder = new TipViewHolder(convertView);
				convertView.setTag(tipHolder);
			}
		}else {
			if(itemViewType == 0) {
				holder = (PlanViewHolder) convertView.getTag();
			}
			else {
				tipHolder = (TipViewHolder) convertView.getTag();
			}
		}

		if(itemViewType == 0){
			bindPlan(holder,getItem(position));
		}else{
			// Without a data source, a newly inflated tip row keeps its layout defaults.
			if(planDataSource != null) {
				PlanDateAdapter dateAdapter = planDataSource.getScheduleInfo();
				if(!planDataSource.hasPlans()){
					tipHolder.layPlanTip.setVisibility(View.GONE);
					tipHolder.layEmpty.setVisibility(View.VISIBLE);
					if(NetworkUtils.isNetworkAvailable(mContext)){
						tipHolder.layEmpty.showNoDataTip();
					}else{
						tipHolder.layEmpty.showNoNetworkTip();
					}
				}else{
					tipHolder.layPlanTip.setVisibility(View.VISIBLE);
					tipHolder.layEmpty.setVisibility(View.GONE);

					tipHolder.btnPlan.setOnClickListener(reloadListener);
					// Asks for the date after the selected one. For example, a selected index of 2
					// formats the date at index 3 into the label.
					String buttonText = "查看" + dateAdapter.formatPlanDate(dateAdapter.getSelectedIndex() + 1) + "场次";
					tipHolder.btnPlan.setText(buttonText);
					tipHolder.tvTip.setText("暂无可售场次，请选择其他日期或影片");
				}
			}
		}

		return convertView;
	}

	/**
	 * This listener is attached only in the branch where planDataSource was non-null.
	 */
	private View.OnClickListener reloadListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			planDataSource.onReload();
		}
	};

	private void bindPlan(PlanViewHolder holder, MoviePlan plan) {
		// Uses the plan's own cinema for this row only; the adapter's cinema is restored after the
		// status is bound.
		Cinema adapterCinema = cinema;
		if(plan.getCinema()!=null)
			cinema = plan.getCinema();
		long planTimeLong = plan.getPlanTimeLong();
		String s = TimeUtils.formatTime(planTimeLong, "HH:mm");
		holder.tvPlanTime.setText(s);
		// A length of 0 or below is replaced by 90 minutes in the next call. For example, a length
		// of 120 with a 19:00 start gives a 21:00 end.
		int parseInt = NumberUtil.parseInt(plan.getMovie().getMovieLength());
		// Fall back to 90 minutes when the movie length is unknown
		String planMovieEndTime = ModelHelper.getPlanMovieEndTime(planTimeLong, parseInt <= 0 ? 90 : parseInt);
		holder.tvPlanEnd.setText(getFormattedString(R.string.t_plan_plan_time_end,planMovieEndTime));

		String screenType = plan.getScreenType();
		String language = plan.getLanguage();
		// With screen type "3D" and language "English", the text becomes "3D English". An empty
		// screen type leaves a leading space before the language.
		StringBuilder builder = new StringBuilder();
		if(!TextUtils.isEmpty(screenType)) builder.append(screenType);
		if(!TextUtils.isEmpty(language)) builder.append(" ").append(language);

		holder.tvScreenType.setText(builder.toString());
		holder.tvHall.setText(plan.getHallName());

		String priceText = getFormattedString(R.string.money_unit_yuan, NumberUtil.formatDecimal(ModelHelper.getPlanPrice(plan),2));
		holder.tvPrice.setText(priceText);

		bindPlanActions(holder, plan);
		// This runs after bindPlanActions, because getPlanStatus reads the field.
		cinema = adapterCinema;
	}

	/**
	 * Reads the cinema field, so inside bindPlan it sees the plan's own cinema when the plan has
	 * one.
	 */
	public int getPlanStatus(MoviePlan plan){
		return ModelHelper.getPlanStatus(plan, cinema,"");
	}

	private void bindPlanActions(PlanViewHolder holder, MoviePlan plan) {
		int status = getPlanStatus(plan);
		// The highlighted label is used unless status is 3, or status is 1 with a plan that cannot
		// be used. For example, status 1 with isCanUse true is still highlighted.
		if(status != 3&&(status != 1||plan.isCanUse())){
			holder.tvAveragePrice.setText(TextUtils.isEmpty(plan.getShortTitle()) ? "影迷卡免费":plan.getShortTitle());
			holder.tvAveragePrice.setTextColor(color(R.color.app_orange));
			holder.tvAveragePrice.getPaint().setFlags(TextPaint.ANTI_ALIAS_FLAG);
		}else{
			String s = getFormattedString(R.string.money_unit_yuan, NumberUtil.formatDecimal(plan.getStandardPrice(), 2));
			holder.tvAveragePrice.setText(s);
			holder.tvAveragePrice.setTextColor(color(R.color.text_gray_lighter));
			// setFlags replaces every paint flag. That is why the other branch sets only
			// anti-aliasing, which removes a strike-through left over from a recycled row.
			holder.tvAveragePrice.getPaint().setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
		}
		// The enabled, clickable defaults are restored on every bind because rows are recycled.
		// The status branches below then disable or restyle them.
		holder.layRoot.setBackgroundResource(R.drawable.selector_pressed_for_white);
		holder.layRoot.setEnabled(true);
		holder.layRoot.setTag(R.id.first,plan);
		holder.layRoot.setOnClickListener(this);

		holder.btnBuy.setEnabled(true);
		holder.btnBuy.setTag(R.id.first,plan);
		holder.btnBuy.setOnClickListener(this);
		
		if(status == 0){
			holder.btnBuy.setText("选座");
			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Yellow);
		}
		else if(status == 2){
			holder.btnBuy.setText("售罄");
			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Yellow);
		}
		else if(status == 4){
			holder.btnBuy.setText("当前场次");
			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Selected);
			holder.layRoot.setBackgroundResource(R.color.pressed_color_for_white);
		}
		else{
			if(status == 1){
				holder.btnBuy.setText("停售");
				holder.btnBuy.setEnabled(false);
				holder.layRoot.setEnabled(false);
				holder.layRoot.setOnClickListener(null);
				holder.btnBuy.setOnClickListener(null);
			}else{
				holder.btnBuy.setText("选座");
			}
			if(UserSession.hasCinephileCard()){
				holder.btnBuy.setEnabled(false);
				holder.layRoot.setEnabled(false);
				holder.layRoot.setOnClickListener(null);
				holder.btnBuy.setOnClickListener(null);
			}
			holder.btnBuy.setStyle(R.style.Widget_Flat_Plan_Gray);
		}
	}


	/**
	 * The plan was stored under R.id.first in bindPlanActions. Clicks are ignored while no
	 * listener is set.
	 */
	@Override
	public void onClick(View v) {
		if(planActionListener != null){
			MoviePlan plan = (MoviePlan) v.getTag(R.id.first);
			planActionListener.onBuyTicket(plan);
		}
	}

	@Override
	public boolean isEmpty() {
		return isEmpty;
	}

	@Override
	public void clearItems() {
		super.clearItems();
		isEmpty = true;
	}

	@Override
	public void replaceItems(List<MoviePlan> items) {
		super.replaceItems(items);
		isEmpty = false;
	}

	public void setPlanActionListener(PlanActionListener planActionListener) {
		this.planActionListener = planActionListener;
	}

	void setPlanDataSource(PlanDataSource planDataSource) {
		this.planDataSource = planDataSource;
	}


	/**
	 * Static because it uses only its own views. TipViewHolder is an inner class because its
	 * listener reads the adapter's planActionListener.
	 */
	static class PlanViewHolder{
		@BindView(R.id.tv_plan_time)
		TextView tvPlanTime;
		@BindView(R.id.tv_plan_end)
		TextView tvPlanEnd;
		@BindView(R.id.tv_screen_type)
		TextView tvScreenType;
		@BindView(R.id.tv_hall)
		TextView tvHall;
		@BindView(R.id.tv_price)
		TextView tvPrice;
		@BindView(R.id.tv_average_price)
		FlatTextView tvAveragePrice;
		@BindView(R.id.btn_buy)
		FlatButton btnBuy;
		@BindView(R.id.lay_root)
		ConstraintLayout layRoot;

		PlanViewHolder(View view){
			ButterKnife.bind(this, view);
		}
	}

	class TipViewHolder{
		@BindView(R.id.tv_tip)
		TextView tvTip;
		@BindView(R.id.btn_plan)
		FlatButton btnPlan;
		@BindView(R.id.lay_plan_tip)
		View layPlanTip;
		@BindView(R.id.lay_empty)
		EmptyLayout layEmpty;

		TipViewHolder(View view){
			ButterKnife.bind(this, view);
			// A tap on the no-network tip hands the empty layout to onRefresh, but only if an
			// action listener is set at tap time.
			layEmpty.setNoNetTipClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(planActionListener != null){
						planActionListener.onRefresh(layEmpty);
					}
				}
			});
		}
	}

	// ==================== Interface ===================
	public interface PlanActionListener {
		public void onBuyTicket(MoviePlan plan);
		void onRefresh(EmptyLayout emptyLayout);
	}

	/**
	 * Package-private, so only classes in this package can supply schedule data through
	 * setPlanDataSource.
	 */
	interface PlanDataSource {
		PlanDateAdapter getScheduleInfo();

		boolean hasPlans();

		public void onReload();
	}
}
