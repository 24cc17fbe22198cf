/*
 * A clickable, focusable TextView that, besides its text, draws either a drawable or a stroked
 * chevron arrow, chosen by buttonType. The drawable is loaded from a resource id, its intrinsic
 * size is tracked, its state follows the view's drawable state, and it is fitted into the padded
 * area on every draw. The arrow path is rebuilt on every draw from the view size, padding, apex
 * angle and stroke width, then rotated about the view center if arrowRotate is set. Any other
 * buttonType value draws only the text.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivezo.cinephile.R;

/**
 * 标题栏按钮
 * 
 */
public class TitleButton extends TextView{
	/** 按钮类型为图片 */
	public static final int BUTTON_TYPE_DRAWABLE = 0x01;
	/** 按钮类型为箭头 */
	public static final int BUTTON_TYPE_ARROW = 0x02;
	
	/** 按钮类型 */
	private int buttonType;
	private int arrowColor;
	/**
	 * Apex angle of the arrow in degrees; half of it feeds sin, cos and tan in updateArrowPath.
	 */
	private int arrowAngle;
	/**翻转角度 */
	private int arrowRotate;
	/** 箭头画笔宽度 */
	private float arrowStrokeWidth;
	
	/**
	 * Intrinsic size of mDrawable, or -1 when there is none. setImageResource compares these
	 * before and after loading to decide whether to request layout.
	 */
	private int drawableWidth;
	private int drawableHeight;
	
	private int imageResId;
	private Drawable mDrawable;
	private Paint mArrowPaint;
	
	private Path arrowPath;
	/**
	 * Reused for every rotated draw, so onDraw allocates no matrix.
	 */
	private Matrix arrowMatrix = new Matrix();
	
