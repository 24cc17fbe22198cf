/*
 * A generic ViewPager adapter that keeps its pages' data in a list of items, where each page's
 * object is the page View itself. getCount, getItem and isEmpty treat a null list as empty.
 * notifyDataSetChanged arms a counter so that the following getItemPosition calls report
 * POSITION_NONE, which makes ViewPager drop its current pages and rebuild them from the new data.
 * The plain mutators (replaceData, addAllData, appendItem, clearData, removeItem) only change the
 * list; their "AndNotify" or setData/addItem counterparts also call notifyDataSetChanged.
 */
package com.brivezo.ptr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

/**
 * Base pager adapter
 *
 * @param <T>
 */
public class AdapterPagerBase<T> extends KPagerAdapter {

    /**
     * May be null until data is set. replaceData stores the caller's list itself, so the adapter
     * and the caller share one list.
     */
    protected List<T> items;

    public AdapterPagerBase(Context context) {
        super(context);
    }

    public AdapterPagerBase(Context context, List<T> item_list) {
        super(context);
        items = item_list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so a fresh adapter shows nothing instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works with isViewFromObject's identity check. The object is expected to be the page View
        // added to the container, and anything else is left alone.
        if (object != null && object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public T getItem(int position) {
        // Any out-of-range position gives null, not an exception. For example, with 3 items,
        // position 3 or -1 returns null.
        return items != null && position < items.size() && position >= 0 ? items
                .get(position) : null;
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    // Number of pages still to be reported as POSITION_NONE after a data change
    private int pendingResetCount;

    @Override
    public void notifyDataSetChanged() {
        // Snapshots the new count before super runs, because super's observers query
        // getItemPosition at once. With 3 items, the next 3 calls return POSITION_NONE and the 4th
        // defers to super. The counter counts calls, not particular pages.
        pendingResetCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        int result;
        if (pendingResetCount > 0) {
            --pendingResetCount;
            result = POSITION_NONE;
        } else {
            result = super.getItemPosition(object);
        }
        return result;
    }

    public void setData(List<T> data) {
        replaceData(data);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> data) {
        // A null argument becomes an empty list, so later appends have somewhere to go. No
        // notification is sent here.
        if (data == null) {
            items = new ArrayList<T>();
        } else {
            items = data;
        }
    }

    public void addAllAndNotify(List<T> data) {
        addAllData(data);
        notifyDataSetChanged();
    }

    public void addAllData(List<T> data) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        ListUtils.addAll(items, data);
    }

    public void addItem(T t) {
        appendItem(t);
        notifyDataSetChanged();
    }

    public void appendItem(T t) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        // Wraps the single item in a one-element list so it can go through the same
        // ListUtils.addAll path as bulk adds.
        List<T> itemT = new ArrayList<T>();
        itemT.add(t);
        ListUtils.addAll(items, itemT);
    }

    public List<T> getData() {
        // Never returns null. The returned list is the live backing list, so edits to it need
        // notifyDataSetChanged to reach the pager.
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }

    /**
     * Clear data and notify data set changed
     */
    public void clearAndNotify() {
        clearData();
        notifyDataSetChanged();
    }

    /**
     * Clear data
     * 
     */
    public void clearData() {
        if (items != null) {
            // Clears in place, which also empties a list the caller passed to replaceData or the
            // constructor.
            items.clear();
        }
    }

    public boolean removeItem(T item) {
        // A null item returns false without touching the list. Otherwise remove(Object) drops the
        // first equal element.
        if (null != item) {
            try {
                // If the list is null, the exception is caught and false is returned.
                return items.remove(item);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean removeItemAndNotify(T item) {
        boolean isSuccess = removeItem(item);
        // Notifies even when nothing was removed, so every page is still rebuilt.
        notifyDataSetChanged();
        return isSuccess;
    }

}
