/*
 * Full-width, top-anchored dialog that lists districts as rows, led by an all-districts row, and
 * reports the tapped choice through DistrictFilterListener before dismissing. Rows are built in
 * onCreate from the list and selection passed to the constructor. The current choice is tracked
 * through the TextView that was last highlighted.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivezo.cinephile.R;
import com.brivezo.model.District;

import java.util.List;

public class DistrictFilterDialog extends Dialog implements OnClickListener{

	public interface DistrictFilterListener{
        void onFilterByDistance();
        void onFilterByDistrict(District district);
	}
	
	private Context mContext;
	
	private ScrollView districtScroll;
	private LinearLayout districtContainer;
	
	private List<District> districts;
	/**
	 * May be null, which highlights the all-districts row.
	 */
	private District selectedDistrict;
	/**
	 * Title of the highlighted row; selectDistrictView resets its colour before highlighting
	 * another row.
	 */
	private TextView selectedView;
	
	private DistrictFilterListener listener;
	
	public DistrictFilterDialog(Context context, List<District> districts, District selectedDistrict) {
		super(context, R.style.Dialog_Transparent);
		this.mContext = context;
		this.districts = districts;
		this.selectedDistrict = selectedDistrict;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void show() {
		super.show();
		// super.show() runs onCreate on the first show, so districtScroll is set by this point.
		districtScroll.scrollTo(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View content = View.inflate(mContext, R.layout.dialog_filter_cinema, null);
		// A click on the content outside a row reaches onClick and dismisses the dialog.
		content.setOnClickListener(this);

		districtScroll = (ScrollView) content.findViewById(R.id.sv_districts);
		districtContainer = (LinearLayout) content.findViewById(R.id.lay_districts);

		populateDistricts();

		setContentView(content);

		Window window = getWindow();
		if (window != null) {
			int height = window.getWindowManager().getDefaultDisplay().getHeight();
			// The window takes the full width and the full display height.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
			window.setWindowAnimations(R.style.Animation_Fade);
			window.setGravity(Gravity.TOP);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	private void populateDistricts() {
		// The all-districts row always comes first, even when districts is null or empty.
		districtContainer.removeAllViews();
		districtContainer.addView(createAllDistrictView());
		
		if(districts != null) {
			int size = ListUtils.size(districts);
			for(int i = 0 ; i < size; i++) {
				View districtView = createDistrictView(districts.get(i));
				districtContainer.addView(districtView);
			}
		}
	}
	
	private View createAllDistrictView() {
		int size = ListUtils.size(districts);
		int cinemaCount = 0;
		
		for(int i = 0 ; i < size; i ++) {
			// The total is the sum of the districts' cinema counts; counts 5 and 3 give 8.
			cinemaCount += districts.get(i).getCinemaCount();
		}
		
		View districtView = View.inflate(mContext, R.layout.adapter_filter_cinema, null);
		TextView tvName = (TextView) districtView.findViewById(R.id.tv_district_name);
		tvName.setText("全部（" + cinemaCount + "家）");

		// 如果选中的District
		boolean isSelected = true;
		// With no districts the flag is false; otherwise it is true only when selectedDistrict is
		// not in the list. Districts [A, B] with selection C highlight this row, selection A does
		// not, and a null selection always does.
		if (size <= 0) {
			isSelected = false;
		} else {
			if (districts.contains(selectedDistrict)) {
				isSelected = false;
			} else {
				isSelected = true;
			}
		}
		if(selectedDistrict == null || isSelected){
			selectedView = tvName;
			selectedView.setTextColor(DensityUtils.getColor(getContext(), R.color.app_orange));
		}

		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					// The all row reports a distance filter, not a district.
					listener.onFilterByDistance();
				}
				selectDistrictView((TextView) v.findViewById(R.id.tv_district_name));
				dismiss();
			}
		});
		return districtView;
	}
	private void selectDistrictView(TextView textView) {
		if (selectedView != null) {
			// The previous row goes back to the selector colour state list, not a fixed colour.
			selectedView.setTextColor(DensityUtils.getColorStateList(getContext(), R.color.selector_orange_checked_to_gray_deep));
		}
		textView.setTextColor(DensityUtils.getColor(getContext(), R.color.app_orange));
		selectedView = textView;
	}
	
	private View createDistrictView(District district) {
		View districtView = View.inflate(mContext, R.layout.adapter_filter_cinema, null);
		TextView tvName = (TextView) districtView.findViewById(R.id.tv_district_name);
		tvName.setText(district.getDistrictName() + "（" + district.getCinemaCount() + "家）");
		
		// Matched with equals, so a selection from another list instance still highlights its row
		// when District.equals agrees.
		if(district.equals(selectedDistrict)) {
			selectedView = tvName;
			selectedView.setTextColor(DensityUtils.getColor(getContext(), R.color.app_orange));
		}
		
		// The District rides on the row's tag, so one shared listener serves every district row.
		districtView.setTag(R.id.first, district);
		districtView.setOnClickListener(districtClickListener);
		
		return districtView;
	}
	private View.OnClickListener districtClickListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			District district = (District) v.getTag(R.id.first);
			if(listener != null) {
				listener.onFilterByDistrict(district);
			}
			selectDistrictView((TextView) v.findViewById(R.id.tv_district_name));
			dismiss();
		}
	};

	/**
	 * With no listener set, taps still highlight the row and dismiss the dialog.
	 */
	public void setListener(DistrictFilterListener listener) {
		this.listener = listener;
	}
}
