package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter that also supplies a view and an id for each position.
 */
public interface SectionAdapter extends ListAdapter {

	public View getDropDownView(int position, View convertView, ViewGroup parent);

	/**
	 * Gives an id for each position, separate from ListAdapter's getItemId.
	 */
	public long getStableId(int position);
}
