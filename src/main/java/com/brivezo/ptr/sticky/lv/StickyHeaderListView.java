package com.brivezo.ptr.sticky.lv;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import unnamed.BaseAdapterWrapper;
import unnamed.SectionAdapter;
import unnamed.SectionIndexerAdapter;

/**
 * ListView whose SectionAdapter rows carry their section headers, with the header of the top
 * row's section pinned at the top while its section scrolls.
 */
public class StickyHeaderListView extends ListView {

	private SectionAdapter sectionAdapter;
	private View stickyHeader;
	private long stickyId = Long.MIN_VALUE;

	public StickyHeaderListView(Context context) {
		super(context);
	}

	public StickyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public StickyHeaderListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		stickyHeader = null;
		stickyId = Long.MIN_VALUE;
		if (adapter instanceof SectionAdapter) {
			sectionAdapter = (SectionAdapter) adapter;
			adapter = adapter instanceof SectionIndexer
					? new SectionIndexerAdapter(getContext(), sectionAdapter)
					: new BaseAdapterWrapper(getContext(), sectionAdapter);
		} else {
			sectionAdapter = null;
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (sectionAdapter == null || getChildCount() == 0 || position < 0
				|| position >= sectionAdapter.getCount()) {
			return;
		}
		long id = sectionAdapter.getStableId(position);
		if (stickyHeader == null || id != stickyId) {
			stickyHeader = sectionAdapter.getDropDownView(position, stickyHeader, this);
			stickyId = id;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
		// The next section's header pushes the pinned one up.
		int top = 0;
		int next = position + 1;
		if (next < sectionAdapter.getCount() && sectionAdapter.getStableId(next) != id && getChildCount() > 1) {
			int nextTop = getChildAt(1).getTop();
			top = Math.min(0, nextTop - stickyHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + top);
		stickyHeader.draw(canvas);
		canvas.restore();
	}
}
