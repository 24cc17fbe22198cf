package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A list row of a sticky-header list: the section header (when the row starts a section) above
 * the adapter's own item view.
 */
public class BaseViewWrapper extends LinearLayout {

	View wrappedView;
	View header;

	public BaseViewWrapper(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	void update(View item, View header) {
		if (this.wrappedView != item || this.header != header) {
			removeAllViews();
			detach(header);
			detach(item);
			if (header != null) {
				addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			this.wrappedView = item;
			this.header = header;
		}
	}

	private static void detach(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
