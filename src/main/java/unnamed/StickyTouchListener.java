package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports taps on the pinned section header of a StickyItemDecoration to an OnViewItemListener
 * (header view, item position, section id).
 */
public class StickyTouchListener implements RecyclerView.OnItemTouchListener {

	private final GestureDetector gestureDetector;
	private OnViewItemListener listener;

	public StickyTouchListener(final RecyclerView recyclerView, final StickyItemDecoration decoration) {
		this.gestureDetector = new GestureDetector(recyclerView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						int position = decoration.findPinnedHeaderPosition((int) e.getX(), (int) e.getY());
						if (position == RecyclerView.NO_POSITION || listener == null) {
							return false;
						}
						listener.onItemClick(decoration.getHeaderView(recyclerView, position), position,
								decoration.getSectionId(position));
						return true;
					}
				});
	}

	public void setIOnStickyRecyclerListener(OnViewItemListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		return listener != null && gestureDetector.onTouchEvent(e);
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
