/*
 * An abstract PagerAdapter base that also serves as a ResourceProvider. Each string, dimension,
 * color and image call is forwarded to one ResourceImageHelper made per adapter, passing the
 * stored Context where the helper needs one. The deprecated getColor and getColorStateList forward
 * to color and colorStateList, so overriding the newer methods changes both paths.
 */
package com.brivezo.ptr.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.widget.ImageView;

import unnamed.ResourceImageHelper;
import unnamed.ResourceProvider;

public abstract class KPagerAdapter extends PagerAdapter implements ResourceProvider {
    protected Context mContext;
    /**
     * Built from the runtime class, so a subclass named Foo logs under "kkz.adapter.Foo".
     */
    protected final String TAG = "kkz.adapter." + getClass().getSimpleName();

    /**
     * Created once in the constructor and shared by every loading and resource call of this
     * adapter.
     */
    private final ResourceImageHelper mHelper;

    public KPagerAdapter(Context ctx) {
        this.mContext = ctx;
        mHelper = new ResourceImageHelper();
    }

    protected void loadImage(ImageView imageView, String url) {
        mHelper.loadImage(imageView, url);
    }

    protected void loadImage(ImageView imageView, String url, int defaultResId, int errorResId) {
        mHelper.loadImage(imageView, url, defaultResId, errorResId);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored here instead of being handed to PagerAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public String getString(int resId) {
        return mHelper.getString(mContext, resId);
    }

    @Override
    public String getFormattedString(int resId, Object... formatArgs) {
        return mHelper.getFormattedString(mContext, resId, formatArgs);
    }

    @Override
    public String strings(String rName, Object... formatArgs) {
        // Unlike its sibling methods, this one passes no Context to the helper.
        return mHelper.strings(rName, formatArgs);
    }

    @Override
    public int dimen2px(int resId) {
        return mHelper.getDimenPixels(mContext, resId);
    }

    @Override
    public int color(int resId) {
        return mHelper.getColor(mContext, resId);
    }

    @Override
    public ColorStateList colorStateList(int resId) {
        return mHelper.getColorStateList(mContext, resId);
    }

    /**
     * 覆盖父类方法
     */
    @Override
    @Deprecated
    public int getColor(int resId) {
        // Keeps the old name routed through color(), so both names return the same value.
        return color(resId);
    }

    @Override
    @Deprecated
    public ColorStateList getColorStateList(int resId) {
        return colorStateList(resId);
    }

}
