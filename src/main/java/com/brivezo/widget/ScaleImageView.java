/*
 * Shows one bitmap inside the padded view area and lets the user pan it with one finger and
 * pinch-zoom it with two, drawing the whole bitmap into a destination rectangle, dstRect, that
 * every step adjusts. The bitmap setters, and each draw that sees a new view size, go through
 * updateBitmap, which picks the starting rectangle from the scalable, initFitView and showOriginal
 * flags. onTouchEvent keeps a mode: DRAG moves the rectangle through translateDstRect and
 * constrainDstRect, and ZOOM resizes it through canScale, scaleDstRect and adjustScaleRect. A tap
 * that never moved calls the listener given to setIOnClickViewListener.
 */
package com.brivezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.AppLog;

/**
 * 双指缩放图片
 * 
 * 
 */
public class ScaleImageView extends ImageView {

	private static final String TAG = "widget.ScaleView";

	// 触摸状态，无触摸空闲，一个手指，两个手指
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int MODE_RESERVED = 3;
	private static final int IDLE = NONE;
	/**
	 * Growing stops once dstRect reaches twice the padded view width or height; the check runs
	 * before each step, so one step can overshoot slightly.
	 */
	private static final float MAX_ZOOM_FACTOR = 2F;

	private PointF downPoint = new PointF();
	private PointF movePoint = new PointF();
	private PointF lastPoint = new PointF();
	private PointF secondPoint = new PointF();

	/** 图片的原始尺寸 */
	private Rect bitmapRect = new Rect();
	/**
	 * 视图的尺寸
	 */
	private Rect viewRect = new Rect();
	/** 记录上一次绘制的位置 */
	private RectF lastDstRect = new RectF();
	/** 记录绘制图片的当前位置 */
	private RectF dstRect = new RectF();
	/** 开始缩放时的两指的距离 */
	private float lastDistance = 1f;
	/** 开始缩放时的两指的中点 */
	private PointF midPoint = new PointF();
	/**
	 * 视图中心点
	 */
	private PointF center = new PointF();

	/** 当前模式 空闲 触摸 缩放 */
	private int mode = 0;

	/**
	 * 视图宽度
	 */
	protected int width;
	/**
	 * 视图高度
	 */
	protected int height;
	
	private Bitmap bitmap;
	/** 是否为可缩放图片，默认可不缩放 */
	private boolean scalable;
	/**
	 * 是否在显示的时候先铺满视图
	 */
	private boolean initFitView;
	
	/**
	 * 是否显示原图， 不进行缩放操作
	 */
	private boolean showOriginal;
	
	/** Click事件监听句柄 */
	private OnClickListener onClickListener;
	/** 是否发生位移 */
	private boolean moved;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void setImageBitmap(Bitmap bm) {
		scalable = true;
		updateBitmap(bm,false);
	}
	/**
	 * 设置图片是否在初始化显示的时候全部显示
	 * @param initFit
	 */
	public void setInitFitView(boolean initFit) {
		// The flag is read only inside updateBitmap, so it applies at the next new bitmap or size
		// change; set it before the image.
		initFitView = initFit;
	}
	/**
	 * 设置是否显示原图
	 * @param showOriginalImage
	 */
	public void setShowOriginalImage(boolean showOriginalImage){
		showOriginal = showOriginalImage;
	}

