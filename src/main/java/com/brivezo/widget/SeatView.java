/*
 * Draws a cinema seat map on a Canvas, lets the user pan and pinch-zoom it, and keeps a list of
 * selected seats under rules that stop a single empty seat being stranded in a row. setData
 * indexes the seats in seatMap by "row-col" keys, derives the row and column counts, the fit
 * scale, a [row][col] seatGrid, seat coordinates sorted outward from the centre, and the row
 * labels. setSoldData merges sold or locked seats into seatMap and seatGrid and drops selected
 * seats that have become unavailable. onDraw turns 1-based grid coordinates into pixels using
 * scale and offsetX/offsetY, and onTouchEvent changes those values or toggles a seat on a tap.
 * Tapping a seat only selects it once setSeatState(STATE_LOCKED) has been called, and sold data
 * received before setData is merged when setData runs.
 */
package com.brivezo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.brivezo.cinephile.R;
import com.brivezo.model.Seat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.StringUtils;
import unnamed.ListUtils;
import unnamed.AppLog;
import unnamed.ToastUtils;

/**
 * 选座控件
 */
public class SeatView extends View {
	private final static String TAG = "widget.SeatView";
	// 座位状态
	public final static int STATE_AVAILABLE = 0;// 可选
	public final static int STATE_SOLD = 1;// 售出/被选
	public final static int STATE_LOCKED = 2;// 不可卖（卖品区）

	/**
	 * Below these pixel sizes the fit scale is not computed: onDraw needs a width and height above
	 * 200, and setData needs at least 200.
	 */
	private static final int MIN_WIDTH = 200;
	private static final int MIN_HEIGHT = 200;

	private static final int DEFAULT_MAX_SELECTED = 4; // 允许选择个数
	private static final float DEFAULT_SCALE = 1.0F; // 默认坐标比例

	private static final int MODE_NONE = 0;// 触摸屏幕无操作
	private static final int MODE_DRAG = MODE_NONE + 1;// 触摸屏幕拖动模式
	private static final int MODE_ZOOM = MODE_DRAG + 1;// 双指缩放模式
	
	private Paint gridPaint;// 座位图背景的网格线画笔
	private Path horizontalPath;// 座位图的水平线
	private Path verticalPath;// 座位图的垂直线
	/**
	 * Applied to the canvas in onDraw so seat bitmaps and text are drawn with anti-aliasing and
	 * bitmap filtering.
	 */
	private PaintFlagsDrawFilter drawFilter;
	
	private BitmapDrawable availableDrawable;// 可售图片
	private BitmapDrawable soldDrawable;// 已售图片
	private BitmapDrawable selectedDrawable;// 已选图片
	private BitmapDrawable lockedDrawable;// 不可售图片

	private BitmapDrawable loverNormalLeftDrawable;// 情侣座可触摸左
	private BitmapDrawable loverNormalRightDrawable;// 情侣座可触摸右
	private BitmapDrawable loverLockedLeftDrawable;// 情侣座不可触摸左
	private BitmapDrawable loverLockedRightDrawable;// 情侣座不可触摸右
	private BitmapDrawable loverSelectedLeftDrawable;// 情侣座选中左
	private BitmapDrawable loverSelectedRightDrawable;// 情侣座选中右

	/**
	 * Width of one seat in pixels at scale 1.0; seatHeight is derived from it in loadSeatImages,
	 * keeping the image's aspect ratio.
	 */
	private int seatWidth;// 单个座位宽度
	private int seatHeight;// 单个座位高度
	private int rowCount;// 总行数
	private int columnCount;// 总列数
	
	private PointF lastTouchPoint = new PointF();// 拖动模式上次坐标映射
	private PointF downTouchPoint = new PointF();// 拖动点击时触摸点坐标，以便判断点击事件
	private PointF secondTouchPoint = new PointF();// 缩放模式第二个触摸点位置
	/**
	 * Set only on ACTION_DOWN; ACTION_MOVE events within 50 ms of it are ignored.
	 */
	private long lastTouchTime;// 上次触摸时间
	
	private OnChooseSeatListener chooseSeatListener;// 对外接口
	private OnZoomListener zoomListener;
	
	/**
	 * 屏幕上显示的有座位的范围
	 */
	private Rect screenSeatRect = new Rect();
	
	/**
	 * 用于计算缩放比例的控件大小
	 */
	private int requestedWidth;
	/**
	 * Stays 0 until setDimens is called. A zero value makes setData use the view's real width or
	 * height instead.
	 */
	private int requestedHeight;
	
	/**
	 * 缩放比例
	 */
	private float minScale;// 最小缩放比例
	/**
	 * A value of -1 means no fit scale is known yet: onDraw draws nothing until computeFitScale
	 * replaces it.
	 */
	private float scale = DEFAULT_SCALE;
	/**
	 * Scale applied by the previous pinch step, so each step moves the offsets only by the ratio
	 * scale / lastScale.
	 */
	private float lastScale;// 双指缩放时上次的缩放大小
	/////////////////////////////////////////////////////////
	private int touchMode = MODE_NONE;// 默认触摸模式不动
	/////////////////////////////////////////////////////////
	private float offsetX;// 触摸事件X轴偏移量
	/**
	 * After clampOffset both offsets lie between (view size minus scaled map size) and 0, so they
	 * are zero or negative.
	 */
	private float offsetY;// 触摸事件Y轴偏移量
	/**
	 * Recomputed in every onDraw pass and read by the tap hit test in ACTION_UP, so taps use the
	 * layout from the last frame drawn.
	 */
	private float seatAreaLeft;// 座位图实际绘制的左边界
	private float seatAreaTop;// 座位图实际绘制的上边界
	/**
	 * Finger spacing at ACTION_POINTER_DOWN. Together with scaleAtPinchStart it gives the pinch
	 * scale as newDist / initialPinchDistance * scaleAtPinchStart.
	 */
	private float initialPinchDistance = 1.0f;// 缩放模式，双指初始距离
	private float scaleAtPinchStart = 1.0f;// 开始双指缩放时的缩放大小
	/////////////////////////////////////////////////////////
	private boolean clickEnabled;// 临时控制是否可点选
	/**
	 * Becomes true once the finger has moved more than 10 px from the down point. ACTION_UP clears
	 * it.
	 */
	private boolean dragged;// 触摸模式拖动标志位
	/**
	 * Indexed [graphRow][graphCol] with 1-based values. It is sized rows+1 by columns+1, so index
	 * 0 on each axis holds no seat from data.
	 */
	private Seat[][] seatGrid;// 二维数组存储座位实例
	/////////////////////////////////////////////////////////
	private int seatState = STATE_AVAILABLE;
	/**
	 * Upper bound on selectedSeats.size(). A lover seat counts as two entries because both halves
	 * are added.
	 */
	private int maxSelectedCount = DEFAULT_MAX_SELECTED;// 最大可选座位数
	/**
	 * Capped at 2 by setRecommendCount and used by autoSelectSeats.
	 */
	private int recommendCount = 0; // 推荐座位的个数
	private String cannotBuyMessage;// 不可购买时的警告语
	/**
	 * Entries are the same Seat objects held in seatMap; selecting and cancelling change the
	 * seat's own state as well as this list.
	 */
	private List<Seat> selectedSeats = new ArrayList<>();// 已选座位
	/////////////////////////////////////////////////////////
	private List<Seat> data = new ArrayList<>();// 座位图的所有座位
	/**
	 * Copied from the last non-empty list passed to setSoldData and merged into seatMap and
	 * seatGrid.
	 */
	private List<Seat> soldSeats = new ArrayList<>();// 已售座位
	/**
	 * Keyed by getSeatKey() in setData and mergeSoldSeats, while lookups build keys as row + "-" +
	 * column; the seat state stored here drives drawing and every validity check.
	 */
	private Map<String, Seat> seatMap;// 缓存座位数据
	/////////////////////////////////////////////////////////
	private Paint textPaint = new Paint();// 侧边栏画笔
	/**
	 * One entry per grid row. Rows with no seats get an empty string and do not advance the
	 * numbering.
	 */
	private String[] rowLabels;// 侧边栏的行标签
	private RectF labelRect = new RectF();// 侧边栏区域
	private int labelPadding = 15;
	private int labelBackgroundColor = Color.parseColor("#4C000000");
	private int labelWidth = 13;// 标签宽度
	private int labelMarginLeft = 10;// 标签左边边距
	private Context context;
	/**
	 * Every (col, row) point of seatGrid, sorted nearest-centre-first by setData; autoSelectSeats
	 * walks it in order.
	 */
	private List<Point> seatPoints = new ArrayList<>();

