/*
 * A row of password cells with one character per cell. The first cell is the only input view: an
 * ImeDelBugFixedEditText, or a plain TextView fed by appendPassword. The other cells are TextViews
 * separated by divider views. The passwords array holds one string per cell, with null meaning
 * empty. The text watcher moves each newly typed character out of the first cell into the next
 * empty cell, and the delete routine clears the last filled cell. Every change in those two paths,
 * and in appendPassword, is reported to the listener through notifyPasswordChanged. Attributes
 * must be read before any view is built, because the arrays, the background and the cell styling
 * all depend on them.
 */
package com.brivezo.widget.secret;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivezo.cinephile.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.CircleBulletTransformation;
import unnamed.DensityUtils;

/**
 * 密码输入框
 *
 */
public class PasswordGridView extends LinearLayout {

	/**
	 * Marks that the text_size attribute is unset. getDimension returns it as -1, which the cast
	 * keeps at -1.
	 */
	private static final int NO_VALUE = -1;

	// 密码类型-----------------------------
	/**
	 * 数值型密码
	 */
	public static final int PASSWORD_TYPE_NUMBER_PASSWORD= 0;
	/**
	 * 字母-数字密码
	 */
	public static final int PASSWORD_TYPE_TEXT_PASSWORD = 1;
	/**
	 * 可视密码
	 */
	public static final int PASSWORD_TYPE_VISIBLE_PASSWORD = 2;
	/**
	 * 网页密码
	 */
	public static final int PASSWORD_TYPE_WEB_PASSWORD = 3;
	/**
	 * 密码类型
	 */
	@IntDef({
			// Limits setPasswordType to these four values at compile time only. At runtime, any
			// other int takes the numeric-password branch.
			PASSWORD_TYPE_NUMBER_PASSWORD,
			PASSWORD_TYPE_TEXT_PASSWORD,
			PASSWORD_TYPE_VISIBLE_PASSWORD,
			PASSWORD_TYPE_WEB_PASSWORD,
	})
	@Retention(RetentionPolicy.SOURCE)
	public @interface PasswordType{}
	// -------------------------------------

	// 默认属性---------------------------
	private static final int DEFAULT_PASSWORD_LENGTH = 6;
	/**
	 * Measured in sp, because it is passed to TextView.setTextSize(float).
	 */
	private static final int DEFAULT_TEXT_SIZE = 16;
	/**
	 * Used as the default for both the border colour and the divider colour.
	 */
	private static final int DEFAULT_BORDER_COLOR = 0xAA888888;
	//------------------------------------

	// 属性---------------
	private int mTextColor;
	/**
	 * Stays at the default unless the text_size attribute is set.
	 */
	private int textSize = DEFAULT_TEXT_SIZE;
	/**
	 * Used for the divider width, the dividers' top and bottom margins, and the background stroke
	 * width.
	 */
	private int dividerWidth;
	private int borderColor;
	private int backgroundColor;
	/**
	 * Sets the number of cells, the size of both arrays, and the length at which the input counts
	 * as complete.
	 */
	private int passwordLength;
	@PasswordType
	private int passwordType;
	private int dividerColor;
	private float mCornerRadius;
	/**
	 * When false, only appendPassword and backspacePassword change the content.
	 */
	private boolean useEditText;
	// -------------------------------

	private Drawable backgroundDrawable;
	/**
	 * Always the same object as textViews[0].
	 */
	private TextView inputView;
	/**
	 * Null entries are empty cells, and getPassword skips them.
	 */
	private String[] passwords;
	private TextView[] textViews;
	private PasswordTransformationMethod transformationMethod;
	private OnPasswordChangedListener passwordChangedListener;