	public TitleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleButton);
        
		// Attributes are read by position in the R.styleable.TitleButton array, so these indices
		// must follow that array's order. The fallbacks are: type 0, which matches neither
		// constant; color 0; a 90-degree apex; no rotation; a stroke of 1; and -1 for the drawable
		// size.
		buttonType = a.getInt(0, 0);
        
        arrowColor = a.getColor(1, 0);
        arrowAngle = a.getInt(3, 90);
        arrowRotate = a.getInt(4, 0);
        arrowStrokeWidth = a.getDimension(2, 1);
        
        drawableWidth = a.getDimensionPixelSize(5, -1);
        drawableHeight = a.getDimensionPixelSize(6, -1);

        a.recycle();
		
		// The stroke keeps Paint's default miter join and butt cap, which the px and py insets in
		// updateArrowPath are computed for.
		mArrowPaint = new Paint();
		mArrowPaint.setAntiAlias(true);
		mArrowPaint.setStrokeWidth(arrowStrokeWidth);
		mArrowPaint.setStyle(Style.STROKE);
		
		arrowPath = new Path();
		
		setClickable(true);
		setFocusable(true);
	}
	
	/**
	 * Does nothing for the id already shown. The old size is captured before setDrawable(null)
	 * resets it to -1, so the previous drawable is compared with the new one. Layout is requested
	 * only when the size changed, while invalidate always runs. An id of 0, or one that fails to
	 * load, leaves no drawable and a size of -1.
	 */
	public void setImageResource(int resId){
		if(imageResId != resId){
			final int oldWidth = drawableWidth;
	        final int oldHeight = drawableHeight;
	        
			setDrawable(null);
			
			imageResId = resId;
			
			loadDrawableFromResource();
			
			final boolean needsRequestLayout = (oldWidth != drawableWidth) ||
                    (oldHeight != drawableHeight);
			
			if(needsRequestLayout)
				requestLayout();
			
			invalidate();
		}
	}
	
	/**
	 * 按钮类型
	 * @param type
	 */
	public void setButtonType(int type){
		// Expected to be BUTTON_TYPE_DRAWABLE or BUTTON_TYPE_ARROW; any other value makes onDraw
		// draw only the text.
		buttonType = type;
		invalidate();
	}
	
	private void setDrawable(Drawable d){
		// Clearing the callback and unscheduling stop the outgoing drawable from invalidating this
		// view or scheduling frames on it.
		if(mDrawable != null){
            mDrawable.setCallback(null);
            unscheduleDrawable(mDrawable);
        }
		
		mDrawable = d;	
		
		if(d != null){
            d.setCallback(this);
            // A stateful drawable gets the current state at once rather than at the next state
            // change.
            if (d.isStateful()) {
                d.setState(getDrawableState());
            }
			
			// getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable without an
			// intrinsic size.
			drawableWidth = d.getIntrinsicWidth();
			drawableHeight = d.getIntrinsicHeight();
            
            configureBounds();
		}else{
			drawableHeight = drawableWidth = -1;
		}
	}
	
	private void loadDrawableFromResource(){
		// Loads only when no drawable is set; setImageResource clears the old one first, so the
		// new id is used.
		if(mDrawable == null){
			Resources resources = getResources();
			if(resources != null){
			    Drawable drawable = null;
			    if(imageResId != 0){
			        // A failed lookup is printed and then treated like id 0: setDrawable(null)
			        // runs and both sizes become -1.
			        try {
                        drawable = resources.getDrawable(imageResId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
			    }
				setDrawable(drawable);
			}
		}
	}
	
	/**
     * Ensures the Drawable is positioned within the layout's bounds.
     * <p/>
     * The drawable is centered when it fits the available bounds, otherwise it
     * is scaled down keeping its aspect ratio.
     */
    private void configureBounds(){
    	if(mDrawable != null){    		
    		final int dwidth = drawableWidth;
            final int dheight = drawableHeight;
            
            //position the drawable within the title button's available bounds
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();
            
            final int paddingTop = getPaddingTop();
            final int paddingBottom = getPaddingBottom();
            
            final int vwidth = getWidth();
            final int vheight = getHeight();      
            
            //保证drawableview 不为 0
            if(vwidth == 0 || vheight == 0){
            	// Before the first layout the size is 0, so no bounds are set yet; onDraw calls
            	// this again on every draw.
            	return;
            }
            
            //可用宽高
            final int vrealWidth = vwidth - paddingLeft - paddingRight;            
            final int vRealHeight = vheight - paddingTop - paddingBottom;
            
            //drawable 是否能完整放入可用区域
            final boolean fits = (dwidth <= vrealWidth) && (dheight <= vRealHeight);
            
            // A drawable that fits keeps its size and is centered. In a 100x60 view with padding
            // 10 the area is 80x40, and a 24x24 drawable gets bounds (38, 18, 62, 42).
            if(fits){
            	int dleft = (vrealWidth - dwidth) / 2;
                int dtop = (vRealHeight - dheight) / 2;
                
              	dleft += paddingLeft;
              	dtop += paddingTop;
              	mDrawable.setBounds(dleft, dtop, dwidth + dleft, dheight + dtop);
            }else{    
            	//drawable size    > view ava size   
            	if(dwidth * 1.0f / dheight > vrealWidth * 1.0f / vRealHeight){
            		//by width       	           		
            		final int newDrawableHeight = dheight * vrealWidth / dwidth;
            		// Comparing aspect ratios picks the limiting side. A 200x50 drawable (ratio 4)
            		// in that 80x40 area (ratio 2) takes the full width with height 50*80/200 =
            		// 20, centered to bounds (10, 20, 90, 40). Integer division truncates the
            		// scaled side.
            		final int dtop = (vRealHeight - newDrawableHeight) / 2 + paddingTop;
                    final int dright = (vrealWidth + paddingLeft);
                    mDrawable.setBounds(paddingLeft, dtop, dright, newDrawableHeight + dtop);
            	}else{
            		//by height
            		final int newDrawableWidth = dwidth * vRealHeight / dheight;
            		// Mirror of the width case: the drawable takes the full available height and
            		// its width is scaled by vRealHeight / dheight, then centered horizontally.
            		final int dleft = (vrealWidth - newDrawableWidth) / 2 + paddingLeft;
            		final int dbottom = (vRealHeight + paddingTop);
            		mDrawable.setBounds(dleft, paddingTop, newDrawableWidth + dleft, dbottom);
            	}
            }
    	}
    }
    
    //根据角度更新箭头path
    private void updateArrowPath(){
    	// onDraw rebuilds the path on every draw and may transform it afterwards, so it must start
    	// empty for nothing to carry over.
    	arrowPath.reset();

    	// px is half the stroke width divided by sin of half the apex angle, which is how far a
    	// mitered tip reaches past the vertex. py is half the stroke width times cos of half the
    	// angle, which is the vertical reach of a butt-capped arm end. With a stroke of 2 and a
    	// 90-degree apex, px ≈ 1.41 and py ≈ 0.71.
    	final float px = (float) (arrowStrokeWidth / 2.0f / Math.sin(arrowAngle / 2.0 * Math.PI / 180));
    	final float py = (float) (arrowStrokeWidth / 2.0f * Math.cos(arrowAngle / 2.0 * Math.PI / 180));
    	    	
    	float top = getPaddingTop() + py;
    	// bottom is an inset from the bottom edge here, not a coordinate; it becomes a coordinate
    	// near the end of the method.
    	float bottom = getPaddingBottom() + py;
    	float width;
    	float height;
    	float left;
    	float right;
    	
    	int vwidth = getWidth();
    	int vheight = getHeight();
    	
    	//根据这个角度 计算出中心的点应该处于的位置
    	final float tan = (float) Math.tan(arrowAngle / 2.0 * Math.PI / 180);
    	
    	// Middle of the band between the two insets. height is half the arrow's height, and width
    	// comes from tan of the half angle, so the arms meet at arrowAngle.
    	final float middle = (vheight + top - bottom) / 2;
    	
    	height = middle - top;
    	width = height / tan;
    	
    	// If the arrow is wider than the view minus the miter reach on both sides, the width is
    	// clamped and the height shrunk to keep the angle.
    	if(width > vwidth - px - px){
    		width = vwidth - px - px;
    		height = width * tan;
    	}    	

    	//垂直居中对齐
    	//水平居中对齐
    	if(getPaddingLeft() == 0){    		
    		// Centered horizontally unless a left padding is set, in which case the tip starts at
    		// that padding. In a 48x48 view with no padding, a stroke of 2 and a 90-degree apex,
    		// middle is 24, height and width are about 23.3, and the path runs (35.6, 0.7) to
    		// (12.4, 24) to (35.6, 47.3), a chevron pointing left.
    		left = (vwidth - width) / 2;
    	}else{
    		left = getPaddingLeft();
    	}
    	
    	right = width + left;
    	
    	top = middle - height;
    	bottom = middle + height;
    	
    	arrowPath.moveTo(right, top);
    	arrowPath.lineTo(left, middle);
    	arrowPath.lineTo(right, bottom);
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Passes the view's drawable state to the drawable, and redraws only when setState reports
        // that the drawable changed.
        if (mDrawable != null && mDrawable.isStateful()) {
            if (mDrawable.setState(getDrawableState())) {
                invalidate();
            }
        }
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn first, so the drawable or arrow paints over it.
		super.onDraw(canvas);
		
		//根据两种类型绘制不同的按钮
		if(buttonType == BUTTON_TYPE_DRAWABLE){
			if(mDrawable != null && drawableWidth != 0 && drawableHeight != 0){
				// Bounds are recomputed on each draw because size and padding may have changed
				// since the drawable was set.
				configureBounds();
				mDrawable.draw(canvas);
			}
		}else if(buttonType == BUTTON_TYPE_ARROW){
			updateArrowPath();
			
			mArrowPaint.setColor(arrowColor);
			
			//绘制一个带翻转效果的path
			if(arrowRotate != 0){
				// Rotates about the view center after updateArrowPath has rebuilt the path, so the
				// rotation never builds up across draws; 180 turns the left-pointing chevron to
				// the right.
				arrowMatrix.setRotate(arrowRotate, getWidth() / 2, getHeight() / 2);
				arrowPath.transform(arrowMatrix);
			}
			
			canvas.drawPath(arrowPath, mArrowPaint);
		}
	}
	
	/**
	 * 设置箭头翻转角度
	 * @param rotate
	 */
	public void setArrowRotate(int rotate){
		arrowRotate = rotate;
		invalidate();
	}
	
	/**
	 * This is the setter ObjectAnimator calls for the arrowColor property in
	 * TitleLayout.setBackViewColor, which takes its start value from getArrowColor.
	 */
	public void setArrowColor(int arrowColor) {
		this.arrowColor = arrowColor;
		invalidate();
	}
	
	public int getArrowColor() {
		return arrowColor;
	}
}
