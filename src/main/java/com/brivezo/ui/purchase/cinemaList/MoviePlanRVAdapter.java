/*
 * Lists one cinema's showtimes as horizontal items; each shows the start time as HH:mm and a label
 * made of screen type and language. A tap opens seat selection for that showtime when the user has
 * a card, and shows the card-purchase dialog otherwise. The adapter is its own click listener and
 * finds the tapped plan through the position stored in the item's tag.
 */
package com.brivezo.ui.purchase.cinemaList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import unnamed.ActivityLauncher;
import unnamed.TimeUtils;
import unnamed.RecyclerBaseListAdapter;
import unnamed.RecyclerViewHolder;
import unnamed.UserSession;

/**
 * 影院中的排期
 *
 * @see CinemaListAdapter
 */

class MoviePlanRVAdapter extends RecyclerBaseListAdapter<MoviePlan>
        implements View.OnClickListener {

    MoviePlanRVAdapter(Context context, List<MoviePlan> plans) {
        super(context, plans);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, MoviePlan item, int position) {
        ViewHolder plansHolder = (ViewHolder) holder;

        String movieType = item.getScreenType();
        String language = item.getLanguage();
        // Example: type "3D" and language "EN" give "3D EN". Only a language gives " EN" with a
        // leading space, and neither gives an empty label.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(movieType)) {
            sb.append(movieType);
        }
        if (!TextUtils.isEmpty(language)) {
            sb.append(" ");
            sb.append(language);
        }
        plansHolder.tvMovieType.setText(sb.toString());

        String planTime = TimeUtils.formatTime(item.getPlanTimeLong(), "HH:mm");
        plansHolder.tvPlanTime.setText(planTime);

        holder.itemView.setOnClickListener(this);
        // The position is the one at bind time; onClick turns it back into the plan through
        // getItem.
        holder.itemView.setTag(R.id.position, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_rv_plan, null);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // The card check happens at tap time, so it reflects the session as it is when the item is
        // tapped.
        if (UserSession.hasCinephileCard()) {
            // 进入选座画面
            ChooseSeatExtra extra =
                    ExtraDataHelper.createChooseSeatExtra(getItem((int) v.getTag(R.id.position)));
            ActivityLauncher.openChooseSeat(mContext, extra);
        } else {
            BuyCardDialog dialog = new BuyCardDialog(mContext);
            dialog.show();
        }
    }

    static class ViewHolder extends RecyclerViewHolder {
        @BindView(R.id.tv_plan_time)
        TextView tvPlanTime;
        @BindView(R.id.tv_movie_type)
        TextView tvMovieType;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
