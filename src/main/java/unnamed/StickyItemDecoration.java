package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item decoration giving a RecyclerView section headers: the adapter's getItemId(position) is
 * the section id (negative: none), its holder draws the header. Space is left above the first
 * item of each section, and the top section's header stays pinned.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

	private final ViewHolderAdapter adapter;
	private final LongSparseArray<RecyclerView.ViewHolder> headers = new LongSparseArray<>();
	private final Rect pinnedBounds = new Rect();
	private int pinnedPosition = RecyclerView.NO_POSITION;

	public StickyItemDecoration(ViewHolderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (startsSection(position)) {
			outRect.top = getHeader(parent, position).itemView.getHeight();
		}
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		pinnedPosition = RecyclerView.NO_POSITION;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (!hasSection(position) || (i > 0 && !startsSection(position))) {
				continue;
			}
			View header = getHeader(parent, position).itemView;
			int top = child.getTop() - header.getHeight();
			if (i == 0) {
				// The pinned header, pushed up by the next section's header.
				top = Math.max(0, top);
				View next = i + 1 < parent.getChildCount() ? parent.getChildAt(i + 1) : null;
				if (next != null && startsSection(parent.getChildAdapterPosition(next))) {
					top = Math.min(top, next.getTop() - 2 * header.getHeight());
				}
				pinnedPosition = position;
				pinnedBounds.set(child.getLeft(), top, child.getLeft() + header.getWidth(), top + header.getHeight());
			}
			canvas.save();
			canvas.translate(child.getLeft(), top);
			header.draw(canvas);
			canvas.restore();
		}
	}

	/** The position of the pinned header under (x, y), or NO_POSITION. */
	int findPinnedHeaderPosition(int x, int y) {
		return pinnedPosition != RecyclerView.NO_POSITION && pinnedBounds.contains(x, y)
				? pinnedPosition : RecyclerView.NO_POSITION;
	}

	View getHeaderView(RecyclerView parent, int position) {
		return getHeader(parent, position).itemView;
	}

	long getSectionId(int position) {
		return adapter.getItemId(position);
	}

	private boolean hasSection(int position) {
		return position >= 0 && position < adapter.getCount() && adapter.getItemId(position) >= 0;
	}

	private boolean startsSection(int position) {
		return hasSection(position)
				&& (position == 0 || adapter.getItemId(position) != adapter.getItemId(position - 1));
	}

	@SuppressWarnings("unchecked")
	private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
		long id = adapter.getItemId(position);
		RecyclerView.ViewHolder holder = headers.get(id);
		if (holder == null) {
			holder = adapter.createViewHolder(parent);
			adapter.bindViewHolder(holder, position);
			View header = holder.itemView;
			int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
			int height = header.getLayoutParams() != null && header.getLayoutParams().height > 0
					? View.MeasureSpec.makeMeasureSpec(header.getLayoutParams().height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			header.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height);
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			headers.put(id, holder);
		}
		return holder;
	}
}
