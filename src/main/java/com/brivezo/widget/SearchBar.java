/*
 * Builds a search box from an inflated layout holding a ClearableEditText and a Button, styles
 * them from XML attributes, and reports edits, searches and cancels to a SearchChangeListener.
 * Every edit runs onChanged, which shows the button while text is present and hides it when empty.
 * Keyboard submit reaches onSearch only after setIOnSearchChangeListener, because that call
 * attaches the editor action listener.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivezo.core.R;

import unnamed.DensityUtils;
import unnamed.StringUtils;

/**
 * 搜索框控件
 * 
 */
public class SearchBar extends FrameLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

	/**
	 * onSearchTextChanged follows every edit; onSearch carries the current text from the button or
	 * the keyboard action; onSearchCancel comes from the button when the field is empty.
	 */
	public interface SearchChangeListener {

		public void onSearchTextChanged(String content);

		public void onSearch(String content);

		public void onSearchCancel();
	}

	private ClearableEditText searchEditText;

	private Button searchButton;
	
	/**
	 * 提示文字的颜色
	 */
	private int hintTextColor;
	/**
	 * 输入框字体颜色
	 */
	private int textColor;
	
	/**
	 * 输入框左侧的drawable对象
	 */
	private Drawable searchDrawable;
	/**
	 * 可清除输入框右侧的Drawable对象
	 */
	private Drawable clearButtonDrawable;
	/**
	 * 提示文字的内容
	 */
	private String hintText;
	/**
	 * 输入框左侧图标的宽度
	 */
	private int searchDrawableWidth;
	/**
	 * 输入框左侧图片的高度
	 */
	private int searchDrawableHeight;
	/**
	 * 搜索按钮的背景
	 */
	private Drawable searchButtonBackground;
	/**
	 * 搜索按钮字体颜色
	 */
	private int searchButtonTextColor;
	/**
	 * 输入框的背景
	 */
	private Drawable editBackground;
	
	private SearchChangeListener searchChangeListener;
	/**
	 * 文本框文字的尺寸
	 */
	private int textSize;


	
	public SearchBar(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	/**
	 * 初始化属性
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchBar, defStyle, 0);
		// Size attributes default to -1, meaning unset: text then uses 14sp and the search icon
		// its intrinsic size.
		textSize = a.getDimensionPixelSize(R.styleable.SearchBar_searchTextSize, -1);
		hintText = a.getString(R.styleable.SearchBar_searchHint);
		hintTextColor = a.getColor(R.styleable.SearchBar_searchHintColor, DensityUtils.getColor(context, R.color.gray));
		textColor = a.getColor(R.styleable.SearchBar_searchTextColor, DensityUtils.getColor(context, R.color.black));
		searchDrawable = a.getDrawable(R.styleable.SearchBar_searchDrawable);
		searchDrawableWidth = a.getDimensionPixelSize(R.styleable.SearchBar_searchDrawableWidth, -1);
		searchDrawableHeight = a.getDimensionPixelSize(R.styleable.SearchBar_searchDrawableHeight, -1);
		
		clearButtonDrawable = a.getDrawable(R.styleable.SearchBar_searchClearButton);
		
		searchButtonBackground = a.getDrawable(R.styleable.SearchBar_searchButtonBackground);
		searchButtonTextColor = a.getColor(R.styleable.SearchBar_searchButtonTextColor, DensityUtils.getColor(context, R.color.black));
		editBackground = a.getDrawable(R.styleable.SearchBar_searchEditBackground);
		a.recycle();
		// Must run after every attribute is read, since initViews applies them.
		initViews();
	}


	private void initViews() { 
		// Inflated without a parent, so the layout root's own layout parameters are not applied;
		// addView at the end attaches it.
		View view = View.inflate(getContext(), R.layout.lib_core_search_bar, null);
		searchEditText = (ClearableEditText) view.findViewById(R.id.lib_core_edt_search);
		// Registering this class as the watcher routes each edit through afterTextChanged into
		// onChanged.
		searchEditText.addTextChangedListener(this); 

		searchEditText.setHintTextColor(hintTextColor);
		searchEditText.setTextColor(textColor);
		//设置字体的尺寸
		if(textSize>0){
			searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}else{
			searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		
		String actualHintText = null;
		if (TextUtils.isEmpty(hintText)) {
			actualHintText = StringUtils.getString(getContext(), R.string.search_bar_hint);
		} else {
			actualHintText = hintText;
		} 
		
		if (searchDrawable != null) {
			// An ImageSpan draws with the drawable's bounds, so bounds are set first; the
			// attribute size is used only when both width and height are positive.
			if (searchDrawableWidth > 0 && searchDrawableHeight > 0) {
				searchDrawable.setBounds(0, 0, searchDrawableWidth, searchDrawableHeight);
			} else {
				Rect bounds = new Rect(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
				searchDrawable.setBounds(bounds);
			}
			
			// The leading "$" is only a placeholder character that the ImageSpan below covers, so
			// the hint shows the icon, two spaces, then the text.
			SpannableString hint = new SpannableString("$" + "  " + actualHintText);
			ImageSpan span = new ImageSpan(searchDrawable, ImageSpan.ALIGN_BOTTOM);
			hint.setSpan(span, 0, "$".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			searchEditText.setHint(hint);
			
		} else {
			searchEditText.setHint(actualHintText);
		}

		if (editBackground != null) {
			searchEditText.setBackgroundDrawable(editBackground);
		}else{
			searchEditText.setBackgroundResource(R.color.transparent);
		}
		
		if (clearButtonDrawable != null) {
			searchEditText.setClearButton(clearButtonDrawable);
		}
		
		searchButton = (Button) view.findViewById(R.id.lib_core_btn_search);
		// Hidden at start; onChanged shows it only while the field has text.
		searchButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);
		
		if(searchButtonBackground != null){
			searchButton.setBackgroundDrawable(searchButtonBackground);
		}
		searchButton.setTextColor(searchButtonTextColor);
		
		addView(view);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lib_core_btn_search) {
			// Non-empty text is submitted; an empty field instead drops focus, hides the button
			// and reports a cancel.
			if (searchEditText.length() > 0) {
				if (searchChangeListener != null) {
					searchChangeListener.onSearch(searchEditText.getText().toString());
				}
			} else {
				searchEditText.clearFocus();
				searchButton.setVisibility(View.GONE);
				if (searchChangeListener != null) {
					searchChangeListener.onSearchCancel();
				}
			}
		}
	}

	/**
	 * 设置输入框提示文字的内容
	 * 
	 * @param hint
	 */
	public void setHintText(String hint) {
		// Sets plain text, which replaces the icon hint built in initViews.
		this.hintText = hint;
		if (searchEditText != null) {
			searchEditText.setHint(hintText);
		}
	}
	
	/**
	 * 设置输入框提示的文字
	 * @param hintResId
	 */
	public void setHintText(int hintResId){
		this.hintText = StringUtils.getString(getContext(),hintResId);
		if(searchEditText != null){
			searchEditText.setHint(hintText);
		}
	}

	@Override
	public void setFocusable(boolean focusable) {
		// Applies only to the inner field; the container's own focusability is left unchanged.
		searchEditText.setFocusable(focusable);
		searchEditText.setFocusableInTouchMode(focusable);
	}

	public EditText getSearchEditText() {
		return searchEditText;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (searchChangeListener != null) {
			// Fires for any editor action and does not check for empty text, unlike the button,
			// and returning true consumes the action.
			searchChangeListener.onSearch(searchEditText.getText().toString());
		}
		return true;
	}


	public void onChanged(String content) {
        // The button text is switched to cancel even though it is then hidden; the clear button is
        // refreshed in both branches.
        if (searchEditText.length() > 0) {
            searchButton.setText(R.string.search_bar_action_search);
            searchButton.setVisibility(View.VISIBLE);
            searchEditText.refreshClearButton();
            
        } else {
            searchButton.setText(R.string.search_bar_action_cancel);
            searchButton.setVisibility(View.GONE);
            searchEditText.refreshClearButton();
        }
        
        if (searchChangeListener != null) {
            searchChangeListener.onSearchTextChanged(content.toString());
        }

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		   onChanged(s.toString());
	}

	public void setIOnSearchChangeListener(SearchChangeListener onSearchChangeListener) {
		this.searchChangeListener = onSearchChangeListener;
		// Attaching the editor action listener here means keyboard submit does nothing before this
		// is called; a null listener is tolerated because onEditorAction checks it.
		searchEditText.setOnEditorActionListener(SearchBar.this);
	}

}
