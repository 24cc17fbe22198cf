package unnamed;

import com.brivezo.widget.mask.Internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The images a MaskImageLayout pages through: each item's url and title. The items are at hand,
 * so the layout is told at once that the adapter is ready.
 */
public abstract class ItemAdapter<T> {

	protected final List<T> items = new ArrayList<>();

	public ItemAdapter(List<T> items) {
		if (items != null) {
			this.items.addAll(items);
		}
	}

	public int getCount() {
		return items.size();
	}

	public abstract String getTitle(int position);

	public abstract String getUrl(int position);

	public void setChangeListener(Internal.AdapterReadyListener listener) {
		if (listener != null) {
			listener.onAdapterReady();
		}
	}
}