	/**
	 * hasData and hasSoldData are set by setData and setSoldData, cleared by reset, and read by
	 * isInitialized.
	 */
	private boolean hasData = false;// 控制切换影片需要重置
	private boolean hasSoldData = false;


	/**
	 * 座位数据是否为空
	 *
	 * @return
	 */
	public boolean isDataEmpty() {
		// True when the seat list from setData is null or empty.
		return ListUtils.isEmpty(data);
	}

	/**
	 * Orders Points (x = column, y = row) by Euclidean distance from center. On a tie, the point
	 * with the smaller column offset minus row offset comes first, then mirror images are ordered
	 * by larger y first and then larger x first. Example with center (5,3): p1 (4,3) and p2 (5,4)
	 * are both at distance 1; tx = 1 - 0 = 1 and ty = 0 - 1 = -1, so tx > ty and p2, in the same
	 * column, sorts before p1.
	 */
	class SeatPointComparator implements Comparator {

		private Point center;

		public SeatPointComparator(Point spoint) {
			this.center = spoint;
		}

		private double distance(int x, int y) {
			return Math.sqrt((x * x) + (y * y));
		}

		//规则是 和中心点距离小的排在前面
		public int comparePoints(Point p1, Point p2) {
			// Offsets are taken as absolute values, so points on opposite sides of the centre at
			// the same offsets tie on distance. When distances are equal, tx equals ty only if
			// both are zero, which is the mirror-image case handled below.
			int p1OffsetFromCenterX = Math.abs(center.x - p1.x);
			int p1OffsetFromCenterY = Math.abs(center.y - p1.y);

			int p2OffsetFromCenterX = Math.abs(center.x - p2.x);
			int p2OffsetFromCenterY = Math.abs(center.y - p2.y);

			double d1 = distance(p1OffsetFromCenterX, p1OffsetFromCenterY);
			double d2 = distance(p2OffsetFromCenterX, p2OffsetFromCenterY);
			int temp = Double.compare(d1, d2);
			if (temp == 0) {
				int tx = p1OffsetFromCenterX - p2OffsetFromCenterX;
				int ty = p1OffsetFromCenterY - p2OffsetFromCenterY;
				if (tx < ty) {
					temp = -1;
				} else if (tx > ty) {
					temp = 1;
				} else {
					// Example for a mirror pair with center (5,3): p1 (4,3) and p2 (6,3) give tx =
					// ty = 0 and equal y, so the x rule returns -compare(4,6) = 1 and p2, to the
					// right, comes first.
					if (tx == 0) {
						temp = -Double.compare(p1.y, p2.y);
						if (temp != 0) {
							return temp;
						}
					}
					if (ty == 0) {
						temp = -Double.compare(p1.x, p2.x);
					}
				}
			}
			return temp;
		}

		/**
		 * Raw Comparator, so both arguments are cast to Point; the list handed to Collections.sort
		 * must contain only Points.
		 */
		@Override
		public int compare(Object object1, Object object2) {
			Point p1 = (Point) object1;
			Point p2 = (Point) object2;
			return comparePoints(p1, p2);
		}
	}

	public SeatView(Context context) {
		this(context, null);
	}