	/**
	 * 设置Bitmap
	 * @param bm
	 * @param isScalable
	 */
	public void setImageBitmap(Bitmap bm, boolean isScalable) {
		scalable = isScalable;
		updateBitmap(bm,false);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Keeps the current scalable flag; a drawable without a positive intrinsic size converts
		// to null, which clears the image.
		updateBitmap(drawableToBitmap(drawable),false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Size is captured on each draw that sees a new laid-out size. The forced update then
		// lays out the bitmap with real dimensions, and this frame is skipped because updateBitmap
		// invalidates.
		if (width != getWidth() || height != getHeight()) {
			width = getWidth();
			height = getHeight();
			if (width != 0 && height != 0) {
				updateBitmap(bitmap,true);
			}
			return;
		}
		if (bitmap != null && bitmapRect.width() != 0
				&& bitmapRect.height() != 0) {
			AppLog.debug(TAG, "-- onDraw: viewRect: " + viewRect + ", bmRect: "
					+ bitmapRect + ", dstRect: " + dstRect);

			canvas.drawBitmap(bitmap, bitmapRect, dstRect, null);
		}
	}

	private void updateBitmap(Bitmap newBitmap, boolean forceUpate) {
		// Passing the same bitmap again is ignored, so flag changes need a size change or a
		// different bitmap to take effect.
		if (bitmap == newBitmap && !forceUpate) {
			return;
		}

		// Called from the parent constructor before field initializers run; onDraw lays it out later.
		if (bitmapRect == null) {
			bitmap = newBitmap;
			return;
		}

		if (newBitmap == null) {
			bitmap = null;
			bitmapRect.setEmpty();
			return;
		}
		bitmap = newBitmap;

		bitmapRect.set(0, 0, newBitmap.getWidth(), newBitmap.getHeight());

		// Before the first onDraw these fields are zero, so the measured size is used; if that is
		// zero too, onDraw redoes the layout once a real size appears.
		if (width <= 0) {
			width = getMeasuredWidth();
		}
		if (height <= 0) {
			height = getMeasuredHeight();
		}

		viewRect.set(getPaddingLeft(), getPaddingTop(), width
				- getPaddingRight(), height - getPaddingBottom());

		center = new PointF((viewRect.left + viewRect.right) / 2,
				(viewRect.top + viewRect.bottom) / 2);
		int bmWidth = bitmapRect.width();
		int bmHeight = bitmapRect.height();
		int vieWidth = viewRect.width();
		int vieHeight = viewRect.height();

		// Fit the whole image: try the full content width, and if the matching height is too tall,
		// use the full height instead. A 600x300 bitmap in a 300x400 area becomes 300x150, placed
		// 125 pixels below the content top.
		if (initFitView && scalable) {
			
			int scaleWidth = vieWidth;
			int scaleHeight = vieWidth * bmHeight / bmWidth;
			if(scaleHeight > vieHeight){
				scaleWidth = bmWidth * vieHeight / bmHeight;
				scaleHeight = vieHeight;
			}
			int marginLeft = viewRect.left + (vieWidth - scaleWidth) / 2;
			int marginTop = viewRect.top + (vieHeight - scaleHeight)/2;
			dstRect.set(marginLeft, marginTop, scaleWidth + marginLeft, scaleHeight + marginTop);
			
		} else if (scalable && !showOriginal) {
				int ux = vieWidth / 3;
				int uy = vieHeight / 3;

				float dwidth;
				float dheight;

				if (bmWidth < ux && bmHeight < uy) {
					dwidth = bmWidth;
					dheight = bmHeight;
				} else {
					float ratio = (float) bmWidth / bmHeight;
					dwidth = viewRect.width();
					dheight = dwidth / ratio;
					if (dheight > viewRect.height()) {
						dheight = viewRect.height();
						dwidth = dheight * ratio;
					}
				}

				int paddingHori = (int) (viewRect.width() - dwidth) / 2;
				int paddingVert = (int) (viewRect.height() - dheight) / 2;

				dstRect.set(viewRect.left + paddingHori, viewRect.top
						+ paddingVert, viewRect.right - paddingHori,
						viewRect.bottom - paddingVert);

			} else {
			// Natural size, centred. Half-sizes are rounded down, so a 101-pixel-wide bitmap is
			// drawn 100 wide.
			int gapX = bmWidth >> 1;
			int gapY = bmHeight >> 1;

			float left = center.x - gapX;
			float top = center.y - gapY;
			float right = center.x + gapX;
			float bottom = center.y + gapY;
			dstRect.set(left, top, right, bottom);
		}
		invalidate();
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			moved = false;
			downPoint.set(event.getX(), event.getY());
			movePoint.set(downPoint);
			mode = DRAG;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			moved = true;
			secondPoint.set(event.getX(1), event.getY(1));
			lastDistance = spacing(event);
			// The midpoint pairs the first finger's down position, not its current one, with the
			// new finger.
			midPoint.set((downPoint.x + event.getX(1)) / 2,
					(downPoint.y + event.getY(1)) / 2);
			// Fingers 10 pixels apart or closer do not start a zoom; the mode stays as it was.
			if (lastDistance > 10f) {
				mode = ZOOM;
			}
			break;		
		}
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger while others stay down ends both zoom and drag until the next
			// ACTION_DOWN.
			mode = IDLE;
			break;
		case MotionEvent.ACTION_UP: {
			float upx = event.getX();
			float upy = event.getY();
			// A tap needs the release within 15 pixels of the down point on both axes, with no
			// earlier larger move and no second finger.
			if(Math.abs(upx - downPoint.x) < 15 && Math.abs(upy - downPoint.y) < 15){
				if(!moved  && onClickListener != null){
					onClickListener.onClick(this);
				}	
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			lastPoint.set(movePoint);
			movePoint.set(event.getX(0), event.getY(0));
			float dx = (movePoint.x - lastPoint.x);
			float dy = (movePoint.y - lastPoint.y);

			if(!moved && (Math.abs(movePoint.x - downPoint.x) > 15 || Math.abs(movePoint.y - downPoint.y) > 15)){
				moved = true;
			}
			if (mode == DRAG) {
				// Each delta is truncated to whole pixels, so moves under one pixel per event are
				// dropped.
				translateDstRect((int) dx, (int) dy);
				postInvalidate();
			} else if (mode == ZOOM && scalable) {
				float distance = spacing(event);

				if (distance > 10f) {
					// The ratio is against the previous event's spacing, so zoom is applied step
					// by step; lastDistance advances even when canScale refuses, so a refused step
					// is never applied later.
					float scale = distance / lastDistance;
					lastDstRect.set(dstRect);

					lastDistance = distance;

					if (canScale(scale)) {
						scaleDstRect(lastDstRect, scale);
						postInvalidate();
					}
					
				}
			}
			break;
		}
		default:
			break;
		}
		// Every event is consumed and super.onTouchEvent is never called, so View's own click
		// listener does not fire here; taps go only to setIOnClickViewListener.
		return true;
	}

