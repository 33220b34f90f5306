/*
 * Base adapter that holds the context and the data list, binds each row through the subclass's
 * convert and reports row clicks to an optional listener.
 */
package cn.garlefen.eagleking.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 列表适配器的基类：数据和行的点击
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    /**
     * The caller's list is kept as given, so after changing it the caller must notify the adapter.
     */
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Binds the row and reports a click on it with its index in the data.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click reports the position from bind time. Under HeaderAndFooterWrapper with one
        // header, the row at adapter position 3 reports 2, its index in mDatas.
        convert(holder, mDatas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