	/**
	 * Inflation constructor; the one-argument constructor delegates here with null attributes.
	 */
	public SeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Order matters: context is assigned before loadSeatImages and initPaints, because both
		// read this.context for dimension conversion. seatWidth is set inside loadSeatImages.
		initLayer();
		// 初始化座位图片资源
		loadSeatImages(context);
		// 初始化网格线和侧边栏画笔参数
		initPaints(context);
	}

	/*
	 * ========================================================================
	 * Methods for/from super class 重写父类方法
	 * ------------------------------------------------------------------------
	 */

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Scale and offsets are not recomputed here. A deferred scale of -1 is only resolved in
		// the next onDraw.
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();// 重绘
		requestLayout();
	}

	/**
	 * 重写的onDraw方法
	 */
	@Override
	public void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// 初始化坐标比例尺，在first draw阶段完成，在控件view显式创建后完成
		if(scale == -1 && width > MIN_WIDTH && height > MIN_HEIGHT) {
			// Resolves a fit scale that setData deferred because the view was still too small at
			// that time.
			computeFitScale(width, height);
		}
		
		// 未初始化则不进行绘制
		if(rowCount == 0 || scale == -1) {
			// Without rows or a scale nothing is drawn and selectedSeats is dropped to null. The
			// next full draw, getSelectedSeat and clearSelectedSeats create a new list.
			selectedSeats = null;
			return;
		}
		
		// 减少画布锯齿效果
		canvas.setDrawFilter(drawFilter);
		// Recreates the list that an earlier uninitialised pass set to null.
		if(selectedSeats == null) {
			selectedSeats = new ArrayList<>();
		}
		// 缩放比例的边界校验
		clampScale();
		// 拖动的时候需要进行缩放过的偏移量校验
		clampOffset();
		// The crosshair passes through the left edge of column halfColumns + 1 and the top of row
		// halfRows + 1. Example: 9 columns gives column 5.
		int halfColumns = columnCount / 2;
		int halfRows = rowCount / 2;

		/**-----------------------------------------------------------------------*/
		// 先铺满屏幕，低于标准才居中
		float seatMapWidth = offsetX + seatWidth * scale * columnCount;
		// After clampOffset, a map narrower than the view has offsetX 0, so it is centred.
		// Example: view 1080 px, map 900 px gives seatAreaLeft = (1080 - 900) / 2 = 90.
		if (seatMapWidth < width) {
			// 宽度不足控件，需要居中绘制处理
			seatAreaLeft = (width - seatMapWidth) / 2 + offsetX;
		} else {
			seatAreaLeft = offsetX;
		}
		// 高度不足控件，需要居中绘制处理
		float seatMapHeight = offsetY + seatHeight * scale * rowCount;
		// The same centring is applied vertically, using rowCount and the scaled seatHeight.
		if (seatMapHeight < height) {
			seatAreaTop = (height - seatMapHeight) / 2 + offsetY;
		} else {
			seatAreaTop = offsetY;
		}
		float seatMapTop = seatAreaTop;
		// cursorX and cursorY stay -1 until a seat is found in the middle column or row. Any seat
		// in that column gives the same left value, so HashMap iteration order does not matter.
		float cursorX = -1;
		float cursorY = -1;

		canvas.save();
		int leftMin = -1;// 屏幕内可见的最小列
		int topMin = -1;// 屏幕内可见的最小行
		// leftMin and topMin start at the counts and shrink, while rightMax and bottomMax start at
		// 0 and grow. Together they give the column and row range that lies fully on screen.
		int rightMax = 0;
		int bottomMax = 0;
		// Ends as the smallest graph row among all seats; it is used to start the vertical
		// crosshair when the whole map fits in height.
		int firstRow = -1;// 座位图的首行
		// Pixel size of one seat at the current scale, shared by the seat bounds, the crosshair
		// and the labels.
		float seatRealWidth = seatWidth * scale;
		float seatRealHeight = seatHeight * scale;
		if (null != seatMap) {
			// 可见范围的初始值
			leftMin = columnCount;
			topMin = rowCount;
			// Seats are drawn from seatMap rather than data, so sold seats merged by
			// mergeSoldSeats are drawn in their merged state.
			for (Map.Entry<String, Seat> set : seatMap.entrySet()) {
				Seat seat = set.getValue();

				int col = seat.getGraphCol();
				int row = seat.getGraphRow();

				if(firstRow == -1) {
					firstRow = row;
				}
				if(firstRow > row) {
					firstRow = row;
				}

				// Graph columns and rows are 1-based. Example: column 3, seatRealWidth 60 and
				// seatAreaLeft 10 give left = 10 + 2 * 60 = 130.
				int left = (int) (seatAreaLeft + (col - 1) * seatRealWidth);
				int top = (int) (seatMapTop + (row - 1) * seatRealHeight);
				int right = (int) (left + seatRealWidth);
				int bottom = (int) (top + seatRealHeight);

				// A column counts as visible on the left only when its left edge is at x >= 0. The
				// right, top and bottom checks below follow the same rule.
				if(left >= 0 && col < leftMin) {
					leftMin = col;
				}
				if (right <= getWidth() && col > rightMax) {
					rightMax = col;
				}
				if(top >= 0 && row < topMin) {
					topMin = row;
				}
				if (bottom <= getHeight() && row > bottomMax) {
					bottomMax = row;
				}
				// 居中部分的行列交集
				if (cursorX == -1 && col == halfColumns + 1) {
					cursorX = left;
				}
				if (cursorY == -1 && row == halfRows + 1) {
					cursorY = top;
				}

				// Seat type 1 is drawn as one half of a two-image lover seat; isLoverL chooses the
				// left or right image.
				if(seat.getSeatType() == 1) {
					// 情侣座特殊处理
					if(seat.getSeatState() == STATE_AVAILABLE) {
						// 可售的情侣座
						if(seat.isLoverL()) {//左半边
							loverNormalLeftDrawable.setBounds(left, top, right, bottom);
							loverNormalLeftDrawable.draw(canvas);
						} else {//右半边
							// 右侧向左偏移1px以与左侧衔接上
							loverNormalRightDrawable.setBounds(left - 1, top, right, bottom);
							loverNormalRightDrawable.draw(canvas);
						}
					} else if(seat.getSeatState() == 200) {
						// 已选
						if(seat.isLoverL()) {//左半边
							loverSelectedLeftDrawable.setBounds(left, top, right, bottom);
							loverSelectedLeftDrawable.draw(canvas);
						} else {//右半边
							loverSelectedRightDrawable.setBounds(left - 1, top, right, bottom);
							loverSelectedRightDrawable.draw(canvas);
						}
					} else if(seat.getSeatState() == STATE_SOLD) {
						// 已售
						if(seat.isLoverL()) {//左半边
							loverLockedLeftDrawable.setBounds(left, top, right, bottom);
							loverLockedLeftDrawable.draw(canvas);
						} else {//右半边
							loverLockedRightDrawable.setBounds(left - 1, top, right, bottom);
							loverLockedRightDrawable.draw(canvas);
						}
					}

				} else {
					// 普通座位
					if(seat.getSeatState() == STATE_AVAILABLE) {
						// 可售
						availableDrawable.setBounds(left, top, right, bottom);
						// Seats in state 200 are drawn with the selected images, here and in the
						// lover branch above.
						availableDrawable.draw(canvas);
					} else if(seat.getSeatState() == STATE_SOLD) {
						// 已售
						soldDrawable.setBounds(left, top, right, bottom);
						soldDrawable.draw(canvas);
					} else if(seat.getSeatState() == 200) {
						// 选中
						selectedDrawable.setBounds(left, top, right, bottom);
						selectedDrawable.draw(canvas);
					} else if(seat.getSeatState() == STATE_LOCKED) {
						// 不可售
						lockedDrawable.setBounds(left, top, right, bottom);
						lockedDrawable.draw(canvas);
					}
				}
			}
			// Holds column and row numbers, not pixels; hasHiddenSeats compares it with
			// columnCount and rowCount.
			screenSeatRect.set(leftMin, topMin, rightMax, bottomMax);
		}
		canvas.restore();

		// 十字线
		if (cursorX > 0 && cursorY > 0) {
			// The crosshair lengths are the scaled map size, limited below to the view's width and
			// height.
			float gridWidth = seatRealWidth * columnCount;
			float gridHeight = seatRealHeight * rowCount;
			// When the map fits vertically, the vertical line starts at the top of the first
			// seated row; otherwise it starts at y = 0.
			boolean isEnough = gridHeight < getHeight();
			gridWidth = (gridWidth < getWidth()) ? gridWidth : getWidth();
			gridHeight = (gridHeight < getHeight()) ? gridHeight : getHeight();

			float topMark = 0;
			if(isEnough) {
				topMark = (firstRow - 1) * seatRealHeight + seatMapTop;
			}
			// 画水平线
			horizontalPath.reset();
			// The horizontal line runs from x = 0, not from seatAreaLeft.
			horizontalPath.moveTo(0, cursorY);
			horizontalPath.lineTo(gridWidth, cursorY);
			canvas.drawPath(horizontalPath, gridPaint);

			// 画垂直线
			verticalPath.reset();
			// Vertical line through the left edge of the middle column.
			verticalPath.moveTo(cursorX, topMark);
			verticalPath.lineTo(cursorX, topMark + gridHeight);
			canvas.drawPath(verticalPath, gridPaint);
		}

		// 绘制行数量标签
		canvas.save();
		// The label bar spans every grid row at the current scale, plus labelPadding above and
		// below.
		float rectBaseHeight = rowCount * seatHeight * scale;
		float rectHeight = labelPadding * 2 + rectBaseHeight;
		float rectLeft = labelMarginLeft;
		// The bar starts labelPadding above seatAreaTop, so its first label slot lines up with row
		// 1 of the map.
		float rectTop = seatAreaTop - labelPadding;
		labelRect.set(rectLeft, rectTop,
				rectLeft + labelWidth,
				rectTop + rectHeight);

		// 圆角矩形底
		textPaint.setColor(labelBackgroundColor);
		// labelPadding also serves as the corner radius of the rounded background.
		canvas.drawRoundRect(labelRect, labelPadding, labelPadding, textPaint);

		textPaint.setColor(Color.WHITE);
		// 标签文字的水平中心
		float x = labelWidth / 2 + rectLeft;
		// Height of one row slot in the label bar, equal to seatHeight * scale.
		float topMove = rectBaseHeight / rowCount;
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		// 尺寸不足时设置的数据不会生成行标签
		if (rowLabels != null) {
			for (int i = 0; i < rowLabels.length; i++) {
				float rectTopTmp = labelRect.top + labelPadding + i * topMove;
				float rectBottomTmp = rectTopTmp + topMove;
				// Centres the text baseline in its slot. Example: slot 100 to 140 with
				// fontMetrics.top -30 and bottom 8 gives y = (240 - 8 + 30) / 2 = 131.
				float y = (rectTopTmp + rectBottomTmp - fontMetrics.bottom - fontMetrics.top) / 2;
				canvas.drawText(rowLabels[i], x, y, textPaint);
			}
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The action is masked so that secondary-pointer events come through as
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The down point is kept for both the drag threshold and the tap distance test in
			// ACTION_UP.
			lastTouchTime = System.currentTimeMillis();
			downTouchPoint.set(event.getX(), event.getY());
			lastTouchPoint.set(event.getX(), event.getY());
			touchMode = MODE_DRAG;
			AppLog.debug(TAG, "action down mode = " + touchMode);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves that arrive within 50 ms of the down event are dropped, which filters jitter
			// at the start of a touch.
			if (System.currentTimeMillis() - lastTouchTime > 50) {
				float currentX = event.getX();
				float currentY = event.getY();
				if (touchMode == MODE_DRAG) {
					// A drag starts only after more than 10 px of movement on either axis; smaller
					// moves can still count as a tap.
					if(!dragged
							&& (Math.abs(currentX - downTouchPoint.x) > 10 
							|| Math.abs(currentY - downTouchPoint.y) > 10)) {
						// 滑动一定距离才视为拖动事件
						dragged = true;
					}
					if (dragged) {
						AppLog.debug(TAG, "mode:" + touchMode + " currentX=" + offsetX
								+ " currentY=" + offsetY);
						// Offsets move 2% faster than the finger. Example: a 100 px move shifts
						// the map by 102 px. onDraw clamps the result.
						offsetX += (currentX - lastTouchPoint.x) * 1.02f;
						offsetY += (currentY - lastTouchPoint.y) * 1.02f;
						lastTouchPoint.set(currentX, currentY);
						postInvalidate();
						// If the listener reports zoom as not enabled it gets onZoomStart;
						// otherwise it gets onZoomUpdate.
						if (zoomListener != null) {
							if(!zoomListener.isZoomEnabled()) {
								zoomListener.onZoomStart();
							} else {
								zoomListener.onZoomUpdate();
							}
						}
					}
				} else if (touchMode == MODE_ZOOM) {
					float newDist = getPointerDistance(event);
					AppLog.verbose(TAG, "newDist=" + newDist);// 两指之间的距离
					// Pinch steps with fingers 10 px or less apart are ignored, which also avoids
					// dividing by a tiny distance.
					if (newDist > 10f) {
						// Example: pinch starts at 200 px with scale 0.5, now 300 px gives 0.75,
						// which is then clamped to [minScale, 1].
						scale = newDist / initialPinchDistance
								* scaleAtPinchStart;
						clampScale();
						AppLog.debug(TAG, "mode:" + touchMode + " scale=" + scale);

						if (scale != lastScale) {
							// 以两指中点为缩放中心
							float centerX = (downTouchPoint.x + secondTouchPoint.x) / 2;
							float centerY = (downTouchPoint.y + secondTouchPoint.y) / 2;

							float dragX = offsetX;
							float dragY = offsetY;

							// 缩放距当前屏幕距离 = 放大点相对屏幕距离 * 缩放倍数
							float x = centerX  - (centerX  - dragX) * scale / lastScale;
							float y = centerY  - (centerY  - dragY) * scale / lastScale;

							offsetX = x;
							offsetY = y;

							postInvalidate();
							lastScale = scale;
						}

						if (zoomListener != null) {
							zoomListener.onZoomUpdate();
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Pointer index 1 is taken as the second finger.
			secondTouchPoint.set(event.getX(1), event.getY(1));
			initialPinchDistance = getPointerDistance(event);
			// Both the start and last scale are reset, so each pinch scales relative to the scale
			// it started with.
			scaleAtPinchStart = scale;
			lastScale = scale;
			// Fingers 10 px or less apart leave the mode at MODE_DRAG.
			if (initialPinchDistance > 10f) {
				touchMode = MODE_ZOOM;
				if(null != zoomListener) {
					zoomListener.onZoomStart();
				}
				AppLog.debug(TAG, "action down mode = " + touchMode);
			}
			break;
		case MotionEvent.ACTION_UP:
			// dist is the squared distance, so values under 200 mean under about 14 px of travel
			// count as a tap.
			dragged = false;
			double distX = Math.pow((downTouchPoint.x - event.getX()), 2);
			double distY = Math.pow((downTouchPoint.y - event.getY()), 2);
			double dist = distX + distY;
			// 判定此次ACTION_UP算作点击事件
			if (clickEnabled && dist < 200) {
				// Inverts the onDraw layout. Example: x 280, seatAreaLeft 10, seatWidth 80, scale
				// 0.75 gives (int)(270 / 60) + 1 = 5.
				int column = (int) ((event.getX() - seatAreaLeft)
						/ seatWidth / scale) + 1;
				int row = (int) ((event.getY() - seatAreaTop) / seatHeight / scale) + 1;
				// 超出界限不可选
				if (column <= columnCount && column > 0 && row <= rowCount
						&& row > 0) {
					AppLog.debug(TAG, "ACTION_UP, row: " + row + " ,col: " + column);

					// Grid position of the tap, built in the same "row-col" form used for seatMap
					// lookups.
					String key = row + "-" + column;

					Seat recent = seatMap.get(key);
					if (null != recent) {
						// 点击已选
						if (recent.isSelected()) {
							AppLog.debug(TAG, "booked seat, call cancelbook");
							// Deselection is applied first, and the validity check below decides
							// whether to undo it.
							recent.cancelSelected();
							selectedSeats.remove(recent);
							// 处理情侣座
							Seat cancelledTwin = null;// 被一并取消的情侣座另一半
							if(recent.getSeatType() == 1) {
								boolean isL = recent.isLoverL();
								int row2 = recent.getGraphRow();// 取行
								int colu = recent.getGraphCol();// 取列
								// A left half pairs with column + 1 and a right half with column -
								// 1, so both halves are cleared together.
								int twinCol = isL ? colu + 1 : colu - 1;
								String twinKey = row2 + "-" + twinCol;

								Seat twinRecent = seatMap.get(twinKey);
								
								if (null != twinRecent && twinRecent.isSelected()) {
									twinRecent.cancelSelected();
									// 清理已选
									selectedSeats.remove(twinRecent);
									cancelledTwin = twinRecent;
								}
							}
							// 检查已选座位是否合法
							if(!isSelectionValid()) {
								// 状态不合法
								ToastUtils.showShort(context, "亲，请不要留下单个座位哦～");
								// If deselecting would strand a single seat, the tapped seat (and
								// its lover partner, if cleared) is selected again and the toast
								// explains why.
								recent.selectSeat();
								selectedSeats.add(recent);
								if(null != cancelledTwin) {
									cancelledTwin.selectSeat();
									selectedSeats.add(cancelledTwin);
								}
							}
						} else {
							// Sold, locked and already selected seats are skipped here;
							// isSelectable decides.
							if (recent.isSelectable()) {
								// 可选座位，售卖信息未就绪时不可选
								if (seatState != STATE_LOCKED) {
									ToastUtils.showShort(getContext(), "正在查询座位图的售卖情况，请你稍后重试");
									return true;
								}
								// Size before this tap; 0 means this is the first selection, which
								// triggers animateZoomAt.
								int count = ListUtils.size(selectedSeats);
								boolean flag = true;
								if (count < maxSelectedCount) {
									recent.selectSeat();
									selectedSeats.add(recent);
									// 处理情侣座，进行邻座验证
									if(recent.getSeatType() == 1) {
										boolean isL = recent.isLoverL();
										int row2 = recent.getGraphRow();// 取行
										int colu = recent.getGraphCol();// 取列
										int twinCol = isL ? colu + 1 : colu - 1;
										String twinKey = row2 + "-" + twinCol;

										// Once the tapped half is added, a list that has reached
										// maxSelectedCount has no room for the partner, so the
										// tapped half is undone. Example: max 4, 3 selected, then
										// tapping a lover half makes 4 >= 4.
										Seat twinRecent = seatMap.get(twinKey);
										// 判定已选列表是否超过最大值 优先判定防止特殊状态
										if(ListUtils.size(selectedSeats) >= maxSelectedCount) {
											String str = StringUtils
													.getString(context,
															R.string.msg_seat_view_max_count,
															String.valueOf(maxSelectedCount));
											ToastUtils.showShort(context, str);

											// 撤销已选
											recent.cancelSelected();
											selectedSeats.remove(recent);
										} else {
											if(null != twinRecent) {
												if (twinRecent.isSelectable()) {// 该座位能够被选择
													twinRecent.selectSeat();
													selectedSeats.add(twinRecent);
												} else {
													// flag is false when the partner is missing from
													// seatMap or cannot be selected; both halves must be
													// chosen together or neither is.
													flag = false;
												}
											} else {
												flag = false;
											}
											if(!flag) {
												recent.cancelSelected();
												selectedSeats.remove(recent);
											}
											if(flag) {
												// 检查已选座位是否合法
												if(!isSelectionValid()) {
													// 状态不合法
													ToastUtils.showShort(context, "亲，请不要留下单个座位哦～");
													// Both halves are rolled back when the pair would
													// strand a single seat.
													recent.cancelSelected();
													selectedSeats.remove(recent);
													twinRecent.cancelSelected();
													selectedSeats.remove(twinRecent);
												} else {
													// 首次选择居中
													if (count == 0) {
														// Animates to scale 1.0 around the chosen seat, only
														// for the first selection.
														animateZoomAt(row, column);
													}
													AppLog.debug("book new seat, key: ", key);
												}
											}
										}
									} else {
										// 检查已选座位是否合法
										if(!isSelectionValid()) {
											// 状态不合法
											ToastUtils.showShort(context, "亲，请不要留下单个座位哦～");
											recent.cancelSelected();
											selectedSeats.remove(recent);
										} else {
											// 首次选择居中
											if (count == 0) {
												animateZoomAt(row, column);
											}
											AppLog.debug("book new seat, key: ", key);
										}

									}
								} else {
									// At the limit, checkSelectionLimit shows either the
									// cannot-buy message or the max-count message.
									checkSelectionLimit();
								}
							}
						}
						// The listener is told after every tap that landed on a seat, whether or
						// not the selection changed.
						if (null != chooseSeatListener) {
							chooseSeatListener.updateSelectedSeatInfo();
						}
					}
				}
				postInvalidate();
			}
			// 继续重置触摸模式
		case MotionEvent.ACTION_POINTER_UP:
			// Also reached from ACTION_UP, which has no break, so every lift ends any drag or zoom
			// mode.
			touchMode = MODE_NONE;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 移除已选座位
	 *
	 * @param seat
	 */
	public void removeSelectedSeat(Seat seat){
		// For a lover seat, both halves are cancelled and removed first. The remaining selection
		// is then checked, and if the removal would strand a seat, the seat and its partner are
		// selected again.
		if(selectedSeats != null){
			Seat removedTwin = null;// 情侣座被取消的另一半
			if(seat.getSeatType() == 1){
				seat.cancelSelected();
				boolean isL = seat.isLoverL();
				int row = seat.getGraphRow();// 取行
				int col = seat.getGraphCol();// 取列
				int twinCol = isL ? col + 1 : col - 1;
				String key = row + "-" + twinCol;
				Seat twinRecent = seatMap.get(key);// 情侣座的另一半
				if(null != twinRecent && twinRecent.isSelected()){
					twinRecent.cancelSelected();
					selectedSeats.remove(twinRecent);
					removedTwin = twinRecent;
				}
				selectedSeats.remove(seat);
			}
			// tempSeat is the selection without this seat. The seat's state is cancelled before
			// the row check, because the check reads states from seatMap.
			List<Seat> tempSeat=new ArrayList<>(selectedSeats);
			tempSeat.remove(seat);
			seat.cancelSelected();
			if(!isSeatListValid(tempSeat)){
				// 状态不合法
				ToastUtils.showShort(context, "亲，请不要留下单个座位哦～");
				seat.selectSeat();
				// A non-lover seat was never taken out of selectedSeats, so contains avoids adding
				// it twice.
				if(!selectedSeats.contains(seat)){
					selectedSeats.add(seat);
				}
				if(null != removedTwin){
					removedTwin.selectSeat();
					selectedSeats.add(removedTwin);
				}
			}else{
				// The map is redrawn only when the removal is kept.
				selectedSeats.remove(seat);
				postInvalidate();
			}
		}
	}

	/**
	 * Returns true for a null or empty list. Otherwise it gathers the distinct graph rows of data
	 * and returns false at the first row that isRowValid rejects.
	 */
	public boolean isSeatListValid(List<Seat> seats){
		boolean valid=false;
		if(seats!=null&&seats.size()>0){
			SparseArray<int[]> sparseArray=new SparseArray<int[]>();
			for(Seat s:data){
				int key=s.getGraphRow();
				int[] data = sparseArray.get(key);
				if (data==null) {
					int [] temp=new int[100];
					for(int i=0;i<99;i++){
						temp[i]=getSeatStateByKey(key+"-"+i);
					}
					sparseArray.put(key, temp);
				}
			}
			for(int i=0;i<sparseArray.size();i++){
				if(!isRowValid(sparseArray.keyAt(i))){
					return valid;
				}
			}
		}
		return true;
	}

	/**
	 * 选座控件Touch事件监听器接口
	 */
	public interface OnZoomListener {
		/**
		 * onZoomStart and onZoomUpdate are called from onTouchEvent during pinches and drags;
		 * isZoomEnabled picks between them while dragging.
		 */
		void onZoomStart();

		void onZoomUpdate();

		boolean isZoomEnabled();
	}

	/**
	 * 对外选座控件的触发监听器接口
	 */
	public interface OnChooseSeatListener {
		/**
		 * 已选座位发生变化时触发此事件
		 */
		void updateSelectedSeatInfo();

		void onSelectedSeatSold(); // 已选座位被售出时触发
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface SeatViewState {
	}
	
	/**
	 * 已售座位数据是否为空
	 * 
	 * @return
	 */
	public boolean isSoldDataEmpty() {
		return ListUtils.isEmpty(soldSeats);
	}
	
	/**
	 * 获取屏幕上显示的有座位的范围
	 * 
	 * @return
	 */
	public Rect getScreenSeatRect() {
		// Returns the live Rect that onDraw overwrites on each pass.
		return screenSeatRect;
	}
	
	/**
	 * 屏幕上是否未显示到最后一列或最后一行
	 * 
	 * @return
	 */
	public boolean hasHiddenSeats() {
		// False only when the last column and the last row are both fully on screen in the last
		// draw.
		return !(screenSeatRect.right == columnCount && screenSeatRect.bottom == rowCount);
	}
	
	/**
	 * 选座控件初始化，影片座位图信息和已售信息都已经成功获取
	 * 
	 * @return
	 */
	public boolean isInitialized() {
		// Both setData and setSoldData must have run since construction or the last reset.
		return hasData && hasSoldData;
	}
	
	/**
	 * 座位选择是否合法
	 * 
	 * @return
	 */
	public boolean isSelectionValid() {		
		// Returns true when nothing is selected. Otherwise every distinct row of data must pass
		// isRowValid, which reads seat states from seatMap.
		boolean result = false;
		
		if(null != selectedSeats && selectedSeats.size() > 0) {
			SparseArray<int[]> sparse = new SparseArray<int[]>();
			for(Seat seat : data) {
				int row = seat.getGraphRow();
				int[] rowValue = sparse.get(row);
				if(null == rowValue) {
					int[] rowState = new int[100];
					for(int i = 0; i < 99; i ++) {
						rowState[i] = getSeatStateByKey(row + "-" + i);
					}
					sparse.put(row, rowState);
				}
			}
			
			for(int i = 0; i < sparse.size(); i ++) {
				int row = sparse.keyAt(i);
				// 只要有非法，就是它
				if(!isRowValid(row)) {
					return result;
				}
			}
		}
		// 全都通过才ok
		return true;
	}
	
	/**
	 * 清空已选座位
	 */
	public void clearSelectedSeats() {
		if(null == selectedSeats) {
			selectedSeats = new ArrayList<Seat>();
		}
		int size = ListUtils.size(selectedSeats);
		Seat seat = null;
		for(int i = 0; i < size; i ++) {
			seat = selectedSeats.get(i);
			if(null != seat) {
				// Each seat's own state is cancelled before the list is emptied, so seatMap stops
				// drawing it as selected.
				seat.cancelSelected();
			}
		}
		selectedSeats.clear();
		invalidate();
	}
	
	/**
	 * 帮助寻找两个最优的可用座位（情侣座算2个）
	 */
	public void autoSelectSeats() {
		// 先检查是否还能选座
		if(checkSelectionLimit()) {
			return;// 不能选座时已给出提示
		}
		// A count of 0 or less, including a negative value from setRecommendCount, shows the
		// no-buy message.
		if(recommendCount <= 0) {
			ToastUtils.showShortRes(context, R.string.msg_seat_view_no_buy);
			return;
		}
		// Example: max 4, 3 already selected, recommending 2 gives 5 > 4, so the max-count message
		// is shown.
		if(ListUtils.size(selectedSeats) + recommendCount > maxSelectedCount) {
			String string = StringUtils.getString(context, R.string.msg_seat_view_max_count, String.valueOf(maxSelectedCount));
			ToastUtils.showShort(context, string);
			return;
		}
		// seatGrid is null until setData has run with at least one row and column.
		if(null == seatGrid) {
			return;// 未初始化
		}
		// 推荐的座位
		Seat[] recommendSeats = new Seat[recommendCount];
		// seatPoints已经依次排列好，依次检查销售状态即可
		Point tmp;
		Seat seat;
		// Becomes true once a two-seat recommendation is found. With one seat, the loop ends by
		// break instead.
		boolean complete = false;
		// Points are already sorted nearest-centre-first, so the first available seat found is the
		// most central one.
		for(int i = 0; i < seatPoints.size(); i ++) {
			if(complete) {
				break;
			}
			tmp = seatPoints.get(i);
			// Point x is the column and y the row, matching seatGrid[row][col].
			seat = seatGrid[tmp.y][tmp.x];
			// 停靠可选的固定第一座位（可能为多人座）
			if(null != seat && seat.getSeatState() == STATE_AVAILABLE) {
				// A single recommendation skips lover halves, because one half cannot be booked
				// alone.
				if(recommendCount == 1) {// 至多情况1个推荐
					// 占座行为
					if(seat.getSeatType() != 1) {
						recommendSeats[0] = seat;
						break;
					}
				} else {// 至多情况2个推荐
					// Overwritten by the next available seat if no partner is found for this one.
					recommendSeats[0] = seat;
					// 如果停靠座位是双人座，就得去找另一个人了
					if(seat.getSeatType() == 1) {
						boolean isL = seat.isLoverL();
						int row = seat.getGraphRow();
						int colu = seat.getGraphCol();
						int twinCol = isL ? colu + 1 : colu - 1;
						String key = row + "-" + twinCol;
						Seat twinRecent = seatMap.get(key);
						// 另一半不可选时继续寻找
						if (null != twinRecent && twinRecent.getSeatState() == STATE_AVAILABLE) {
							// A lover seat needs its available partner half, found with the same
							// ±1 column rule used for taps.
							recommendSeats[1] = twinRecent;
							complete = true;
						}
					} else {
						Seat seatNew = null;
						// Traced: an even column count tries j = 1 and then j = -1 (the right
						// neighbour first); an odd count tries j = -1 and then j = 1.
						int offNum = columnCount % 2 == 0 ? 1 : -1;// 列数偶数需要往左排序
						int addNum = offNum == -1 ? 2 : -2;
						for(int j = offNum; offNum == -1 ? (j < 2) : (j > -2); j += addNum) {// 2个用于排序宜左
							int newCol = tmp.x + j;
							// Keeps newCol inside seatGrid before it is read.
							if(newCol < columnCount && newCol >= 0) {// 保证列不越界
								seatNew = seatGrid[tmp.y][newCol];
								if (null != seatNew && seatNew.getSeatState() == STATE_AVAILABLE) {// 可选
									// The two candidates are added and marked selected only for the
									// validity check, and are taken out again in both branches.
									selectedSeats.add(seat);
									selectedSeats.add(seatNew);
									seat.selectSeat();
									seatNew.selectSeat();
									// The pair is selected temporarily so that isSelectionValid
									// sees it through seatMap; both outcomes undo it before
									// continuing.
									if(isSelectionValid()) {// 临时校验座位合法，避免单人
										recommendSeats[1] = seatNew;
										complete = true;
										selectedSeats.remove(seat);
										selectedSeats.remove(seatNew);
										seat.cancelSelected();
										seatNew.cancelSelected();
										break;
									} else {
										// 清除参考
										selectedSeats.remove(seat);
										selectedSeats.remove(seatNew);
										seat.cancelSelected();
										seatNew.cancelSelected();
									}
								}
							}
						}
					}
				}
			}
		}
		// 验证推荐
		boolean canRec = true;
		// Any null slot means no full recommendation was found, so nothing is selected.
		for(Seat s : recommendSeats) {
			if(null == s) {
				canRec = false;
				break;
			}
		}
		if(canRec) {
			if(null == selectedSeats) {
				selectedSeats = new ArrayList<>();
			}
			// 座位选定
			for(Seat s : recommendSeats) {
				// Seats are selected for real only once every slot is filled.
				s.selectSeat();
				selectedSeats.add(s);
			}
			postInvalidate();
			// 回调刷新订单状态
			chooseSeatListener.updateSelectedSeatInfo();
		} else {
			// 没有可推荐的提示
			ToastUtils.showShortRes(context, R.string.msg_seat_view_no_recommendSeat);
		}
	}
	
	/**
	 * 获取座位数据
	 * 
	 * @return
	 */
	public List<Seat> getData() {
		// Returns the live list stored by setData.
		return data;
	}	
	
	/**
	 * 获取座位点击事件所需状态
	 * 
	 * @return
	 */
	public int getSeatState() {
		return seatState;
	}
	
	/**
	 * 获取选中座位的数量
	 * 
	 * @return
	 */
	public int getSelectSeatCount() {
		// Returns 0 while onDraw has dropped the list to null.
		return null == selectedSeats ? 0 : selectedSeats.size();
	}
	
	/**
	 * 获取已选座位
	 * 
	 * @return
	 */
	public List<Seat> getSelectedSeat() {
		// Creates a new empty list if onDraw dropped it, so callers never receive null.
		if(null == selectedSeats) {
			selectedSeats = new ArrayList<>();
		}
		return selectedSeats;
	}
	
	/**
	 * 获取已售座位
	 * 
	 * @return
	 */
	public List<Seat> getSoldSeats() {
		return soldSeats;
	}
	
	/**
	 * 重置影片座位图数据，主要用于切换影片的时候
	 */
	public void reset() {
		// Clears the data lists, the selection and the flags, but not seatGrid, rowCount,
		// columnCount, scale or offsets; those change on the next setData.
		hasData = false;
		hasSoldData = false;
		
		if(null != seatMap) {
			seatMap.clear();
		}
		if(null != soldSeats) {
			soldSeats.clear();
		}
		if(null != selectedSeats) {
			selectedSeats.clear();
		}
		if(null != seatPoints) {
			seatPoints.clear();
		}
		if(null != data) {
			data.clear();
		}
		// 刷新界面
		invalidate();
	}
	
	/**
	 * 设置不可购买时的警告语
	 * 
	 * @param message
	 */
	public void setCannotBuyMessage(String message) {
		// Shown by checkSelectionLimit when maxSelectedCount is 0 and this message is not empty.
		this.cannotBuyMessage = message;
	}
	
	/**
	 * 设置缩放监听
	 * 
	 * @param listener
	 */
	public void setIOnZoomListener(OnZoomListener listener) {
		zoomListener = listener;
	}
	
	/**
	 * 设置最大可选座位数目
	 * 
	 * @param maxSelectedCount
	 */
	public void setMaxSelectedCount(int maxSelectedCount) {
		// A value of 0 blocks selection: checkSelectionLimit then reports the cannot-buy message
		// or the max-count message.
		this.maxSelectedCount = maxSelectedCount;
	}
	
	/**
	 * 设置选座成功回调事件
	 * 
	 * @param listener
	 */
	public void setOnChooseSeatListener(OnChooseSeatListener listener) {
		this.chooseSeatListener = listener;
	}
	
	/**
	 * 推荐座位个数，最多2个
	 */
	public void setRecommendCount(int count) {
		// Example: 5 is stored as 2. Values below 3 are stored as given.
		recommendCount = count > 2 ? 2 : count;
	}
	
	/**
	 * 设置点击事件所需状态，为 {@link #STATE_LOCKED} 时才可点选座位
	 * 
	 * @param state
	 */
	public void setSeatState(int state) {
		// Taps select seats only while this equals STATE_LOCKED; any other value shows the "still
		// loading" toast.
		this.seatState = state;
	}
	
	/**
	 * 设置座位图
	 * 
	 * @param seats
	 */
	public void setData(List<Seat> seats) {
		// Marks data as present even when seats is null, which is replaced by an empty list.
		hasData = true;

		if (seats == null) {
			this.data = new ArrayList<>();
		} else {
			// Keeps the caller's list itself, so later changes to that list show up in data and
			// getData.
			this.data = seats;
		}

		// 重选完成，清空已选
		if(null != selectedSeats) {
			// A new seat map invalidates any previous selection.
			selectedSeats.clear();
		}

		// A fresh map, so seats from an earlier call do not remain.
		seatMap = new HashMap<>();// 以座位key缓存座位
		int size = ListUtils.size(data);
		int rows = 0;
		int columns = 0;
		for (int i = 0; i < size; i++) {
			Seat seat = data.get(i);
			seatMap.put(seat.getSeatKey(), seat);

			// 记录最大行列
			if (seat.getGraphCol() > columns) {
				// Row and column counts are the largest 1-based graph values, not the number of
				// seats.
				columns = seat.getGraphCol();
			}
			rows = seat.getGraphRow() > rows ? seat.getGraphRow() : rows;
		}

		// Sold data that arrived before the seat map is merged now.
		if(!ListUtils.isEmpty(soldSeats)) {
			mergeSoldSeats();
		}
		
		rowCount = rows;
		columnCount = columns;
		
		// 已设置尺寸或控件尺寸足够
		if (!((this.requestedWidth == 0 || this.requestedHeight == 0)
				&& (getWidth() < MIN_WIDTH || getHeight() < MIN_HEIGHT))) {
			// The fit scale is computed only if setDimens gave both sizes or the view is already
			// at least 200 by 200; otherwise scale stays -1 for onDraw.
			int width = this.requestedWidth, height = this.requestedHeight;
			// Each requested dimension that is 0 is replaced by the view's actual size.
			width = (width == 0) ? getWidth() : width;
			height = (height == 0) ? getHeight() : height;
			
			// 宽或高过小
			if (width >= MIN_WIDTH && height >= MIN_HEIGHT) {
				// Also sets minScale, so the user cannot zoom out past the fitted map.
				computeFitScale(width, height);
			} else {
				// 标记等待坐标轴适配
				scale = -1;
			}
			
			if(rows > 0 && columns > 0) {
				// 根据控件实际中点，计算从中间向外排列的座位坐标
				seatGrid = new Seat[rows + 1][columns + 1];
				// Cleared before refilling, so repeated setData calls do not pile up points.
				seatPoints.clear();
				for (Seat s : data) {
					int r, c;
					r = s.getGraphRow();
					c = s.getGraphCol();
					// Graph row and column are used directly as indices.
					seatGrid[r][c] = s;
				}
				
				Point tmp = null;
				
				// Adds all (rows+1) * (columns+1) points, including index 0 and empty cells;
				// autoSelectSeats skips the null cells.
				for(int i = 0; i < seatGrid.length; i ++) {
					for(int j = 0; j < seatGrid[i].length; j ++) {
						// Point x is the column j and y is the row i.
						tmp = new Point(j, i);
						seatPoints.add(tmp);
					}
				}
				// 以座位图中心为原点，从中心到外围排序
				int y0 = columns / 2 + columns % 2;
				// The centre is Point(y0, x0), so its x is the middle column and its y is the
				// middle row. Example: 9 columns and 6 rows give (5, 3).
				int x0 = rows / 2 + rows % 2;
				Collections.sort(seatPoints, new SeatPointComparator(new Point(y0, x0)));
				
				// Puts any already known sold seats into seatGrid so that autoSelectSeats sees
				// their state.
				updateSeatGrid();
				
				// 在有效坐标预处理侧边栏
				rowLabels = new String[rows];
				int count = 0;// 行标签
				// Example: seats in rows 1, 2 and 4 but none in row 3 give labels "1", "2", "",
				// "3".
				for (int j = 1; j < seatGrid.length; j++) {
					boolean valid = false;
					for (int k = 1; k < seatGrid[j].length; k++) {
						if (null != seatGrid[j][k]) {
							valid = true;
							break;
						}
					}
					count = (valid) ? (count += 1) : count;
					rowLabels[j - 1] = (valid) ? String.valueOf(count) : "";
				}
			} else {
				// 无行列数，无有效座位
				seatGrid = null;
			}
		} else {
			// 标记等待坐标轴适配
			scale = -1;
		}
	}
	
	/**
	 * 设置用于计算缩放比例的控件尺寸，为0时使用控件实际宽高
	 * 
	 * @param width
	 * @param height
	 */
	public void setDimens(int width, int height) {
		// Read only in setData, so a change affects the fit scale from the next setData call.
		requestedWidth = width;
		requestedHeight = height;
	}
	
	/**
	 * 同步售卖信息
	 */
	public void setSoldData(List<Seat> sold) {
		// Marked even when sold is null or empty; in that case soldSeats keeps its previous
		// contents.
		hasSoldData = true;
		
		if(!ListUtils.isEmpty(sold)) {
			soldSeats.clear();
			soldSeats.addAll(sold);

			// Without seat data the merge waits until setData, which calls mergeSoldSeats itself.
			if(!ListUtils.isEmpty(data)) {
				mergeSoldSeats();
				
				boolean soldSelect = false;
				if(!ListUtils.isEmpty(selectedSeats)) {
					Iterator<Seat> it = selectedSeats.iterator();
					while (it.hasNext()) {
						Seat seat = it.next();
						// After the merge, seatMap holds the incoming sold Seat for that key, so
						// its state reflects the sale.
						Seat soldSeat = seatMap.get(seat.getSeatKey());
						if(null != soldSeat) {
							int state = soldSeat.getSeatState();
							if(state == STATE_LOCKED || state == STATE_SOLD) {
								soldSelect = true;
							}
							// 居然售出了自己已选座
							if(state == STATE_LOCKED || state == STATE_SOLD) {
								// Removing through the iterator avoids a
								// ConcurrentModificationException while walking selectedSeats.
								it.remove();
							}
						}
					}
				}
				// 已选座位销售
				if(soldSelect) {
					// The listener first refreshes the selection info and then receives
					// onSelectedSeatSold.
					if(null != chooseSeatListener) {
						chooseSeatListener.updateSelectedSeatInfo();
					}
					if(null != chooseSeatListener) {
						chooseSeatListener.onSelectedSeatSold();
					}
					ToastUtils.showShort(context, "亲，你选择的座位已售出，请重新选择～");
				}
				// 绘制新的订单数据
				invalidate();
				
				// Writes the sold seats into seatGrid so that later recommendations skip them.
				updateSeatGrid();
			}
		}
	}
	
	/*
	 * ========================================================================
	 * Private methods
	 * ------------------------------------------------------------------------
	 */
	
	/**
	 * 检查是否不可再选座，不可时给出提示并返回true
	 * 
	 * @return
	 */
	private boolean checkSelectionLimit() {
		// Returns true, after showing a toast, when no more seats may be chosen.
		boolean result = false;
		// With maxSelectedCount 0 and no message, the next branch still applies, because any size
		// is >= 0.
		if(maxSelectedCount == 0 && !StringUtils.isEmpty((CharSequence) cannotBuyMessage)) {
			ToastUtils.showShort(context, cannotBuyMessage);
			result = true;
		} else if(ListUtils.size(selectedSeats) >= maxSelectedCount) {
			String string = StringUtils.getString(context, R.string.msg_seat_view_max_count, String.valueOf(maxSelectedCount));
			ToastUtils.showShort(context, string);
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * 将已售座位合并进座位缓存
	 */
	private void mergeSoldSeats() {
		// Incoming sold seats replace map entries unless the existing seat is STATE_LOCKED. Keys
		// missing from data are added, so seatMap can hold seats that data does not.
		if(null != seatMap && !ListUtils.isEmpty(data) && !ListUtils.isEmpty(soldSeats)) {
			for(Seat sold : soldSeats) {
				Seat recent = seatMap.get(sold.getSeatKey());
				if(null == recent) {
					// 新传入座位
					seatMap.put(sold.getSeatKey(), sold);
				} else if(recent.getSeatState() != STATE_LOCKED) {
					// 最新座位没有被锁定
					seatMap.put(sold.getSeatKey(), sold);
				}
			}
		}
	}
	
	/**
	 * 单排状态验证
	 * 
	 * @param row
	 * @return
	 */
	private boolean isRowValid(int row) {
		// 每排最多检查99个座位
		for(int i = 0; i < 99; i ++) {
			// Scans columns 0 to 98 of the row; keys with no seat give -1, which the checks below
			// treat like an aisle or row end.
			int state = getSeatStateByKey(row + "-" + i);
			// State 200 marks a selected seat, the same value onDraw paints with the selected
			// images.
			if(state == 200) {
				// 连续已选座位之后的首个座位
				int tail;
				// tail ends on the first column after the run of selected seats. Example: columns
				// 3 and 4 selected gives i = 3 and tail = 5.
				for(tail = i + 1; tail < 99 && getSeatStateByKey(row + "-" + tail) == 200; tail ++) {
				}
				// Continuing the example: leftMost is column 2, semiLeftMost column 1, rightMost
				// column 5 and semiRightMost column 6.
				int leftMost = getSeatStateByKey(row + "-" + (i - 1));// 最左座状态
				int semiLeftMost = getSeatStateByKey(row + "-" + (i - 2));// 次左座
				int rightMost = getSeatStateByKey(row + "-" + tail);// 最右座状态
				int semiRightMost = getSeatStateByKey(row + "-" + (tail + 1));// 次右座
				// 边界座位停靠容错
				if((leftMost == STATE_SOLD || leftMost == STATE_LOCKED || leftMost == -1)
						|| (rightMost == STATE_SOLD || rightMost == STATE_LOCKED || rightMost == -1)) {
					// 隔着一个空座又是已选座位时不合法
					if(semiLeftMost == 200 && leftMost != -1 && leftMost != STATE_SOLD && leftMost != STATE_LOCKED) {
						// A run that touches a blocked side fails only when one open seat
						// separates it from another selected run.
						return false;
					} else if(semiRightMost == 200 && rightMost != -1 && rightMost != STATE_SOLD && rightMost != STATE_LOCKED) {
						return false;
					}
				} else {
					// 两边都不靠边时，次邻座须为可售，否则会留下单个座位
					if(semiRightMost != STATE_AVAILABLE || semiLeftMost != STATE_AVAILABLE) {
						// With both sides open, the seats two away must both be available.
						// Example: column 1 empty (-1) with 2 free and 3 selected leaves column 2
						// stranded, so the row fails.
						return false;
					}
				}
				// The loop's i++ then moves past tail, which is known not to be selected.
				i = tail;
			}
		}
		return true;
	}
	
	/**
	 * 根据座位图比例和控件宽高计算比例尺，用于适配座位图和画布的比例
	 * 
	 * @param width
	 * @param height
	 */
	private void computeFitScale(int width, int height) {
		// 根据行列数计算宽高和控件的比例尺，调整初始缩放匹配屏幕 同时需要计算最小缩放
		float x = width * 1.0f / columnCount / seatWidth;
		// Ratio of view height to the map height at scale 1.
		float y = height * 1.0f / rowCount / seatHeight;
		// The smaller ratio makes the whole map fit. Example: 1080 / 20 / 80 = 0.675 and 1200 / 10
		// / 72 ≈ 1.67 give 0.675. A ratio above 1 is capped to 1 by clampScale and then raised
		// back to minScale.
		float maxScale = x > y ? y : x;
		minScale = maxScale;
		scale = maxScale;
	}
	
	/**
	 * 以选中座位为中心，将座位图缩放回默认比例的动画
	 * 
	 * @param row 行
	 * @param column 列
	 */
	private void animateZoomAt(final int row, final int column) {
		// Nothing is animated when scale is already 1.0.
		long duration = 150L;
		// 缩放中心拖动
		if (scale != 1.0f) {// 回复默认1.0f
			// 记录上次缩放倍数
			final float startScale = scale;
			// 时长与缩放差值成正比，最短150ms
			duration = (long) Math.abs(((1 - scale) / 0.5) * 100);
			// Example: scale 0.4 gives 0.6 / 0.5 * 100 = 120 ms, raised to the 150 ms minimum.
			duration = duration >= 150 ? duration : 150;
			ValueAnimator seatTableAnimator = ValueAnimator.ofFloat(scale,
					1.0f);
			seatTableAnimator.setDuration(duration);
			seatTableAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				// Scale from the previous frame, so each frame shifts offsets only by the scale
				// change since then.
				float prevScale = startScale;

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					scale = (Float) animation.getAnimatedValue();
					if (row > 0 && column > 0) {// 缩放中心
						// The offset moves by the growth of the distance to the seat centre.
						// Example: column 5, seatWidth 80, scale 0.6 to 0.7 lowers offsetX by 4.5
						// * 80 * 0.1 = 36.
						float dragX = offsetX;
						float dragY = offsetY;

						// 缩放中心刚好在点中间
						float x = dragX  - (column - 0.5f) * seatWidth * (scale - prevScale);
						float y = dragY  - (row - 0.5f) * seatHeight * (scale - prevScale);

						offsetX = x;
						offsetY = y;
						
						float targetHeight = seatHeight * scale;
						// After the shift, the offsets are corrected so the chosen seat stays
						// fully inside the view on both axes.
						float pinLeftTop = offsetY + (row - 1) * targetHeight;
						float pinRightBottom = pinLeftTop + targetHeight;
						// 考虑顶点越界，屏幕上边界不可见
						if(pinLeftTop < 0) {
							offsetY = 0 - (row - 1) * targetHeight;
						}
						// 考虑底点越界，屏幕下边界不可见
						if(getHeight() > 0 && pinRightBottom > getHeight()) {
							// Puts the seat's bottom edge exactly on the view's bottom edge.
							offsetY = getHeight() - (row) * targetHeight;
						}
						
						float targetWidth = seatWidth * scale;
						float pinLeftTopX = offsetX + (column - 1) * targetWidth;
						float pinRightBottomX = pinLeftTopX + targetWidth;
						// 考虑左边越界，屏幕左边界不可见
						if(pinLeftTopX < 0) {
							offsetX = 0 - (column - 1) * targetWidth;
						}
						// 考虑右边越界，屏幕右边界不可见
						if(getWidth() > 0 && pinRightBottomX > getWidth()) {
							// Puts the seat's right edge exactly on the view's right edge.
							offsetX = getWidth() - (column) * targetWidth;
						}
						prevScale = scale;
					}
					postInvalidate();
				}
			});
			seatTableAnimator.setTarget(this);
			seatTableAnimator.start();
		}
	}
	
	/**
	 * 缩放数值校验
	 */
	private void clampScale() {
		// Zooming in stops at scale 1.0 and zooming out at minScale; the minScale check runs
		// second, so it wins if minScale is above 1.
		if (scale > 1.0f) {
			scale = 1.0f;
		}
		if (scale < minScale) {
			scale = minScale;
		}
	}
	
	/**
	 * 考虑坐标无限度拖动问题校验
	 */
	private void clampOffset() {
		// 校验偏移量，取值范围-右，-下
		offsetX = Math.max(getWidth() - seatWidth * scale
				* columnCount, offsetX);
		// Example: view 1080 px and map 1500 px limit offsetX to [-420, 0]; a map narrower than
		// the view gives 0.
		offsetX = Math.min(0, offsetX);
		offsetY = Math.max(getHeight() - seatHeight * scale
				* rowCount, offsetY);
		offsetY = Math.min(0, offsetY);
	}

	/**
	 * 计算触摸点的距离
	 * 
	 * @param event
	 * @return
	 */
	private float getPointerDistance(MotionEvent event) {
		// Reads pointers 0 and 1; the callers use it only during two-finger events.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * 将已售座位写入座位二维数组
	 */
	private void updateSeatGrid() {
		if(null != seatGrid) {
			if(!ListUtils.isEmpty(soldSeats)) {
				int r, c;
				for(Seat seat : soldSeats) {
					r = seat.getGraphRow();
					c = seat.getGraphCol();
					// Seats beyond the counts from setData are skipped so that they are not
					// written outside seatGrid.
					if(r <= rowCount && c <= columnCount) {// 行列超限的垃圾数据不考虑
						seatGrid[r][c] = seat;
					}
				}
			}
		}
	}
	
	/**
	 * 根据key获取缓存seatMap中座位状态，无此座位时返回-1
	 * 
	 * @param key
	 * @return
	 */
	private int getSeatStateByKey(String key) {
		// A key with no seat returns -1, which isRowValid treats as the row edge.
		Seat seat = seatMap.get(key);
		return null == seat ? -1 : seat.getSeatState();
	}
	
	/**
	 * 使用硬件加速图层
	 */
	private void initLayer() {
		// Renders the view into a hardware layer.
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	/**
	 * 初始化绘制组件
	 */
	private void initPaints(Context context) {
		// Resets the limit that a later setMaxSelectedCount can change.
		maxSelectedCount = DEFAULT_MAX_SELECTED;
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		// Length in pixels of each dash and each gap in the crosshair lines.
		int pathEffect = DensityUtils.dp2px(context, 2.0f);
		
		labelPadding = DensityUtils.dp2px(context, 15.0f);
		labelWidth = DensityUtils.dp2px(context, 14.0f);
		labelMarginLeft = DensityUtils.dp2px(context, 10.0f);
		// Label text is 70% of the label bar width, so a row number fits inside the bar.
		textPaint.setTextSize(labelWidth * 0.7f);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		
		gridPaint = new Paint();
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(Color.argb(255, 136, 136, 136));
		// 设置虚线
		DashPathEffect effests = new DashPathEffect(new float[] { pathEffect, pathEffect },
				1);
		// Dashed stroke for the crosshair paths drawn in onDraw.
		gridPaint.setPathEffect(effests);
		// 设置画笔宽度
		gridPaint.setStrokeWidth(DensityUtils.dp2px(this.context, 1.0f));
		
		// Both paths are reused on every draw and reset before each use.
		horizontalPath = new Path();
		verticalPath = new Path();
		
		// 默认打开开关
		clickEnabled = true;
		// xy缩放偏移归零
		resetTransform();
	}
	
	/**
	 * 加载座位图
	 */
	private void loadSeatImages(Context context) {
		// Each state's image is decoded once at construction and reused with new bounds for every
		// seat drawn.
		Resources resources = context.getResources();
		// 未选中
		availableDrawable = loadDrawable(resources,
				R.mipmap.ic_seat_available);
		// 售出
		soldDrawable = loadDrawable(resources, R.mipmap.ic_seat_booked);
		// 已选
		selectedDrawable = loadDrawable(resources, R.mipmap.ic_seat_selected);
		// 卖品区
		lockedDrawable = loadDrawable(resources, R.mipmap.ic_seat_kota);

		// 情侣座
		loverNormalLeftDrawable = loadDrawable(resources, R.mipmap.ic_seat_lover_normal_l);
		// Lover seats use separate left and right images for each of the normal, locked and
		// selected states.
		loverNormalRightDrawable = loadDrawable(resources, R.mipmap.ic_seat_lover_normal_r);
		loverLockedLeftDrawable = loadDrawable(resources, R.mipmap.ic_seat_lover_locked_l);
		loverLockedRightDrawable = loadDrawable(resources, R.mipmap.ic_seat_lover_locked_r);
		loverSelectedLeftDrawable = loadDrawable(resources, R.mipmap.ic_seat_lover_selected_l);
		loverSelectedRightDrawable = loadDrawable(resources, R.mipmap.ic_seat_lover_selected_r);

		// 座位的大小以px为单位
		seatWidth = DensityUtils.getDimensionPixelSize(this.context, R.dimen.dp40);
		// Keeps the available image's aspect ratio. Example: seatWidth 120 and a 60x54 image give
		// 120 * 54 / 60 = 108, using integer arithmetic.
		seatHeight = seatWidth * availableDrawable.getIntrinsicHeight()
				/ availableDrawable.getIntrinsicWidth();
	}

	/**
	 * 加载座位图
	 */
	private BitmapDrawable loadDrawable(Resources resources, int id) {
		// Decodes the resource into a Bitmap and wraps it for setBounds and draw.
		return new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, id));
	}
	
	/**
	 * 重置缩放比例和xy轴偏移量
	 */
	private void resetTransform() {
		// Scale returns to 1.0 and the map sits at offset (0, 0) until setData or onDraw sets them
		// again.
		scale = DEFAULT_SCALE;
		offsetY = 0;
		offsetX = 0;
	}

}
