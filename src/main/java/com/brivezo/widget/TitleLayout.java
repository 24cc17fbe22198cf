/*
 * Builds a title bar by inflating layout_title_bar into this RelativeLayout, exposing the title
 * text, a back TitleButton and a progress bar. It also holds two parts inflated on demand from
 * ViewStubs: an action TitleButton and an extra view on the right. Whatever takes horizontal space
 * feeds updateTitleWidth, which sizes the title from the screen width: the back and action button
 * widths, an enabled progress bar, the extra right view and the title padding. Calls that change
 * those inputs run it again. Title color, back arrow color, back button alpha and background color
 * can change at once or through ObjectAnimator.
 */
package com.brivezo.widget;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.brivezo.cinephile.R;

import unnamed.DensityUtils;
import unnamed.StringUtils;
import unnamed.DeviceUtil;
import unnamed.ViewUtils;
import android.animation.AnimatorListenerAdapter;

/**
 * 标题栏
 * 
 */
public class TitleLayout extends RelativeLayout{
    private MarqueeTextView titleView;
    private TitleButton backButton;
    private TitleButton actionButton;
    private ProgressBar progressBar;
    /** 是否显示progress bar */
    private boolean progressEnabled;
    
    /**
     * The progress bar's original params from the layout, used while a title is shown.
     * loadingLayoutParams has the same size but is centered, and is used when the title is empty.
     */
    private RelativeLayout.LayoutParams progressLayoutParams;	//widget param
    private RelativeLayout.LayoutParams loadingLayoutParams;
    
    /**
     * Null until inflateExtraRight first runs; after that, updateTitleWidth counts its width and
     * margins.
     */
    private View extraRightView;
    private ViewStub extraRightStub;
    
    private ViewStub actionButtonStub;
    
    /**
     * Horizontal padding reserved on each side of the title; updateTitleWidth subtracts it twice.
     */
    private int titlePaddingHorizontal;
    
    public TitleLayout(Context context) {
        super(context);
        
        init();
    }
    
