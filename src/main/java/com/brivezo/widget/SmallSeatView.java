package com.brivezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.brivezo.model.Seat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The seat-map thumbnail beside SeatView: every seat as a small cell (free, sold or locked,
 * selected), and a frame round the rows and columns SeatView shows on screen.
 */
public class SmallSeatView extends View {

	private static final int STATE_SELECTED = 200;

	private final Paint seatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF cell = new RectF();
	private final Rect seatArea = new Rect();
	private final Map<String, Seat> soldSeats = new HashMap<>();
	private final Set<String> selectedKeys = new HashSet<>();
	private List<Seat> data = new ArrayList<>();
	private int rowCount;
	private int columnCount;

	public SmallSeatView(Context context) {
		super(context);
		areaPaint.setStyle(Paint.Style.STROKE);
		areaPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		areaPaint.setColor(Color.RED);
	}

	public void setData(List<Seat> seats) {
		data = seats == null ? new ArrayList<Seat>() : seats;
		rowCount = 0;
		columnCount = 0;
		for (Seat seat : data) {
			rowCount = Math.max(rowCount, seat.getGraphRow());
			columnCount = Math.max(columnCount, seat.getGraphCol());
		}
		seatArea.setEmpty();
		requestLayout();
		invalidate();
	}

	public void setSoldData(List<Seat> sold) {
		// As in SeatView, an empty or null list keeps the sold seats known so far.
		if (sold != null && !sold.isEmpty()) {
			soldSeats.clear();
			for (Seat seat : sold) {
				soldSeats.put(seat.getSeatKey(), seat);
			}
		}
		invalidate();
	}

	public void setSelectedSeats(List<Seat> seats) {
		selectedKeys.clear();
		if (seats != null) {
			for (Seat seat : seats) {
				selectedKeys.add(seat.getSeatKey());
			}
		}
		invalidate();
	}

	/**
	 * @param area the first and last columns (left, right) and rows (top, bottom) on screen,
	 *             1-based, as SeatView.getScreenSeatRect gives them
	 */
	public void updateSeatArea(Rect area) {
		if (area == null) {
			seatArea.setEmpty();
		} else {
			seatArea.set(area);
		}
		invalidate();
	}

	public void clearSeatData() {
		data = new ArrayList<>();
		soldSeats.clear();
		selectedKeys.clear();
		seatArea.setEmpty();
		rowCount = 0;
		columnCount = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		if (rowCount > 0 && columnCount > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// As wide as the map's shape asks at this height.
			int inner = height - getPaddingTop() - getPaddingBottom();
			width = resolveSize(inner * columnCount / rowCount + getPaddingLeft() + getPaddingRight(),
					widthMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rowCount == 0 || columnCount == 0) {
			return;
		}
		float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columnCount;
		float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rowCount;
		float gap = Math.min(cellWidth, cellHeight) * 0.15f;
		float left = getPaddingLeft();
		float top = getPaddingTop();
		for (Seat seat : data) {
			seatPaint.setColor(colorOf(seat));
			float x = left + (seat.getGraphCol() - 1) * cellWidth;
			float y = top + (seat.getGraphRow() - 1) * cellHeight;
			cell.set(x + gap, y + gap, x + cellWidth - gap, y + cellHeight - gap);
			canvas.drawRect(cell, seatPaint);
		}
		// Columns and rows count from 1; an inverted rect means nothing is fully on screen.
		if (seatArea.right >= seatArea.left && seatArea.bottom >= seatArea.top && seatArea.right > 0) {
			cell.set(left + (seatArea.left - 1) * cellWidth, top + (seatArea.top - 1) * cellHeight,
					left + seatArea.right * cellWidth, top + seatArea.bottom * cellHeight);
			canvas.drawRect(cell, areaPaint);
		}
	}

	private int colorOf(Seat seat) {
		if (selectedKeys.contains(seat.getSeatKey()) || seat.getSeatState() == STATE_SELECTED) {
			return 0xFF4CAF50;
		}
		int state = seat.getSeatState();
		Seat sold = soldSeats.get(seat.getSeatKey());
		// As SeatView merges them: a sold entry wins unless the seat is locked.
		if (sold != null && state != SeatView.STATE_LOCKED) {
			state = sold.getSeatState();
		}
		if (state == SeatView.STATE_SOLD || state == SeatView.STATE_LOCKED) {
			return 0xFF888888;
		}
		return Color.WHITE;
	}
}
