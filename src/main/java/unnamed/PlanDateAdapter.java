/*
 * Lists showing dates given as "yyyy-MM-dd" strings as a date selector. Each row shows a label
 * built by formatPlanDate. A row is marked selected and shows its indicator view when its position
 * equals selectedIndex. A click reports the row's position through OnPlanDateClickListener; the
 * adapter does not change the selection itself, so the listener must call setSelectedIndex.
 * Changing the selection or the colour rebinds every row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivezo.cinephile.R;

public class PlanDateAdapter extends RecyclerBaseListAdapter<String> implements View.OnClickListener {

    /**
     * Defaults to 0, so getSelectedDate returns the first item before any selection;
     * setSelectedIndex stores whatever value it is given.
     */
    private int selectedIndex;

    private final String[] DAY_NAMES = new String[]{"今天", "明天"};
    private final String[] WEEK_NAMES = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private PlanDateAdapter.OnPlanDateClickListener listener;

    private int selectedColor;

    public PlanDateAdapter(Context context) {
        super(context);
        // Holds a colour-state-list resource id, not a colour value. bindItem resolves it with
        // getColorStateList, and setSelected switches the row between the list's states.
        selectedColor = R.color.selector_yellow_checked_to_text_gray_lighter;
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;

        // A full refresh, so both the previously selected row and the new one redraw.
        notifyDataSetChanged();
    }

    public String getSelectedDate() {
        return getItem(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder vh, String planDate, int position) {
        boolean checked = false;
        if (selectedIndex == position) {
            checked = true;
        }
        PlanDateViewHolder holder = (PlanDateViewHolder) vh;
        holder.tvPlanDate.setTextColor(mContext.getResources().getColorStateList(selectedColor));
        holder.tvPlanDate.setText(formatPlanDate(position));
        holder.tvPlanDate.setSelected(checked);
        if (checked) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.INVISIBLE);
        }
        // The position travels in the view tag so that the one shared click listener can recover
        // it in onClick.
        holder.tvPlanDate.setTag(position);
        holder.tvPlanDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The Integer tag set in bindItem is unboxed here, and clicks are ignored until a
            // listener is set.
            int position = (int) view.getTag();
            listener.onClickPlanDate(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflated with no parent, so the inflater does not apply layout params from the row's
        // root element.
        View view = View.inflate(mContext, R.layout.adapter_plan_date, null);
        RecyclerView.ViewHolder holder = new PlanDateViewHolder(view);
        return holder;
    }

    public String formatPlanDate(int position) {
        final long now = System.currentTimeMillis();
        // Uses the same rules as DateFormatter.formatDate, but starts from the item text parsed as
        // yyyy-MM-dd. Today and tomorrow get a day name, two to seven days ahead get a weekday,
        // and anything else gets only " M-d" with a leading space.
        long time = TimeUtils.parseTime(getItem(position), "yyyy-MM-dd");
        String date = TimeUtils.formatTime(time, "M-d");
        int diff = TimeUtils.daysBetween(now, time);
        String relative = getRelativeDayName(diff);
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(relative)) {
            builder.append(relative);
        } else if (diff > 1 && diff <= 7) {
            // 两天到七天之内，则显示星期。
            String weekdayName = TimeUtils.getWeekdayName(time, WEEK_NAMES);
            builder.append(weekdayName);
        }
        builder.append(" ").append(date);
        return builder.toString();
    }

    private String getRelativeDayName(int day) {
        if (day >= 0 && day <= 1) {
            return DAY_NAMES[day];
        } else {
            return "";
        }
    }

    public void setSelectedColor(int color) {
        // Rows are rebound only when the resource id actually changes.
        if (color != selectedColor) {
            selectedColor = color;

            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(PlanDateAdapter.OnPlanDateClickListener listener) {
        this.listener = listener;
    }

    public interface OnPlanDateClickListener {

        void onClickPlanDate(int position);
    }

    /**
     * Besides the label, it holds the indicator view, which is visible only on the selected row.
     */
    static class PlanDateViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPlanDate;
        private View view;

        public PlanDateViewHolder(View itemView) {
            super(itemView);
            tvPlanDate = (TextView) itemView.findViewById(R.id.tv_plan_date);
            view = itemView.findViewById(R.id.view);
        }
    }
}
