/*
 * Draws a filled dot at the vertical center near one edge, with three concentric arcs that open
 * away from it, and can animate the arcs. Attributes set the stroke width, dot radius, arc angle,
 * color and the side the dot sits on, and both paints share one color. While animating, each
 * onDraw shows index arcs, advances index and schedules the next frame 300 ms later, so the cycle
 * keeps itself going until it is stopped.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

/**
 * 波形view
 * 
 */
public class SoundWaveView extends View{
	private float strokeWidth, startRadius;
	private boolean reverse;
	
	/** 波形弧线的夹角 */
	private float sweepAngle = DEFAULT_ARC_ANGLE / 4 * 3;
	/**
	 * Animation frame counter in 0..3, where frame n shows the first n arcs. Starting at 3 makes
	 * the first animated frame show all three arcs before index wraps to 0.
	 */
	private int index = 3;
	private Paint mPaint, dotPaint;
	/** 开始绘制自动画 */
	private boolean animating = false;
	private static final float DEFAULT_STROKE_WIDTH = 5;
	private static final float DEFAULT_START_RADIUS = 3;
	private static final int DEFAULT_COLOR = Color.WHITE;
	private static final long ANIMATION_INTERVAL = 300;
	private static final float DEFAULT_ARC_ANGLE = 80f;
	
	public SoundWaveView(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}

	public SoundWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public SoundWaveView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	/**
	 * Attributes that are not set fall back to the DEFAULT_ constants. The stroke paint draws the
	 * arcs and the fill paint draws the dot, both from one color.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SoundWaveView, defStyle, 0);
		
		strokeWidth = a.getDimension(R.styleable.SoundWaveView_swv_strokeWidth, DEFAULT_STROKE_WIDTH);
		reverse = a.getBoolean(R.styleable.SoundWaveView_swv_reverse, false);
		sweepAngle = a.getFloat(R.styleable.SoundWaveView_swv_angle, DEFAULT_ARC_ANGLE);
		startRadius = a.getDimension(R.styleable.SoundWaveView_swv_startRadius, DEFAULT_START_RADIUS);
		int strokeColor = a.getColor(R.styleable.SoundWaveView_swv_strokeColor, DEFAULT_COLOR);
		
		a.recycle();
		
		mPaint = new Paint();
		mPaint.setColor(strokeColor);
		mPaint.setStyle(Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(strokeWidth);
		
		dotPaint = new Paint();
		dotPaint.setColor(strokeColor);
		dotPaint.setStyle(Style.FILL);
		dotPaint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWaves(canvas);
	}
	
	private void drawWaves(Canvas canvas){
		//offset of the dot from the view edge
		float pointX = strokeWidth * 1.2f;
		
		float width = getWidth();
		float height = getHeight();
		
		// Three equal steps fit between the dot and a pointX margin at the far edge. With width
		// 100 and strokeWidth 5, pointX is 6 and distance is 88/3 ≈ 29.3, so the radii are 29.3,
		// 58.7 and 88, and the outer arc ends at x = 94.
		float distance = (width - pointX *2) / 3;
		float distance2 = 2 * distance;
		float distance3 = 3 * distance;
		
		if(!reverse){
			// Centers the sweep on 0 degrees, so the arcs open to the right; an 80-degree sweep
			// runs from -40 to 40. Each RectF is a square around the dot, so the arcs are circular
			// and concentric.
			float startAngle = -sweepAngle / 2;
			//draw dot
			canvas.drawCircle(pointX, height / 2, startRadius, dotPaint);
			
			//draw waves
			if(!animating || index >= 1)
				canvas.drawArc(new RectF(pointX - distance, height / 2 - distance, pointX + distance, height / 2 + distance), startAngle, sweepAngle, false, mPaint);
			
			// When not animating, all three arcs are drawn; while animating, arc k appears only
			// once index has reached k.
			if(!animating || index >= 2)
				canvas.drawArc(new RectF(pointX - distance2, height / 2 - distance2, pointX + distance2, height / 2 + distance2), startAngle, sweepAngle, false, mPaint);
			
			if(!animating || index >= 3)
				canvas.drawArc(new RectF(pointX - distance3, height / 2 - distance3, pointX + distance3, height / 2 + distance3), startAngle, sweepAngle, false, mPaint);
		}else{
			// Mirrored layout: the dot sits pointX from the right edge and the sweep is centered
			// on 180 degrees, so the arcs open to the left.
			float startAngle = 180 - sweepAngle / 2;
			//draw dot
			canvas.drawCircle(width - pointX, height / 2, startRadius, dotPaint);
			
			//draw waves
			if(!animating || index >= 1)
				canvas.drawArc(new RectF(width - pointX - distance, height / 2 - distance, width - pointX + distance, height / 2 + distance), startAngle, sweepAngle, false, mPaint);
			
			if(!animating || index >= 2)
				canvas.drawArc(new RectF(width - pointX - distance2, height / 2 - distance2, width - pointX + distance2, height / 2 + distance2), startAngle, sweepAngle, false, mPaint);
			
			if(!animating || index >= 3)
				canvas.drawArc(new RectF(width - pointX - distance3, height / 2 - distance3, width - pointX + distance3, height / 2 + distance3), startAngle, sweepAngle, false, mPaint);
		}
		
		// Any redraw while animating advances the frame, not only the scheduled one. Once
		// animating is false, no further redraw is posted and the chain ends.
		if(animating){
			index = (index + 1) % 4;
			postInvalidateDelayed(ANIMATION_INTERVAL);
		}
	}
	
	/**
	 * 开始波形动画
	 */
	public void startWaveAnimation(){
		// Repeated calls do nothing; the single invalidate starts the chain that drawWaves keeps
		// going.
		if(!animating){
			animating = true;
			invalidate();
		}
	}
	
	/***
	 * 停止动画
	 */
	public void stopWaveAnimation(){
		if(animating){
			// index stays where it stopped, but the next draw shows every arc because animating is
			// false.
			animating = false;
			invalidate();
		}
	}
	
	/**
	 * 设置线条颜色
	 * @param color
	 */
	public void setStrokeColor(int color){
		// Both paints change so that the dot and the arcs keep one color.
		mPaint.setColor(color);
		dotPaint.setColor(color);
		invalidate();
	}
}
