package unnamed;

import android.content.res.ColorStateList;

/**
 * Android资源的提供者。
 */
public interface ResourceProvider {

	/** 获取字符资源 */
	String getString(int resId);

	/** 获取颜色值 */
	int color(int resId);
	
	/** 获取颜色ColorStateList */
	ColorStateList colorStateList(int resId);

	/** 获取格式化字符资源 */
	String getFormattedString(int resId, Object...args);

	/** 获取dimen资源（px值） */
	int dimen2px(int resId);

	/** 获取颜色值 */
	@Deprecated
	int getColor(int resId);
	
	/** 获取颜色ColorStateList */
	@Deprecated
	ColorStateList getColorStateList(int resId);

	/** 格式化字符，等价于String.format(format, params) */
	String strings(String format, Object...params);

}