    public TitleLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        
        init();
    }
    
    private void init(){
        // Must run first, because every findViewById below looks among the inflated children.
        View.inflate(getContext(), R.layout.layout_title_bar, this);
        
        progressBar = (ProgressBar) findViewById(R.id.title_progress_bar);
        
        titleView = (MarqueeTextView) findViewById(R.id.tv_title);
        backButton = (TitleButton) findViewById(R.id.btn_back);
        
        extraRightStub = (ViewStub) findViewById(R.id.vs_extra_right);
        actionButtonStub = (ViewStub) findViewById(R.id.vs_action_button);
        
        //calc all used width -> title width
        updateTitleWidth();
        
        // The centered copy is built only when the progress bar has RelativeLayout params;
        // otherwise both fields stay null and showLoadingProgress does not swap them.
        if(progressBar.getLayoutParams() instanceof RelativeLayout.LayoutParams){
        	progressLayoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        	loadingLayoutParams = new RelativeLayout.LayoutParams(progressLayoutParams.width, progressLayoutParams.height);
        	loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
    
    /**
     * Inside a RelativeLayout subclass, LayoutParams means RelativeLayout.LayoutParams, so the
     * stub's params must be of that type.
     */
    public LayoutParams getExtraRightParams() {
		return (LayoutParams) extraRightStub.getLayoutParams();
	}
    
    /**
     * Inflate the extra right view from its stub, only once
     * @param layoutParams
     * @param layoutId
     * @return
     */
    public View inflateExtraRight(LayoutParams layoutParams, int layoutId){
        // A ViewStub inflates only once, so only the first call uses layoutParams and layoutId;
        // later calls return the existing view and ignore both. The title width is recomputed
        // because the new view's width and margins now count.
        if(extraRightView == null){
        	extraRightStub.setLayoutParams(layoutParams);
        	extraRightStub.setLayoutResource(layoutId);
            extraRightView = (View) ViewUtils.inflateStub(extraRightStub);
            updateTitleWidth();
        }
        return extraRightView;
    }
    
    public void setBackClickListener(View.OnClickListener listener){
        backButton.setOnClickListener(listener);
    }
    
    public void setTitle(CharSequence title){
    	CharSequence oldTitle = titleView.getText();
    	
        titleView.setText(title);
        
        // The width is recomputed only when both the old and new titles are non-null and their
        // lengths differ; setTitle(int) never recomputes it.
        if(oldTitle != null && title != null 
        		&& oldTitle.length() != title.length()){
        	updateTitleWidth();
        }
    }
    
    public void setTitle(final CharSequence title, boolean animate){
    	CharSequence oldTitle = titleView.getText();
    	if(!animate){
            titleView.setText(title);
    	}else{
        	// Fades out over the platform's short animation time, sets the text when the fade
        	// ends, then fades back in. A view's property animator keeps its listener between
        	// animations, so the listener is cleared first; otherwise the end of the fade-in would
        	// run this callback again.
        	titleView.animate().alpha(0.0f)
            .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    titleView.setText(title);
                    titleView.animate().setListener(null).alpha(1)
                            .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                }
            });
    	}
    	
    	// Runs at once with the old text captured above, so in the animated case the width can
    	// change before the new text appears.
    	if(oldTitle != null && title != null 
        		&& oldTitle.length() != title.length()){
        	updateTitleWidth();
        }
    }
    
    public void setTitle(int title){
        titleView.setText(title);
    }
    
    public String getTitle() {
		return titleView.getText().toString();
	}
    
    public void setTitleClickListener(View.OnClickListener listener){
        titleView.setOnClickListener(listener);
    }
    
    public void setTitleMarqueeEnable(boolean enable){
        titleView.setMarqueeEnable(enable);
    }

    /**
     * Show the loading progress
     */
    public void showLoadingProgress() {
    	// Does nothing until enableTitleProgressBar has been called.
    	if(progressEnabled){
    		if(progressBar.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                //居中params时
                if(StringUtils.isEmpty(titleView.getText().toString())){
                	// With an empty title the bar is centered in the title bar; otherwise it goes
                	// back to the params from the layout.
                	progressBar.setLayoutParams(loadingLayoutParams);
                }else{
                	progressBar.setLayoutParams(progressLayoutParams);
                }
    		}         
    		progressBar.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * Dismiss the loading progress.  
     */
    public void dismissLoadingProgress() {
        // When the bar is enabled, INVISIBLE keeps the space updateTitleWidth reserved for it;
        // otherwise GONE removes it from layout.
        progressBar.setVisibility(progressEnabled ? View.INVISIBLE : View.GONE);
    }

    public void showBackButton() {
        backButton.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }
    
    /**
     * show action button view
     * must call {@linkplain #displayActionImage(int, int)} or {@linkplain #setActionClickListener(android.view.View.OnClickListener)} to used
     */
    public void showActionButton() {
    	// Inflates the action button on first use.
    	ensureActionButton();
        actionButton.setVisibility(VISIBLE);
    }
    
    public void hideActionButton(){
    	// Never inflates, so hiding an action button that was never shown does nothing.
    	if(actionButton != null)
    		actionButton.setVisibility(GONE);
    }
    
    /**
     * 确保 action button 已加载并设置点击事件
     * @param listener
     */
    public void setActionClickListener(View.OnClickListener listener){
    	ensureActionButton();
    	
    	actionButton.setOnClickListener(listener);
    }
    
    /**
     * 设置返回按钮view的padding, -1 表示保持原值
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setBackViewPadding(int left, int top, int right, int bottom) {
		// -1 in any argument keeps that side's current padding, so -1 itself can't be set through
		// this method.
		backButton.setPadding(
				left == -1 ? backButton.getPaddingLeft() : left,
				top == -1 ? backButton.getPaddingTop() : top, 
				right == -1 ? backButton.getPaddingRight() : right,
				bottom == -1 ? backButton.getPaddingBottom() : bottom
				);
	}
    
    /**
	 * 设置返回按钮图片
	 * @param resId
	 */
    public void setBackViewResource(int resId){
    	// The arrow type is replaced by the drawable type, so the loaded image is what the button
    	// draws.
    	backButton.setButtonType(TitleButton.BUTTON_TYPE_DRAWABLE);
    	backButton.setImageResource(resId);
    }
    
    public void setBackViewColor(int color){
    	backButton.setButtonType(TitleButton.BUTTON_TYPE_ARROW);
    	// Passes animate false, so the arrow color changes at once and the 300 ms duration is not
    	// used.
    	setBackViewColor(color, false, 300L);
    }
    
    /**
     * 设置返回按钮箭头颜色
     * @param color
     */
    public void setBackViewColor(int color, boolean animate, long duration){
    	backButton.setButtonType(TitleButton.BUTTON_TYPE_ARROW);
    	if(animate){
        	// The animator sets the color through TitleButton.setArrowColor, starting from its
        	// current color. ArgbEvaluator blends each channel separately; a plain int evaluator
        	// would step through unrelated colors between the two packed values.
        	ObjectAnimator arrowColorAnimator = ObjectAnimator.ofInt(
                    backButton, "arrowColor", backButton.getArrowColor(), color);
        	arrowColorAnimator.setEvaluator(new ArgbEvaluator());
        	arrowColorAnimator.setDuration(duration);
        	arrowColorAnimator.start();
    	}else{
    		backButton.setArrowColor(color);
    	}
    }
    
    /**
     * 改变back view透明度
     * @param alpha
     * @param animate
     * @param duration
     */
    public void changeBackViewAlpha(float alpha, boolean animate, long duration) {
		if(animate){
			// Starts from the current alpha; the duration is in milliseconds and is not used when
			// animate is false.
			ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(backButton, "alpha", 
					backButton.getAlpha(), alpha);
			alphaAnimator.setDuration(duration);
			alphaAnimator.start();
		}else{
			backButton.setAlpha(alpha);
		}
	}
    
    /**
     * 设置按钮背景类
     * @param resId
     */
    public void setButtonBackground(int resId){
    	backButton.setBackgroundResource(resId);
    	
    	// Only an action button that is already inflated gets the background; one inflated later
    	// keeps its default from the layout.
    	if(actionButton != null)
    		actionButton.setBackgroundResource(resId);
    }
    
    public void setTitleColor(int color){
    	setTitleColor(color, false, 300L);
    }
    
    public void setTitleColor(int color, boolean animate, long duration) {
		if(animate){
        	// Animates the textColor property through setTextColor(int), starting from the current
        	// text color.
        	ObjectAnimator arrowColorAnimator = ObjectAnimator.ofInt(
                    titleView, "textColor", getTitleColor(), color);
        	arrowColorAnimator.setEvaluator(new ArgbEvaluator());
        	arrowColorAnimator.setDuration(duration);
        	arrowColorAnimator.start();
		}else{
			titleView.setTextColor(color);
		}
	}
    
    public void setBackgroundColor(int fromResId, int resId, boolean animate, long duration){
    	if(animate){
    		// Both values go straight to setBackgroundColor, so they are used as ARGB colors.
    		// Setting the start color first shows it before the first animated frame.
    		setBackgroundColor(fromResId);
        	ObjectAnimator arrowColorAnimator = ObjectAnimator.ofInt(
                    this, "backgroundColor", fromResId, resId);
        	arrowColorAnimator.setEvaluator(new ArgbEvaluator());
        	arrowColorAnimator.setDuration(duration);
        	arrowColorAnimator.start();
    	}else{
    		setBackgroundColor(resId);
    	}
    }
    
    public int getTitleColor() {
    	return titleView.getCurrentTextColor();
	}
    
    /**
     * 显示progressbar,progressbar 为非0宽度
     */
    public void enableTitleProgressBar() {
    	// From here on, the progress bar's width and right margin are reserved on both sides of
    	// the title.
    	progressEnabled = true;
    	updateTitleWidth();
	}
    
    /**
     * padding 标题栏的宽度
     */
    public void setTitlePaddingHorizontal(int titlePaddingHorizontal) {
		this.titlePaddingHorizontal = titlePaddingHorizontal;
		updateTitleWidth();
	}
    
    /**
     * Show the image on the right of the title. If has the action clicked listener.
     * it also can be a button
     * {@link #setActionClickListener(android.view.View.OnClickListener)}
     */
    public TitleButton displayActionImage(int resId, int backgroundResId){
    	// The width is recomputed because the action button now exists and its declared width
    	// enters maxUsed; setActionImageResource skips that step.
    	ensureActionButton();
    	actionButton.setImageResource(resId);
    	actionButton.setButtonType(TitleButton.BUTTON_TYPE_DRAWABLE);
    	if(backgroundResId != 0){
    		actionButton.setBackgroundResource(backgroundResId);
    	}
    	updateTitleWidth();
    	
    	return actionButton;
    }
    
    public void setActionImageResource(int resId) {
    	ensureActionButton();
		actionButton.setImageResource(resId);
		actionButton.setButtonType(TitleButton.BUTTON_TYPE_DRAWABLE);
	}
    
    /**
     * 设置action button 的padding
     */
    public void setActionPadding(int left, int top, int right, int bottom) {
    	ensureActionButton();
		actionButton.setPadding(left, top, right, bottom);
	}
    
    private void updateTitleWidth() {
		// minLen is the screen width, so the result depends on the screen and not on this view's
		// measured width.
		final int titleMargin = DensityUtils.getDimensionPixelSize(getContext(), com.brivezo.core.R.dimen.dp8);
		//屏幕宽度
		final int minLen = DeviceUtil.getScreenWidth(getContext());
		
		int backWidth = backButton.getLayoutParams().width;
		int actionWidth = actionButton == null ? 0 : actionButton.getLayoutParams().width;
		
		int maxUsed;
		
		// The wider of the two declared button widths is reserved on both sides. Widths are used
		// as declared, and WRAP_CONTENT and MATCH_PARENT are the negative constants -2 and -1.
		if(backWidth > actionWidth){
			maxUsed = backWidth;
		}else{
			maxUsed = actionWidth;
		}
		
		MarginLayoutParams progressLayoutParams = (MarginLayoutParams) progressBar.getLayoutParams();
		
		MarginLayoutParams extraRightLayoutParams;
		int progressBarMaxUsed = 0;
		int extraRightMaxUsed = 0;
		
		// The progress bar's width plus right margin counts only after enableTitleProgressBar, and
		// it is subtracted twice.
		if(progressEnabled){
			progressBarMaxUsed = progressLayoutParams.width + progressLayoutParams.rightMargin;				
		}
		
		if(extraRightView != null)
			extraRightLayoutParams = (MarginLayoutParams) extraRightView.getLayoutParams();
		else
			extraRightLayoutParams = null;
			
		// The extra right view's width and both margins are subtracted once, on its own side.
		if(extraRightLayoutParams != null)
			extraRightMaxUsed = extraRightLayoutParams.width + extraRightLayoutParams.leftMargin + extraRightLayoutParams.rightMargin;
		
		// Example: screen 1080, back width 144, no action button, progress disabled, no padding or
		// extra view and titleMargin 24 give 1080 - 288 - 24 = 768. In this branch the title gets
		// that fixed width; otherwise it wraps its text, with the value only as its maximum.
		if(extraRightMaxUsed <= 0 && !progressEnabled){
			final int titleWidth = minLen - maxUsed * 2 - progressBarMaxUsed * 2 - titlePaddingHorizontal * 2 - titleMargin
					- extraRightMaxUsed;
			titleView.getLayoutParams().width = titleWidth;
			//WRAP_CONTENT 时设置最大宽度无效，只能设定宽度
			titleView.setMaxWidth(titleWidth);
			titleView.requestLayout();
		}else{
			// Same formula as the branch above; only the way the result is applied differs.
			final int titleWidth = minLen - maxUsed * 2 - progressBarMaxUsed * 2 - titlePaddingHorizontal * 2 - titleMargin
					- extraRightMaxUsed;
			titleView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			titleView.setMaxWidth(titleWidth);
			titleView.requestLayout();
		}
	}

	/**
	 * ViewStub.inflate replaces the stub and can't run twice, so the null check limits it to one
	 * inflation. Every action-button method except hideActionButton and setButtonBackground goes
	 * through here.
	 */
	private void ensureActionButton() {
		if(actionButton == null){
			actionButton = (TitleButton) actionButtonStub.inflate();
		}
	}
}
