package com.brivezo.ptr.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views, like ListView's: the adapter set on it is wrapped
 * so the headers come before its items and the footers after them.
 */
public class RecyclerViewImprover extends RecyclerView {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private WrapperAdapter wrapperAdapter;

    public RecyclerViewImprover(Context context) {
        super(context);
    }

    public RecyclerViewImprover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewImprover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (wrapperAdapter != null) {
            wrapperAdapter.setObserving(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wrapperAdapter != null) {
            wrapperAdapter.setObserving(false);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapperAdapter != null) {
            wrapperAdapter.setObserving(false);
        }
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;
        private final AdapterDataObserver observer;
        private boolean observing = true;

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
            inner.registerAdapterDataObserver(observer);
        }

        private void setObserving(boolean on) {
            if (on == observing) {
                return;
            }
            observing = on;
            if (on) {
                inner.registerAdapterDataObserver(observer);
                notifyDataSetChanged();
            } else {
                inner.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return TYPE_HEADER + position;
            }
            int innerCount = inner.getItemCount();
            if (position >= headers + innerCount) {
                return TYPE_FOOTER + position - headers - innerCount;
            }
            return inner.getItemViewType(position - headers);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                fixed = headerViews.get(viewType - TYPE_HEADER);
            } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
                fixed = footerViews.get(viewType - TYPE_FOOTER);
            }
            if (fixed == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            // Headers and footers span the whole width in a staggered grid.
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                fixed.setLayoutParams(lp);
            }
            return new ViewHolder(fixed) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int headers = headerViews.size();
            if (position >= headers && position < headers + inner.getItemCount()) {
                inner.onBindViewHolder(holder, position - headers);
            }
        }
    }
}
