/*
 * MoviePlanAdapter variant that uses one view type for every row and works out each plan's status
 * in ModelHelper from the plan, the cinema and the filter string given at construction.
 */
package unnamed;

import android.content.Context;

import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.ui.purchase.moviePlan.MoviePlanAdapter;

public class SeatPlanAdapter extends MoviePlanAdapter {

    private String planFilter;

    public SeatPlanAdapter(Context context, Cinema cinema, String planFilter) {
        super(context, cinema);
        this.planFilter = planFilter;
    }

    @Override
    public int getCount() {
        return ListUtils.size(getData());
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getPlanStatus(MoviePlan plan) {
        // planFilter is set only in the constructor, so a different filter needs a new adapter.
        return ModelHelper.getPlanStatus(plan, cinema, planFilter);
    }
}
