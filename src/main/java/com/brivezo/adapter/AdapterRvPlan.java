/*
 * Shows a list of movie plans as RecyclerView items, each with its screen type, language and start
 * time. Each item stores its adapter position in a keyed tag at bind time. The adapter is the
 * shared click listener and uses that position with getItem to find the plan. A click opens seat
 * selection when the account has a card, and a buy-card dialog otherwise.
 */
package com.brivezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.dialogs.BuyCardDialog;
import com.brivezo.model.extras.ChooseSeatExtra;
import com.brivezo.model.extras.ExtraDataHelper;
import com.brivezo.model.movie.MoviePlan;

import java.util.List;

import unnamed.AccountManager;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.DateTimeFormatUtils;
import unnamed.Navigator;
import unnamed.StringUtils;
import unnamed.ViewInflater;

/**
 * 影院放映计划adapter
 */
public class AdapterRvPlan extends BaseRecyclerAdapter<MoviePlan>
        implements View.OnClickListener{
	
    public AdapterRvPlan(Context context, List<MoviePlan> dataList) {
        super(context, dataList);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, MoviePlan plan, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        
	    String type = plan.getScreenType();
        String version = plan.getLanguage();
        StringBuilder keyBuilder = new StringBuilder();


        // Type and language are joined with a space; for example, IMAX and English give "IMAX
        // English", a missing type leaves a leading space before the language, and both missing
        // give an empty string.
        if (!StringUtils.isEmpty(type)) {
            keyBuilder.append(type);
        }
        if (!StringUtils.isEmpty(version)) {
            keyBuilder.append(" ");
            keyBuilder.append(version);
        }
        holder.tvMovieType.setText(keyBuilder.toString());
        
	    String time = DateTimeFormatUtils.format(plan.getPlanTimeLong(),
                "HH:mm");
        
        holder.tvPlanTime.setText(time);
        
        holder.itemView.setOnClickListener(this);
        // This is the position at bind time, which onClick passes back to getItem.
        holder.itemView.setTag(R.id.position, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (View) ViewInflater.inflate(mContext, R.layout.adapter_rv_plan);
        return new ViewHolder(view);
    }
    
    @Override
    public void onClick(View v) {
		// The card check happens at click time, so a card bought after binding takes effect
		// without a rebind.
		if (AccountManager.hasCinephileCard()) {				
        	int position = (Integer) v.getTag(R.id.position);
        	MoviePlan plan = getItem(position);
        				
        	ChooseSeatExtra extra = ExtraDataHelper
        			.createChooseSeatExtra(plan);

        	Navigator.toChooseSeat(mContext, extra);				
        } else {
        	new BuyCardDialog(mContext).show();
        }
	}

    /**
     * Holds the plan time and type views, which ButterKnife binds in the constructor.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_plan_time) public TextView tvPlanTime;
        @BindView(R.id.tv_movie_type) public TextView tvMovieType;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
