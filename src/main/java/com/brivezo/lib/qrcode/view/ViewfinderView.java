/*
 * Draws the scan overlay: a mask around a centred frame, an optional border, corner brackets, a
 * moving laser line and detected result points. The constructor reads the styling attributes once
 * into paints and fields. The frame takes its size from CameraManager's framing rect, but onDraw
 * re-centres it on the canvas and ignores that rect's own position. Points queued by
 * addPossibleResultPoint are drawn large for one frame, small at half alpha on the next, and then
 * dropped. The laser, the points and the self-scheduled repaint all sit inside the corner-weight
 * check, so they run only when qrv_maskCornerWeight is positive.
 */
package com.brivezo.lib.qrcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.brivezo.lib.qrcode.R;

import java.util.Collection;
import java.util.HashSet;

import unnamed.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 *
 */
public final class ViewfinderView extends View {
  /**
   * Pixels the laser moves on each redraw. With the 10 ms delay, that is nominally up to 500
   * pixels per second.
   */
  private static final int SCANNER_SPEED = 5;

  private static final long ANIMATION_DELAY = 10L;
  /**
   * Full alpha for fresh points. Older points use OPAQUE / 2, which is 127.
   */
  private static final int OPAQUE = 0xFF;
  
  private Paint maskPaint;
  private Paint cornerPaint;
  private Paint borderPaint;
  private Paint pointPaint;
  
  // mask
  private int focusPointColor;
  private float maskBorderWidth;
  private float maskCornerWidth;
  private float maskCornerWeight;
  
  // scanner line
  private Drawable laserDrawable;
  private int laserPadding;
  /**
   * Makes the laser start at the frame top on the first draw only, because frameTop is not known
   * until a canvas exists.
   */
  boolean laserInitialized;
  private int scannerLineY;
  
