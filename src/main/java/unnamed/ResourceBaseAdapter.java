/*
 * BaseAdapter base that also implements ResourceProvider. It forwards each resource and image call
 * to a ResourceImageHelper, together with the context given at construction. Image loads use
 * whatever loader ImageLoaderManager holds at the moment of the call.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 提供ResourceProvider支持的适配器基类。
 */
public abstract class ResourceBaseAdapter extends BaseAdapter implements ResourceProvider {

	/**
	 * Built from the runtime class, so a subclass named FooAdapter gets the tag
	 * acme.adapter.FooAdapter.
	 */
	protected final String TAG = "acme.adapter." + this.getClass().getSimpleName();

	protected Context mContext;
	private final ResourceImageHelper helper;

	public ResourceBaseAdapter(Context context) {
		mContext = context;
		helper = new ResourceImageHelper();
	}

	/** 加载图片，交给已设置的图片加载工具处理 */
	protected void loadImage(ImageView iv, String imgUrl) {
		helper.loadImage(iv, imgUrl);
	}

	protected void loadImage(ImageView iv, String imgUrl, int width, int height) {
		helper.loadImage(iv, imgUrl, width, height);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// 忽略为null的observer
		if(observer != null){
			// Passing null on to BaseAdapter's observable would throw IllegalArgumentException, so
			// a null observer is skipped.
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public String getString(int resId) {
		// With a null context the helper returns an empty string instead of reading resources.
		return helper.getString(mContext, resId);
	}

	@Override
	public String getFormattedString(int resId, Object... params) {
		return helper.getFormattedString(mContext, resId, params);
	}

	@Override
	public String strings(String format, Object...params) {
		return helper.strings(format, params);
	}

	@Override
	public int dimen2px(int resId) {
		// A null context yields 0 pixels.
		return helper.getDimenPixels(mContext, resId);
	}

	@Override
	public int color(int colorResID) {
		return helper.getColor(mContext, colorResID);
	}

	@Override
	public ColorStateList colorStateList(int colorResId) {
		return helper.getColorStateList(mContext, colorResId);
	}
	
	@Override @Deprecated
	public int getColor(int colorResID) {
		// The deprecated forms only forward to color and colorStateList, so both names return the
		// same values.
		return color(colorResID);
	}
	
	@Override
	@Deprecated
	public ColorStateList getColorStateList(int colorResId) {
		return colorStateList(colorResId);
	}
}