	/**
	 * Attached to the whole row only when useEditText is true.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			showInputMethod();
		}
	};

	// delete key pressed
	private ImeDelBugFixedEditText.OnDelKeyEventListener delKeyListener = new ImeDelBugFixedEditText.OnDelKeyEventListener() {
		@Override
		public void onDelKeyPressed() {
			// Scans from the last cell backward and clears the first non-null entry. It notifies
			// the listener once and stops. For {"1","2",null,null,null,null} it clears index 1.
			// Empty cells passed along the way also have their text cleared. If every cell is
			// empty, nothing is reported.
			for (int i = passwords.length - 1; i >= 0; i --) {
				if (passwords[i] != null) {
					passwords[i] = null;
					textViews[i].setText(null);
					notifyPasswordChanged();
					return;
				}

				textViews[i].setText(null);
			}
		}
	};

	// password changed
	private TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Typed text fills the first cell; a second typed character goes into the next empty
			// cell and the input view is set back to the first cell's value.
			if (s != null) {
				// The input view normally shows only passwords[0], so a second character means the
				// user typed into a full first cell.
				String str = s.toString();
				if (str.length() >= 2) {
					// Only the character at index 1 is kept. With cells 0 to 2 filled, typing "4"
					// gives "14", and "4" goes to index 3. If every cell is full, the character is
					// dropped.
					String newNum = str.substring(1, 2);
					for (int i = 1; i < passwordLength; i++) {
						if (passwords[i] == null) {
							passwords[i] = newNum;
							textViews[i].setText(newNum);
							notifyPasswordChanged();
							break;
						}
					}
					// The watcher is detached while the text is reset, because otherwise setText
					// would call this method again.
					inputView.removeTextChangedListener(this);
					inputView.setText(passwords[0]);
					// Moves the cursor back to the end after the text is replaced.
					if (inputView instanceof EditText) {
						((EditText) inputView).setSelection(inputView.getText().length());
					}
					inputView.addTextChangedListener(this);
				} else if (str.length() == 1) {
					passwords[0] = str;
					notifyPasswordChanged();
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	public PasswordGridView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public PasswordGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public PasswordGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	/**
	 * The attributes are read first, since the arrays and the background that initView uses are
	 * created there.
	 */
	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		initAttributes(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PasswordGridView, defStyleAttr, 0);

		// 自定义属性
		mTextColor = a.getColor(R.styleable.PasswordGridView_text_color, Color.BLACK);
		// Converts pixels to sp by dividing by scaledDensity and rounding. 48px at scaledDensity 3
		// gives 16.5, which truncates to 16.
		int size = (int) a.getDimension(R.styleable.PasswordGridView_text_size, NO_VALUE);
		if (size != NO_VALUE) {
			textSize = (int) (size / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
		}
		// Defaults to the value of DensityUtils.dp2px for 1.0F.
		dividerWidth = (int) a.getDimension(R.styleable.PasswordGridView_divider_width,
				DensityUtils.dp2px(getContext(), 1.0F));
		borderColor = a.getColor(R.styleable.PasswordGridView_border_color, DEFAULT_BORDER_COLOR);
		backgroundColor = a.getColor(R.styleable.PasswordGridView_background_color, Color.WHITE);
		passwordLength = a.getInt(R.styleable.PasswordGridView_password_length, DEFAULT_PASSWORD_LENGTH);
		passwordType = a.getInt(R.styleable.PasswordGridView_password_type, PASSWORD_TYPE_NUMBER_PASSWORD);
		dividerColor = a.getColor(R.styleable.PasswordGridView_divider_color, DEFAULT_BORDER_COLOR);
		// getDimensionPixelOffset truncates to whole pixels before the value is stored as a float.
		mCornerRadius = a.getDimensionPixelOffset(R.styleable.PasswordGridView_corner_radius, 0);
		useEditText = a.getBoolean(R.styleable.PasswordGridView_use_edittext, true);
		a.recycle();

		// 附属属性
		backgroundDrawable = createBackgroundDrawable();
		// 初始化密码和文本显示框
		passwords = new String[passwordLength];
		textViews = new TextView[passwordLength];

	}

	/**
	 * Sets the background drawable built from the attributes, turns off LinearLayout's own
	 * dividers and lays the children out horizontally. It then creates one transformation from
	 * textSize and mTextColor that is shared by every cell, and builds the cells.
	 */
	private void initView(Context context) {
		// 设置背景
		super.setBackgroundDrawable(backgroundDrawable);
		// 设置分割控件无效
		setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		// 设置为横向布局
		setOrientation(LinearLayout.HORIZONTAL);
		// 密码样式
		transformationMethod = new CircleBulletTransformation(textSize, mTextColor);
		// Needs the transformation above, because setCustomAttr applies it to each cell.
		initInputViews(context);
	}
	
