/*
 * Resource and image lookups that tolerate missing inputs. A null ImageView or an unset loader
 * skips the load. A null context gives a neutral default instead of touching resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ImageView;

public class ResourceImageHelper {

	public void loadImage(ImageView iv, String imgUrl) {
		if(iv != null){
			// The loader is read on every call, so a loader set later through ImageLoaderManager
			// takes effect for the next load.
			ImageLoaderManager.ImageLoader loader = ImageLoaderManager.getInstance().getLoader();
			if(loader != null)
				loader.loadImage(iv, imgUrl);
		}
	}
	
	public void loadImage(ImageView iv, String imgUrl, int width, int height) {
		if(iv != null){
			ImageLoaderManager.ImageLoader loader = ImageLoaderManager.getInstance().getLoader();
			if(loader != null)
				loader.loadImage(iv, imgUrl, width, height);
		}
	}

	public String getString(Context ctx, int resId) {
		// A null context yields an empty string rather than an exception.
		return ctx != null ? StringUtils.getString(ctx, resId) : "";
	}

	public String getFormattedString(Context ctx, int resId, Object... params) {
		return ctx != null ? StringUtils.getString(ctx, resId, params) : "";
	}

	public String strings(String format, Object... params) {
		// No null guard here: a null format makes String.format throw NullPointerException.
		return String.format(format, params);
	}

	public int getDimenPixels(Context ctx, int resId) {
		return ctx != null ? DensityUtils.getDimensionPixelSize(ctx, resId) : 0;
	}

	@SuppressWarnings("deprecation")
	public int getColor(Context ctx, int colorResID) {
		// A null context yields fully transparent black (alpha 0).
		return ctx != null ? DensityUtils.getColor(ctx, colorResID) : Color.argb(0, 0, 0, 0);
	}

	public ColorStateList getColorStateList(Context ctx, int colorResId) {
		// The fallback list has one empty state set, which matches every state, mapped to color 0,
		// so it is transparent in all states.
		return ctx != null ? DensityUtils.getColorStateList(ctx, colorResId) : new ColorStateList(new int[][]{new int[]{}}, new int[]{0});
	}

}
