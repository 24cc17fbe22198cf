/*
 * Draws a row of star drawables for a rating held in half-star units, from 0 to starCount times 2.
 * setScore converts a value on the 0 to maxScore range into those units, while the XML score
 * attribute is stored as given. updateStarRects lays out one rectangle per slot from the measured
 * size, drawablePadding and gravity, and onDraw picks a full, half or empty drawable for each slot
 * from the rounded score. Rectangles are rebuilt on size changes and every setter, and built
 * lazily on the first draw.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.brivezo.core.R;

/**
 * 评分控件  
 */
public class ScoreView extends View {
	private static final int GRAVITY_LEFT = 1;
	private static final int GRAVITY_CENTER = 2;
	private static final int GRAVITY_RIGHT = 3;
	
	private static final float DEFAULT_SCORE_MAX = 10f;
	private static final float DEFAULT_SCORE = 0f;
	private static final int DEFAULT_COUNT = 5;
	/** 满分评分 */
	private Drawable fullDrawable;
	/** 半分评分 */
	private Drawable halfDrawable;
	/** 空分评分 */
	private Drawable noneDrawable;
	/** 评分合法区间的最大值 */
	private double maxScore;
	/** 显示评分的最小单位，可以为满分、半分、空分 */
	private Rect[] starRects = null;
	/** 当前的评分 */
	private double score;
	/** 评分个数 （默认5个） */
	private int starCount;

	/**
	 * scoreGravity有三种 分别对应 1（left） 2（center） 3（right）
	 */
	private int mGravity;
	private int drawablePadding;
	
	public ScoreView(Context context) {
		this(context, null);
	}

