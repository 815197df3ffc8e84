/*
 * RecyclerView adapter base that holds the list and context. It inflates getLayout(viewType) for
 * each holder and binds through convert. It sends item clicks to one optional listener.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据，点击条目时回调 OnItemClickListener
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> mData;
    /**
     * Optional; while it is unset, taps on items do nothing.
     */
    private OnItemClickListener listener;

    public BaseRecyclerAdapter(Context context, List<T> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Calling this again replaces the previous listener.
     */
    public void setRecyclerOnIntemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads the list size live, so the list may be changed in place before a notify call.
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract and no
        // extra fields are needed.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(getLayout(viewType), parent, false)) {
        };
    }

    /**
     * 条目布局
     */
    protected abstract int getLayout(int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at click time, so the position stays right after
                // items move, unlike the captured bind position.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        convert(holder, mData.get(position), position);
    }

    protected abstract void convert(RecyclerView.ViewHolder holder, T item, int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