	/**
	 * 初始化输入框
	 * 
	 * @param context
	 */
	private void initInputViews(Context context) {
		// The delete listener exists only on the EditText variant. The TextView variant relies on
		// backspacePassword.
		if (useEditText){ // 使用EditText作为输入键
			inputView = new ImeDelBugFixedEditText(context);
			inputView.setFocusable(true);
			inputView.setFocusableInTouchMode(true);
			// 删除按键监听
			((ImeDelBugFixedEditText)inputView).setDelKeyEventListener(delKeyListener);
		} else { // 使用自定键盘
			inputView = new TextView(context);
		}
		// 文本变化监听
		inputView.setMaxEms(passwordLength);
		inputView.addTextChangedListener(passwordTextWatcher);
		inputView.setMaxLines(1);
		inputView.setSingleLine(true);
		inputView.setGravity(Gravity.CENTER);
		inputView.setCursorVisible(false);
		inputView.setBackgroundColor(DensityUtils.getColor(context, com.m7.imkfsdk.R.color.transparent));
		// 设置属性
		LayoutParams inputViewParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		addView(inputView, inputViewParams);
		setCustomAttr(inputView);
		textViews[0] = inputView;
		
		// 输入文本显示框
		for (int i = 1; i < passwordLength; i++) {
			LinearLayout.LayoutParams dividerParams = new LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
			dividerParams.topMargin = dividerWidth;
			dividerParams.bottomMargin = dividerWidth;
			// 添加分割线
			View divider = new View(context);
			divider.setLayoutParams(dividerParams);
			divider.setBackgroundColor(dividerColor);
			addView(divider);
			// 添加密码显示框
			TextView textView = new TextView(context);
			textView.setBackgroundColor(DensityUtils.getColor(context, com.m7.imkfsdk.R.color.transparent));
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setMaxLines(1);
			setCustomAttr(textView);
			LayoutParams tvParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			addView(textView, tvParams);
			// 保存到集合中
			textViews[i] = textView;
		}
		
		if (useEditText) {
			setOnClickListener(mOnClickListener);
		}
	}
	
	/**
	 * 设置自定义属性
	 * 
	 * @param textView
	 */
	private void setCustomAttr(TextView textView) {
		// Applies textSize, an input type matching passwordType, and the shared transformation, so
		// every cell looks the same.
		textView.setTextSize(textSize);
		int inputType;
		switch (passwordType) {
		case PASSWORD_TYPE_NUMBER_PASSWORD:
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		case PASSWORD_TYPE_TEXT_PASSWORD:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case PASSWORD_TYPE_VISIBLE_PASSWORD:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case PASSWORD_TYPE_WEB_PASSWORD:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		}
		textView.setInputType(inputType);
		textView.setTransformationMethod(transformationMethod);
	}
	
	/**
	 * 创建背景Drawable
	 * 
	 * @return
	 */
	private GradientDrawable createBackgroundDrawable() {
		// The stroke uses dividerWidth, so the border matches the divider width.
		GradientDrawable backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setColor(backgroundColor);
		backgroundDrawable.setStroke(dividerWidth, borderColor);
		backgroundDrawable.setCornerRadius(mCornerRadius);
		return backgroundDrawable;
	}
	