  // ResultPoints
  private Collection<ResultPoint> possibleResultPoints = new HashSet<ResultPoint>(5);
  /**
   * The points drawn on the previous frame, or null when that frame had none.
   */
  private Collection<ResultPoint> lastResultPoints;

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // 初始化解析attrs属性
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QrCodeScanView);
    int maskColor = a.getColor(R.styleable.QrCodeScanView_qrv_maskColor, Color.WHITE);
    int maskBorderColor = a.getColor(R.styleable.QrCodeScanView_qrv_maskBorderColor,Color.WHITE);
    maskBorderWidth = a.getDimension(R.styleable.QrCodeScanView_qrv_maskBorderWidth, 0.0f);
    maskCornerWidth = a.getDimension(R.styleable.QrCodeScanView_qrv_maskCornerWidth, 0.0f);
    maskCornerWeight = a.getDimension(R.styleable.QrCodeScanView_qrv_maskCornerWeight, 0.0f);
    int maskCornerColor = a.getColor(R.styleable.QrCodeScanView_qrv_maskCornerColor, Color.WHITE);
    laserDrawable = a.getDrawable(R.styleable.QrCodeScanView_qrv_maskLineDrawable);
    laserPadding = a.getDimensionPixelOffset(R.styleable.QrCodeScanView_qrv_maskLinePadding, 0);
    focusPointColor = a.getColor(R.styleable.QrCodeScanView_qrv_maskFocusPointColor, 0);
    a.recycle();
    
    // 初始化各个Paint
    maskPaint = new Paint();
    maskPaint.setColor(maskColor);

    borderPaint = new Paint();
    borderPaint.setColor(maskBorderColor);
    borderPaint.setStrokeWidth(maskBorderWidth);
    borderPaint.setStyle(Paint.Style.STROKE);
    
    cornerPaint = new Paint();
    cornerPaint.setColor(maskCornerColor);
    cornerPaint.setStyle(Paint.Style.FILL);
    
    pointPaint = new Paint();
    pointPaint.setColor(focusPointColor);
  }

  @Override
  public void onDraw(Canvas canvas) {
    Rect frame = CameraManager.get().getFramingRect();
    if (frame == null) {
      return;
    }
    
    int frameHeight = frame.bottom - frame.top;
    int frameWidth = frame.right - frame.left;
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    // Centres the frame on the canvas. For example, a canvas 1080 wide and a frame 600 wide give
    // frameLeft 240 and frameRight 840.
    int frameLeft = (width - frameWidth) / 2;
    int frameTop = (height - frameHeight) / 2;
    int frameRight = frameLeft + frameWidth;
    int frameBottom = frameTop + frameHeight;

    // Start the scanner line at the top of the frame on the first draw
    if (!laserInitialized) {
    	laserInitialized = true;
    	scannerLineY = frameTop;
    }
    
    // 裁剪框上部绘制阴影
    canvas.drawRect(0, 0, width, frameTop, maskPaint);
    // 裁剪框左部绘制阴影
    canvas.drawRect(0, frameTop, frameLeft, frameBottom + 1, maskPaint);
    // 裁剪框右部绘制阴影
    canvas.drawRect(frameRight + 1, frameTop, width, frameBottom + 1,maskPaint);
    // 裁剪框底部绘制阴影
    canvas.drawRect(0, frameBottom + 1, width, height, maskPaint);
    
    // 绘制裁剪框边框
    if(maskBorderWidth > 0)
      canvas.drawRect(frameLeft, frameTop, frameRight, frameBottom, borderPaint);
    // 绘制裁剪框四个角
    if(maskCornerWeight > 0) {
      //左上
      canvas.drawRect(frameLeft, frameTop, frameLeft + maskCornerWidth, frameTop+ maskCornerWeight, cornerPaint);
      // Paired with the rect above, this forms an L in each corner: one arm is maskCornerWidth
      // long and maskCornerWeight thick horizontally, the other arm the same vertically.
      canvas.drawRect(frameLeft, frameTop, frameLeft + maskCornerWeight,frameTop+ maskCornerWidth, cornerPaint);
      //右上
      canvas.drawRect(frameRight - maskCornerWidth, frameTop, frameRight,frameTop + maskCornerWeight, cornerPaint);
      canvas.drawRect(frameRight - maskCornerWeight, frameTop, frameRight,frameTop + maskCornerWidth, cornerPaint);
      //左下
      canvas.drawRect(frameLeft, frameBottom - maskCornerWeight, frameLeft+ maskCornerWidth, frameBottom, cornerPaint);
      canvas.drawRect(frameLeft, frameBottom - maskCornerWidth, frameLeft+ maskCornerWeight, frameBottom, cornerPaint);
      //右下
      canvas.drawRect(frameRight - maskCornerWidth,frameBottom - maskCornerWeight, frameRight, frameBottom, cornerPaint);
      canvas.drawRect(frameRight - maskCornerWeight,frameBottom - maskCornerWidth, frameRight, frameBottom, cornerPaint);
  
      // 绘制扫描线
      scannerLineY += SCANNER_SPEED;
      // Wraps the laser back to the top. With frameTop 300, frameBottom 900 and a speed of 5, it
      // resets after 120 redraws.
      if (scannerLineY >= frameBottom) {
      	scannerLineY = frameTop;
      }
      int drawableHeight = laserDrawable.getIntrinsicHeight();
      // Centres the drawable vertically on scannerLineY and insets it by laserPadding on each
      // side. An intrinsic height of 6 spans from y-3 to y+3, and an odd height loses a pixel to
      // integer division.
      laserDrawable.setBounds(frameLeft+laserPadding, scannerLineY-drawableHeight/2, frameRight-laserPadding, scannerLineY+drawableHeight/2);
      laserDrawable.draw(canvas);

      // Draw the possible result points, and the previous ones faded
      Collection<ResultPoint> currentPossible = possibleResultPoints;
      Collection<ResultPoint> currentLast = lastResultPoints;
      if (currentPossible.isEmpty()) {
        lastResultPoints = null;
      } else {
        // Swaps in a fresh set, so points added from now on are collected for the next frame while
        // the set being drawn becomes lastResultPoints.
        possibleResultPoints = new HashSet<ResultPoint>(5);
        lastResultPoints = currentPossible;
        pointPaint.setAlpha(OPAQUE);
        pointPaint.setColor(focusPointColor);
        for (ResultPoint point : currentPossible) {
          // Point coordinates are offset by the frame's top-left corner, so they are treated as
          // relative to the frame.
          canvas.drawCircle(frameLeft + point.getX(), frameTop+ point.getY(), 6.0f, pointPaint);
        }
      }
      if (currentLast != null) {
        pointPaint.setAlpha(OPAQUE / 2);
        pointPaint.setColor(focusPointColor);
        for (ResultPoint point : currentLast) {
          canvas.drawCircle(frameLeft + point.getX(), frameTop+ point.getY(), 3.0f, pointPaint);
        }
      }
      
      // Request another update at the animation interval, but only repaint the frame area,
      // not the entire viewfinder mask.
      postInvalidateDelayed(ANIMATION_DELAY, frameLeft, frameTop, frameRight, frameBottom);
    }
  }

  /**
   * Invalidates the whole view, mask included, unlike the animation loop, which repaints only the
   * frame area.
   */
  public void drawViewfinder() {
    invalidate();
  }

  /**
   * Adds a possible result point to be drawn on the next frame.
   *
   * @param point
   */
  public void addPossibleResultPoint(ResultPoint point) {
    // The set is a HashSet, so a point equal to one already queued for this frame is not added
    // twice.
    possibleResultPoints.add(point);
  }
}
