/*
 * Wraps another adapter and places header views ahead of its rows. Positions below the header
 * count are headers, and every later position is shifted down by that count before it reaches the
 * inner adapter. Header view types are numbered 100000 and up, so the inner adapter's view types
 * must stay below that.
 */
package cn.garlefen.eagleking.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给列表加上头部：头部在前，后面是被包装的列表
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * A header with the id of one already added takes its place, so a list shows each header once.
     */
    public void addHeaderView(View view) {
        for (int i = 0; i < mHeaderViews.size(); i++) {
            // A view whose id is NO_ID never replaces anything and is always appended.
            if (view.getId() != View.NO_ID && mHeaderViews.get(i).getId() == view.getId()) {
                mHeaderViews.set(i, view);
                return;
            }
        }
        mHeaderViews.add(view);
    }

    /**
     * Only calls notifyDataSetChanged. Call it after adding headers or after changing the inner
     * adapter's data.
     */
    public void onRefreshComplete() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            // With two headers, positions 0 and 1 get types 100000 and 100001, and position 2 asks
            // the inner adapter about its position 0.
            return BASE_ITEM_TYPE_HEADER + position;
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= BASE_ITEM_TYPE_HEADER) {
            // The holder wraps the stored header view itself, and the type maps straight back to
            // the index in mHeaderViews.
            return new ViewHolder(mHeaderViews.get(viewType - BASE_ITEM_TYPE_HEADER));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are complete when added, so only inner rows are bound, with the shifted
        // position.
        if (position >= mHeaderViews.size()) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount();
    }
}