	/**
	 * 显示输入法
	 */
	private void showInputMethod() {
		// Focus is requested before the soft keyboard is asked for, because showSoftInput acts on
		// the view that has focus.
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		inputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 密码改变通知
	 */
	private void notifyPasswordChanged(){
		// onPasswordChanged is called on every change. onPasswordComplete follows only when the
		// joined length equals passwordLength, for example "123456" with six cells.
		if (passwordChangedListener != null) {
			String password = getPassword();
			passwordChangedListener.onPasswordChanged(password);
			if(password.length() == passwordLength) {
				passwordChangedListener.onPasswordComplete(password);
			}
		}
	}

	// 保存属性
	@Override
	protected Parcelable onSaveInstanceState() {
		// The superclass state is wrapped in a Bundle next to the cell values. The keys must match
		// those read in onRestoreInstanceState.
		Bundle bundle = new Bundle();
		// 保存原始状态
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putStringArray("passwordArr", passwords);
		return bundle;
	}
	
	// 恢复属性
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// The saved array replaces the current one. The watcher is detached while the cells
			// are refilled, so restoring does not call the listener.
			this.passwords = bundle.getStringArray("passwordArr");
			state = bundle.getParcelable("instanceState");
			// 重新设置文本
			inputView.removeTextChangedListener(passwordTextWatcher);
			// Joining and refilling moves the characters into the first cells in order and updates
			// their text.
			setPassword(getPassword());
			inputView.addTextChangedListener(passwordTextWatcher);
		}
		// The unwrapped superclass state is passed on. A state that is not a Bundle goes through
		// unchanged.
		super.onRestoreInstanceState(state);
	}
	
	@SuppressWarnings("unused")
	private static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue / fontScale + 0.5f);
	}

	public String getPassword() {
		StringBuilder sb = new StringBuilder();
		// Skipping nulls means a gap in the cells makes the result shorter and shifts the
		// characters that follow.
		for (String password : passwords) {
			if (password != null){
				sb.append(password);
			}
		}
		return sb.toString();
	}

	/**
	 * 清除密码数据
	 */
	public void clearPassword() {
		// Clears every cell without notifying the listener. Clearing the input view runs the
		// watcher with empty text, which changes nothing.
		int length = passwords.length;
		for (int i = 0; i < length; i ++) {
			passwords[i] = null;
			textViews[i].setText(null);
		}
	}

	/**
	 * Fills cells from the start with one character each and ignores characters beyond
	 * passwordLength. If the watcher is attached, setting cell 0 runs its single-character branch,
	 * which notifies the listener with only that first character.
	 */
	public void setPassword(String str) {
		clearPassword();
		if (!TextUtils.isEmpty(str)) {
			char[] chars = str.toCharArray();
			for (int i = 0; i < chars.length; i ++) {
				if (i < passwords.length) {
					passwords[i] = chars[i] + "";
					textViews[i].setText(passwords[i]);
				}
			}
		}
	}

	/**
	 * 添加密码
	 * @param password
	 */
	public void appendPassword(String password) {
		// Fills the first empty cell and notifies the listener once. When every cell is full,
		// nothing happens. The watcher is detached so that filling cell 0, the input view, is not
		// handled a second time.
		int length = passwords.length;
		for (int i = 0; i < length; i ++) {
			if (passwords[i] == null) {
				passwords[i] = password;
				inputView.removeTextChangedListener(passwordTextWatcher);
				textViews[i].setText(password);
				inputView.addTextChangedListener(passwordTextWatcher);
				notifyPasswordChanged();
				break;
			}
		}
	}

	/**
	 * 删除一位密码
	 */
	public void backspacePassword(){
		// Uses the same backward-clearing routine as the DEL key, so it works when useEditText is
		// false.
		delKeyListener.onDelKeyPressed();
	}


	/**
	 * 设置密码可见性<br/>
	 * @see EditText#setTransformationMethod(android.text.method.TransformationMethod)
	 * @param show 可见性
	 */
	public void setPasswordVisibility(boolean show) {
		for(TextView tv : textViews) {
			// A null transformation shows the plain characters. Otherwise the shared
			// transformation is restored.
			tv.setTransformationMethod(show? null : transformationMethod);
			// @see {@link EditText#setTransformationMethod}
			if(tv instanceof EditText) {
				EditText et = (EditText)tv;
				// Moves the cursor back to the end of the text after the transformation changes.
				et.setSelection(et.getText().length());
			}
		}
	}

	/**
	 * 获得密码可见性
	 * @return 可见
	 */
	private boolean getPassWordVisibility(){
		// Reads only the first cell, since setPasswordVisibility sets the same state on every
		// cell.
		return textViews[0].getTransformationMethod() == null;
	}

	/**
	 * 密码修改监听
	 * @param listener
	 */
	public void setIOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.passwordChangedListener = listener;
	}

	public void setPasswordType(@PasswordType int type) {
		// Visibility is read before the type changes, because setInputType can replace a cell's
		// transformation method. The value is then reapplied at the end.
		boolean visible = getPassWordVisibility();
		int inputType;
		// 密码类型
		switch (type){
			case PASSWORD_TYPE_NUMBER_PASSWORD:
				inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
				break;
			case PASSWORD_TYPE_TEXT_PASSWORD:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
				break;
			case PASSWORD_TYPE_VISIBLE_PASSWORD:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
				break;
			case PASSWORD_TYPE_WEB_PASSWORD:
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
				break;
			default:
				inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		}
		// 修改Text样式
		for(TextView tv : textViews) {
			tv.setInputType(inputType);
		}
		// 重设可见性
		setPasswordVisibility(visible);
	}

	/**
	 * 密码变动监听器
	 */
	public interface OnPasswordChangedListener {
		/**
		 * 密码完成输入
		 * @param password
		 */
		void onPasswordComplete(String password);

		/**
		 * 密码变动
		 * @param password
		 */
		void onPasswordChanged(String password);
	}

}