	/**
	 * 加载XML中的属性
	 * @param context
	 * @param attrs
	 */
	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScoreView);
		fullDrawable = a.getDrawable(R.styleable.ScoreView_fullDrawable);
		halfDrawable = a.getDrawable(R.styleable.ScoreView_halfDrawable);
		noneDrawable = a.getDrawable(R.styleable.ScoreView_noneDrawable);
		mGravity = a.getInteger(R.styleable.ScoreView_scoreGravity, GRAVITY_CENTER);
		
		drawablePadding = a.getDimensionPixelOffset(R.styleable.ScoreView_paddingDrawable, 0);
		
		score = a.getFloat(R.styleable.ScoreView_score, DEFAULT_SCORE);
		maxScore = a.getFloat(R.styleable.ScoreView_scoreMax, DEFAULT_SCORE_MAX);
		starCount = a.getInteger(R.styleable.ScoreView_scoreCount, DEFAULT_COUNT);
		a.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (fullDrawable == null) {
			return;
		} else if (null == starRects) {
			updateStarRects();
			// The stars appear on the following frame, once the rectangles exist.
			invalidate();
			return;
		}
		Drawable currDrawable = null;
		// Rounds half up: 7.4 gives 7, 7.5 gives 8.
		int compualeScore=(int) (score+0.5);
		/**
		 * compualeScore  为原本评分的2倍  剩下几分评几个全星
		 * 模  2 后的值代表半星似的个数  剩下的为空星个数
		 */
		for (int i = 0; i < starCount; i++) {
			currDrawable = null;
			// Slot i is full when its two half-units are covered. With 7 half-units, slots 0 to 2
			// are full, slot 3 (8 minus 7 is 1) is half, slot 4 is empty; without halfDrawable
			// that half slot uses noneDrawable, and a null drawable draws nothing.
			int sortResult=(i+1)*2;
			if (sortResult>compualeScore) {
				if (sortResult-compualeScore<2&&halfDrawable!=null) {
					currDrawable = halfDrawable;
				}else if(sortResult-compualeScore<2){
					currDrawable =	noneDrawable;
				}else {
					currDrawable = noneDrawable;
				}
			}else {
				currDrawable = fullDrawable;
			}
			if (currDrawable != null && starRects!=null&&starRects[i] != null) {
				currDrawable.setBounds(starRects[i]);
				currDrawable.draw(canvas);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateStarRects();
		invalidate();
		requestLayout();
	}

	private void updateStarRects() {
		if (fullDrawable == null) {
			return;
		}
		double realScore=score/2;
		int scoreWidth = fullDrawable.getIntrinsicWidth();// 星的宽度
		int scoreHeight = fullDrawable.getIntrinsicHeight();// 星的高度
		int drawableTotalWidth = scoreWidth * starCount;//view的宽度满足5个星的宽但是真正绘制的尺寸有可能会大于view的宽。
		
		int drawableWidth = getMeasuredWidth();
		int drawableHeight = getMeasuredHeight();
		
		if(drawableHeight == 0 || drawableWidth == 0){
			setMeasuredDimension(drawableTotalWidth, scoreHeight);//控制自己的绘制的范围
			drawableWidth = drawableTotalWidth;
			drawableHeight = scoreHeight;
		}
		// Star width follows the view height with the full drawable's aspect: a 40x40 drawable in
		// a 60-pixel-high view gives 60-pixel stars.
		int selfScoreWidth = drawableHeight * scoreWidth / scoreHeight;//星星宽度和整体/Measured,一般是正方形
		
		// Without noneDrawable only the rounded star count gets rectangles; 7 half-units is 3.5
		// stars, rounded to 4 slots, and the remaining slots stay null and are skipped.
		int realScoreCount=noneDrawable!=null?starCount:(int) (realScore+0.5);;
		
		// Free width left after stars and gaps: 400 minus 5 stars of 60 minus 4 gaps of 10 leaves
		// 60, so centre gravity starts at 30; unknown gravity values start at 0.
		int leaveWidth = drawableWidth - realScoreCount * selfScoreWidth-(realScoreCount-1)*drawablePadding;
		int leftWidth = 0;
		int topHeight = 0;
		if(mGravity == GRAVITY_LEFT){
			leftWidth = 0;
		}else if(mGravity == GRAVITY_CENTER){
			leftWidth = leaveWidth / 2; 
		}else if(mGravity == GRAVITY_RIGHT){
			leftWidth = leaveWidth;
		}
		if(null == starRects){
			starRects = new Rect[starCount];
		}
		for (int i = 0; i < starCount; i++) {
			int left = leftWidth + selfScoreWidth * i+i*drawablePadding;
			int right = left + selfScoreWidth;
			// Top always ends up 0, so each star spans the full view height.
			int top = topHeight + (drawableHeight - drawableHeight) / 2;
			int bottom = top + drawableHeight;
			if (i < realScoreCount) {
				starRects[i] = new Rect(left, top, right, bottom);
			}else {
				starRects[i] = null;
			}
		}
	}
	/**
	 * 设置评分所显示的星（R.drawable）
	 * @param full
	 * @param half
	 * @param none
	 */
	public void setScoreDrawables(int full, int half, int none) {
		Resources res = getContext().getResources();
		// Ids of 0 or less keep the current drawable, so this overload cannot clear one;
		// setNoneDrawable can.
		if (full > 0) {
			fullDrawable = res.getDrawable(full);
		}
		if (half > 0) {
			halfDrawable = res.getDrawable(half);
		}
		if (none > 0) {
			noneDrawable = res.getDrawable(none);
		}
		updateStarRects();
		invalidate();
		requestLayout();
	}
	/**
	 * 设置评分所显示的星（Drawable）
	 * @param full
	 * @param half
	 * @param none
	 */
	public void setScoreDrawables(Drawable full, Drawable half, Drawable none) {
		fullDrawable = full;
		halfDrawable = half;
		noneDrawable = none;
		updateStarRects();
		invalidate();
		requestLayout();
	}
	
	public void setNoneDrawable(int none){
		Resources res = getContext().getResources();
		if(none > 0){
			this.noneDrawable = res.getDrawable(none);
		}else {
			this.noneDrawable = null;
		}
		updateStarRects();
		invalidate();
		requestLayout();
	}
	/**
	 * 设置评分的分数 注意：这里的分数是 评分最大值为maxScore 而不是 1-10 分
	 * @param score
	 */
	public void setScore(double score) {
		// With maxScore 10 and 5 stars, 7 becomes 7 half-units, three and a half stars; with
		// maxScore 5, 4 becomes 8, four full stars.
		this.score = (score / maxScore) * (starCount*2);
		updateStarRects();
		invalidate();
		requestLayout();
	}
}