	/**
	 * Growing (scale above 1) needs dstRect under twice the content size on both axes. Shrinking
	 * is allowed while the rectangle exceeds its minimum on either axis: the content area when the
	 * bitmap is larger than the full view in either dimension, otherwise the bitmap's natural
	 * size.
	 */
	private boolean canScale(float scale) {
		if (scale > 1) {
			if (dstRect.width() < viewRect.width() * MAX_ZOOM_FACTOR
					&& dstRect.height() < viewRect.height() * MAX_ZOOM_FACTOR) {
				return true;
			}
		} else {
			int bmWidth = bitmapRect.width();
			int bmHeight = bitmapRect.height();
			if (bmWidth > width || bmHeight > height) {
				int confRectWidth = 0 + viewRect.width();
				int confRectHeight = 0 + viewRect.height();
				if (dstRect.width() > confRectWidth
						|| dstRect.height() > confRectHeight) {
					return true;
				}
			} else {
				if (dstRect.width() > bmWidth || dstRect.height() > bmHeight) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * After a shrink step, snaps the rectangle to the minimum canScale uses once it reaches or
	 * passes it, centred: an 800x800 bitmap in a 400x300 content area becomes 300x300.
	 */
	private void adjustScaleRect(float scale) {
		if (scale < 1.0F) {
			int bmWidth = bitmapRect.width();
			int bmHeight = bitmapRect.height();
			if (bmWidth > width || bmHeight > height) {
				int confRectWidth = 0 + viewRect.width();
				int confRectHeight = 0 + viewRect.height();
				if (dstRect.width() <= confRectWidth
						&& dstRect.height() <= confRectHeight) {
					float dstWidth = confRectWidth;
					float dstHeight = (dstWidth) * bmHeight / bmWidth;
					if (dstHeight > confRectHeight) {
						dstHeight = confRectHeight;
						dstWidth = bmWidth * dstHeight / bmHeight;
					}
					dstRect.set(center.x - dstWidth / 2, center.y - dstHeight
							/ 2, center.x + dstWidth / 2, center.y + dstHeight
							/ 2);
				}
			} else {
				if (dstRect.width() <= bmWidth && dstRect.height() <= bmHeight) {
					dstRect.set(center.x - bmWidth / 2.0F, center.y - bmHeight / 2.0F,
							center.x + bmWidth / 2.0F, center.y + bmHeight / 2.0F);
				}
			}
		}
	}

	/**
	 * 缩放到一定程度后，以视图的中点为原点进行缩放操作
	 * @param lastDst
	 * @param scale
	 */
	private void scaleDstRect(RectF lastDst, float scale) {
		// Tested before scaling: a rectangle larger than the view zooms about the pinch midpoint,
		// otherwise about the view centre. With centre x 200, old left 100 and scale 1.1, the new
		// left is 90.
		if (dstRect.width() > viewRect.width() || dstRect.height() > viewRect.height()) {
			dstRect.left = midPoint.x - (midPoint.x - lastDst.left)
					* scale;
			dstRect.top = midPoint.y - (midPoint.y - lastDst.top) * scale;
			dstRect.right = midPoint.x + (lastDst.right - midPoint.x)
					* scale;
			dstRect.bottom = midPoint.y
					+ (lastDst.bottom - midPoint.y) * scale;
		}else{
			dstRect.left = center.x - (center.x - lastDst.left)
					* scale;
			dstRect.top = center.y - (center.y - lastDst.top) * scale;
			dstRect.right = center.x + (lastDst.right - center.x)
					* scale;
			dstRect.bottom = center.y
					+ (lastDst.bottom - center.y) * scale;
		}
		adjustScaleRect(scale);
		if (dstRect.width() < viewRect.width()
				&& dstRect.height() < viewRect.height()) {
			centerDstRect();
		}
	}

	private void centerDstRect() {
		float width = dstRect.width();
		float height = dstRect.height();
		dstRect.set(center.x - width / 2, center.y - height / 2, center.x
				+ width / 2, center.y + height / 2);
	}

	/**
	 * @param dx 方向的x轴增量
	 * @param dy 方向的y轴增量
	 */
	private void translateDstRect(int dx, int dy) {
		// A rectangle that fits the content area on both axes cannot be dragged.
		if (!(dstRect.width() <= viewRect.width() && dstRect.height() <= viewRect
				.height())) {
			RectF rect = new RectF(dstRect);
			dstRect.set(rect.left + dx, rect.top + dy, rect.right + dx,
					rect.bottom + dy);
			constrainDstRect();
		}
	}

	/**
	 * Clamps each axis separately. When larger than the view, the image must cover it: left no
	 * further right than 0, right no further left than viewRect.right. When smaller, it stays
	 * between them. With content right at 400, a 600-wide rectangle dragged to left 30 shifts back
	 * to 0..570.
	 */
	private void constrainDstRect() {
		float delta;

		// 约束绘制位置x轴方向
		if (dstRect.width() > viewRect.width()) {
			if (dstRect.left > 0) {
				delta = Math.abs(dstRect.left);
				dstRect.left = 0;
				dstRect.right -= delta;
			}
			if (dstRect.right < viewRect.right) {
				delta = Math.abs(dstRect.right - viewRect.right);
				dstRect.right = viewRect.right;
				dstRect.left += delta;
			}
		} else {
			if (dstRect.left < 0) {
				delta = Math.abs(dstRect.left);
				dstRect.left = 0;
				dstRect.right += delta;
			}
			if (dstRect.right > viewRect.right) {
				delta = Math.abs(dstRect.right - viewRect.right);
				dstRect.right = viewRect.right;
				dstRect.left -= delta;
			}
		}

		// 约束绘制位置y轴方向
		if (dstRect.height() > viewRect.height()) {
			if (dstRect.top > 0) {
				delta = Math.abs(dstRect.top);
				dstRect.top = 0;
				dstRect.bottom -= delta;
			}
			if (dstRect.bottom < viewRect.bottom) {
				delta = Math.abs(dstRect.bottom - viewRect.bottom);
				dstRect.bottom = viewRect.bottom;
				dstRect.top += delta;
			}
		} else {
			if (dstRect.top < 0) {
				delta = Math.abs(dstRect.top);
				dstRect.top = 0;
				dstRect.bottom += delta;
			}
			if (dstRect.bottom > viewRect.bottom) {
				delta = Math.abs(dstRect.bottom - viewRect.bottom);
				dstRect.bottom = viewRect.bottom;
				dstRect.top -= delta;
			}
		}
	}

	/**
	 * 计算两指的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		// Reads pointer indexes 0 and 1, so it needs two pointers down, as in ACTION_POINTER_DOWN
		// and ZOOM mode.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		// Renders at intrinsic size. Bitmap.createBitmap rejects zero or negative dimensions, so
		// a drawable without a positive size gives no bitmap. Opaque drawables use RGB_565; others use
		// ARGB_8888 to keep alpha.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Returns the rectangle that you can draw the image.
	 * 
	 * @return
	 */
	public RectF getDstRect() {
		// Returns the live rectangle, not a copy; it changes with each gesture, and edits to it
		// change what onDraw draws.
		return dstRect;
	}
	
	/**
	 * 设置点击事件的监听
	 * @param onClickListener
	 */
	public void setIOnClickViewListener(OnClickListener onClickListener){
		this.onClickListener = onClickListener;
	}
}
