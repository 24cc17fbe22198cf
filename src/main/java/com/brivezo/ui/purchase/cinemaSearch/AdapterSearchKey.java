/*
 * Lists saved search keywords and, whenever there is at least one, appends a final clear-all row.
 * getCount adds that row, getItemViewType marks it as type 1, and getView inflates a different
 * layout for each type. onClick sorts clicks on a keyword, its delete icon or the clear row by
 * view id. It passes each one to the SearchKeyListener with the position stored in the clicked
 * view's tag.
 */
package com.brivezo.ui.purchase.cinemaSearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;

import unnamed.BaseListAdapter;

/**
 * 搜索历史
 */
public class AdapterSearchKey extends BaseListAdapter<String> implements View.OnClickListener {

    private SearchKeyListener listener;

    public AdapterSearchKey(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // add extra item
        int count = super.getCount();
        // An empty history gives 0, so no clear row appears; 3 keys give 4 rows.
        return count != 0 ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 keys, positions 0 to 2 are type 0, and position 3, the last row, is type 1.
        return position < getCount() - 1 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {// history key
            final View view;
            ViewHolder holder;
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.adapter_cinema_search, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            bindItem(holder, position);
            return view;
        } else {// clear all
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.adapter_cinema_search_clear, null);
                // The position tag is set only when this row is inflated; onClick needs a tag on
                // every clicked view to unbox, though its clear branch does not use the value.
                convertView.setTag(R.id.position, position);
                convertView.setOnClickListener(this);
            }
            return convertView;
        }
    }

    private void bindItem(ViewHolder holder, int position) {
        holder.tv.setText(getItem(position));

        holder.lay.setTag(R.id.position, position);
        holder.lay.setOnClickListener(this);

        holder.delete.setTag(R.id.position, position);
        holder.delete.setOnClickListener(this);

        // getCount() - 2 is the last keyword, because the final row is the clear row; that
        // keyword's divider is hidden.
        if (position == getCount() - 2) { // 最后一个
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable view gets an R.id.position tag in getView or bindItem, so this unboxing
        // has a value.
        int position = (int) v.getTag(R.id.position);
        switch (v.getId()) {
            case R.id.lay:// 点击关键字
                if (listener != null) {
                    listener.onItemClick(position, getItem(position));
                }
                break;
            case R.id.delete:// 点击删除关键字
                if (listener != null) {
                    listener.onItemDelete(position);
                }
                break;
            case R.id.lay_clean:// 点击清除所有关键字
                if (listener != null) {
                    listener.onClearClick();
                }
                break;
        }
    }

    public static class ViewHolder {
        @BindView(R.id.tv)
        public TextView tv;
        @BindView(R.id.divider)
        public View divider;
        @BindView(R.id.lay)
        public LinearLayout lay;
        @BindView(R.id.delete)
        public ImageView delete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setListener(SearchKeyListener listener) {
        this.listener = listener;
    }

    public interface SearchKeyListener {

        void onItemClick(int position, String item);

        void onItemDelete(int position);

        void onClearClick();
    }

}
