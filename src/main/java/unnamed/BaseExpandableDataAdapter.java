/*
 * Base adapter for an expandable list that keeps the group objects in one list and leaves child
 * lookup to subclasses. Group count, group lookup and ids come from that list by position. Child
 * count and child lookup pass the group object to getChildCountFor and getChild(G, int). The
 * methods that change data come in pairs: one only edits the list, and the other also calls
 * notifyDataSetChanged so the view redraws. The list stays null until addItems, getData or
 * replaceItems creates or sets it.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandListView的数据适配器基类
 */
public abstract class BaseExpandableDataAdapter<G, C> extends ExpandableAdapter {

    /**
     * getChildrenCount and getChild guard against null, while getData, addItems and
     * replaceItems(null) create an empty ArrayList when needed.
     */
    protected List<G> items = null;//Adapter没有数据时的第一次调用写为new ArrayList<data>();

    public BaseExpandableDataAdapter(Context context) {
        super(context);
    }

    public BaseExpandableDataAdapter(Context context, List<G> items) {
        super(context);
        this.items = items;
    }

    /**
     * 设置显示的数据并刷新
     *
     * @param data 数据
     */
    public void setData(List<G> data) {
        replaceItems(data);
        this.notifyDataSetChanged();
    }

    /**
     * 替换list数据（只引用原始data，不新建一个data对象，仅限自行明确知道在做什么的情况下用）
     *
     * @param data
     */
    public void replaceItems(List<G> data) {
        // A null argument becomes a fresh empty list. Any other list is kept by reference, so
        // later edits to the caller's list show up after the next notify.
        if (data == null) {
            items = new ArrayList<G>();
        } else {
            this.items = data;
        }
    }

    /**
     * 添加数据到Adapter中来，并刷新
     *
     * @param newData
     */
    public void addItemsAndNotify(List<G> newData) {
        addItems(newData);
        this.notifyDataSetChanged();
    }

    /**
     * 不Notify数据变化的版本
     *
     * @param newData
     */
    public void addItems(List<G> newData) {
        if (this.items == null) {
            this.items = new ArrayList<G>();
        }
        ListUtils.addAll(this.items, newData);
    }

    public boolean removeItemNoNotify(G removeOb) {
        if (removeOb != null) {
            try {
                // If items is still null, the NullPointerException is caught and printed, and the
                // method returns false, just as it does for a null argument.
                return items.remove(removeOb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean removeItem(G removeOb) {
        boolean result = removeItemNoNotify(removeOb);
        // Notifies even when nothing was removed, and passes the removal result through unchanged.
        notifyDataSetChanged();
        return result;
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

    /**
     * 得到Adapter里的原始数据引用，可对其进行操作，操作完毕后进行@Method notifyDataSetChanged（） 操作
     */
    public List<G> getData() {
        if (this.items == null) {
            this.items = new ArrayList<G>();
        }
        return this.items;
    }

    @Override
    public int getGroupCount() {
        return ListUtils.size(items);
    }

    @Override
    public G getGroup(int groupPosition) {
        // Out-of-range positions give null instead of throwing: with three groups, position 3 or
        // -1 returns null.
        return items != null && groupPosition >= 0 && groupPosition < getGroupCount() ? items.get(groupPosition) : null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getGroup may return null for a bad position, so getChildCountFor must accept a null
        // group.
        return items == null ? 0 : getChildCountFor(getGroup(groupPosition));
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // The group is resolved first, so the subclass's getChild(G, int) receives null for a bad
        // group position.
        return items == null ? null : getChild(getGroup(groupPosition), childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child's position within its group, so the same id repeats across
        // groups.
        return childPosition;
    }

    protected abstract int getChildCountFor(G data);

    protected abstract C getChild(G groupData, int childPosition);

}
