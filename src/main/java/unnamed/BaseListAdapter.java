/*
 * List adapter base that holds row data in one list and serves count, item and id to a ListView by
 * position. Editing methods come in pairs. The quiet form (NoNotify, addItems, clearItems,
 * replaceItems) only changes the list, and the other form then calls notifyDataSetChanged. Use the
 * quiet forms for several edits and notify once at the end. The list stays null until
 * replaceItems, an add or getData creates or sets it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView的数据适配器基类
 */
public abstract class BaseListAdapter<T> extends ResourceBaseAdapter {

    /**
     * Null means no data: getCount then reports 0 and getItem returns null.
     */
    protected List<T> items = null;//Adapter没有数据时的第一次调用写为new ArrayList<data>();

    public BaseListAdapter(Context context) {
        super(context);
    }

    public BaseListAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int pos) {
        // The bounds check keeps bad positions from throwing: with 5 items, pos 5 or -1 yields
        // null.
        return items != null && pos < items.size() && pos >= 0 ? items.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return pos;
    }

    @Override
    public boolean isEmpty() {
        // Defined through getCount, so a null list and an empty list both count as empty.
        return getCount() == 0;
    }

    /**
     * 设置显示的数据并刷新
     * @param data 数据
     */
    public void setData(List<T> data) {
        replaceItems(data);
        this.notifyDataSetChanged();
    }

    /**
     * 替换list数据（只引用原始data，不新建一个data对象，仅限自行明确知道在做什么的情况下用）
     * @param data
     */
    public void replaceItems(List<T> data) {
        if (data == null) {
            // Null is replaced by an empty list, while any other list is shared by reference, not
            // copied.
            items = new ArrayList<T>();
        } else {
            this.items = data;
        }
    }

    /**
     * 添加数据到Adapter中来，并刷新
     *
     * @param newData
     */
    public void addItemsAndNotify(List<T> newData) {
        addItems(newData);
        this.notifyDataSetChanged();
    }

    /**
     * 不Notify数据变化的版本
     *
     * @param newData
     */
    public void addItems(List<T> newData) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        ListUtils.addAll(this.items, newData);
    }

    public void addItem(T itemData) {
        addItemNoNotify(itemData);
        this.notifyDataSetChanged();
    }

    public void addItemNoNotify(T itemData) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        // The item is wrapped in a one-element list so it goes through the same ListUtils.addAll
        // path as a batch.
        List<T> newData = new ArrayList<T>();
        newData.add(itemData);
        ListUtils.addAll(this.items, newData);
    }

    /**
     * 得到Adapter里的原始数据引用，可对其进行操作，操作完毕后进行@Method notifyDataSetChanged（） 操作
     */
    public List<T> getData() {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        // Never null. The caller gets the live list, and edits to it appear only after
        // notifyDataSetChanged.
        return this.items;
    }

    /**
     * 清空adapter的数据，并调用 notifyDataSetChanged
     */
    public void clearAndNotify() {
        clearItems();
        this.notifyDataSetChanged();
    }

    /**
     * 清空adapter的数据,不重新刷新列表
     */
    public void clearItems() {
        if (this.items != null) {
            items.clear();
        }
    }

    public boolean removeItemNoNotify(T removeOb) {
        if (removeOb != null) {
            try {
                // A null list throws here; the catch prints the exception and false is returned.
                return items.remove(removeOb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean removeItem(T removeOb) {
        boolean result = removeItemNoNotify(removeOb);
        notifyDataSetChanged();
        return result;
    }

}
